/*
 * Mutable holder for a font's name, size and bold and italic flags, with a readable text form.
 */
package bn.ra.report;

final public class FontStyle {
    private String name;
    /**
     * An Integer, so it can be unset; toString then prints "null" in its place.
     */
    private Integer size;
    private boolean bold;
    private boolean italic;

    public final String getName() {
        return name;
    }

    public final Integer getSize() {
        return size;
    }

    public final boolean isBold() {
        return bold;
    }

    public final boolean isItalic() {
        return italic;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setSize(final Integer size) {
        this.size = size;
    }

    public final void setBold(final boolean bold) {
        this.bold = bold;
    }

    public final void setItalic(final boolean italic) {
        this.italic = italic;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(" ");
        sb.append(size);
        if (bold) {
            sb.append(" ");
            sb.append("bold");
        }
        if (italic) {
            sb.append(" ");
            sb.append("italic");
        }
        return sb.toString();
    }

}
