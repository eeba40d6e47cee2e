/*
 * Pairs a display label with a column key: toString returns the label, so list components show it,
 * while equality and hashing use only the key.
 */
package ru.bn.e.d.view;

final class ColumnEntry {
    private String label;
    private String key;

    public ColumnEntry(String newLabel, String newKey) {
        label = newLabel;
        key = newKey;
    }

    @Override
    public final String toString() {
        return label;
    }

    public final String getKey() {
        return key;
    }

    /**
     * Example: two entries with key "width" and labels "A" and "B" are equal and share the hash 31
     * + "width".hashCode(); a null key hashes to 31.
     */
    @Override
    public final int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());

        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ColumnEntry)) {
            return false;
        }

        ColumnEntry other = (ColumnEntry) obj;

        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }

        return true;
    }
}
