package app.core.post.info;

/**
 * Told when a post's image has been compressed, or could not be.
 */
public interface CompressCallback extends q.a.a.e_2 {
}
