/*
 * Default service URLs that UrlConfig uses when no stored value exists.
 */
package app.config4;

public interface UrlSource {
    String getChatRoomUrl();

    String getBannerUrl();

    String getGameUrl();

    String getPaymentUrl();
}
