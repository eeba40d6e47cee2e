/*
 * Pairs an Integer value with a display label for list entries. toString returns the label, so a
 * list shows that text, while equals and hashCode use only the value.
 */
package ru.bn.e.d.g.announcements;

public final class FontChoice {
    private Integer value;
    private String label;

    /**
     * The dialog argument is not stored, and the label stays empty, so such an entry shows as
     * blank text.
     */
    public FontChoice(FontChooserDialog fontChooserDialog, Integer value) {
        this.value = value;
        label = "";
    }

    public FontChoice(FontChooserDialog fontChooserDialog, int value, String label) {
        this.label = label;
        this.value = Integer.valueOf(value);
    }

    @Override
    public final String toString() {
        return label;
    }

    public final Integer getValue() {
        return value;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // The hash is 31 plus the value's hash, or 31 for a null value. For example, value 12
        // gives 31 + 12 = 43.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so two entries match only when both are FontChoice with equal
        // values, whatever their labels.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FontChoice other = (FontChoice) obj;
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

}
