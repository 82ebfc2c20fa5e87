/*
 * Holds a name, a page number, a size and a mutable tag, with equality based on the name only.
 */
package app.core;

public class CacheKey {
    public final int page;
    public final int size;
    public final String name;
    public String tag;

    public CacheKey(String name, int page, int size) {
        this.name = name;
        this.page = page;
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || CacheKey.class != obj.getClass()) return false;

        CacheKey other = ((CacheKey)obj);
        // Page, size and tag play no part in equality or hashing, so ("feed",1,20) equals
        // ("feed",2,10). A null name equals only another null name.
        return this.name != null ? this.name.equals(other.name) : other.name == null;
    }

    @Override
    public int hashCode() {
        return this.name != null ? this.name.hashCode() : 0;
    }
}
