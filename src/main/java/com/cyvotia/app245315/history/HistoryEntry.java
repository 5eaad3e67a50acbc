package com.cyvotia.app245315.history;

/**
 * Equality and hashing use url only, so entries with the same url are equal whatever their name
 * or index.
 */
public final class HistoryEntry {
    public String url;
    public String name;
    public int index;

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((url == null) ? 0 : url.hashCode());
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
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        return true;
    }
}
