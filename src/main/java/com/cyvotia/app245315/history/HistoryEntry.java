package com.cyvotia.app245315.history;

/**
 * Equality and hashing use name only, so entries with the same name are equal whatever their url
 * or index.
 */
public final class HistoryEntry {
    public String name;
    public String url;
    public int index;

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final HistoryEntry other = (HistoryEntry) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }
}
