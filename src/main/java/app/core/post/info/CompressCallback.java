package app.core.post.info;

import top.zibin.luban.OnCompressListener;

/**
 * Told when a post's image has been compressed, or could not be.
 */
public interface CompressCallback extends OnCompressListener {
}
