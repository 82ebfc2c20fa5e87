package cache.naming;

/**
 * The file name a cached item is kept under, made from its url.
 */
public interface FileNameGenerator {

    String generate(String url);
}
