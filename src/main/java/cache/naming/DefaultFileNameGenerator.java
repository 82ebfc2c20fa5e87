package cache.naming;

import e.u.ui.IdHelper;

/**
 * Names a cached file by the MD5 of its url.
 */
public class DefaultFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        return IdHelper.generate(url);
    }
}
