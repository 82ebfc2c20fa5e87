// Shrunk name of Glide's DataSource, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n;

public enum a_2 {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
