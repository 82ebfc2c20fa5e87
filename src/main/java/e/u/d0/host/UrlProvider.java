/*
 * Supplies a URL on demand; PmConfig.getBaseUrl prefers it over stored values.
 */
package e.u.d0.host;

public interface  UrlProvider {
    String getUrl();
}
