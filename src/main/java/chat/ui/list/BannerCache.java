/*
 * Holds one process-wide list of chat banners in a static field, where null means not loaded and
 * an empty list means loaded with no banners; setBanners copies the given list, and clear empties
 * it and then drops it.
 */
package chat.ui.list;

import com.brivotec.domain.ChatBanner;

import java.util.ArrayList;
import java.util.List;

public final class BannerCache {

    public static final BannerCache INSTANCE = new BannerCache();

    public static List<ChatBanner> banners;


    /**
     * Empties the current list in place before dropping it, so a list returned earlier by
     * getBanners also becomes empty.
     */
    public final void clear() {
        List<ChatBanner> list = banners;
        if (list != null) {
            list.clear();
        }
        banners = null;
    }

    public final List<ChatBanner> getBanners() {
        return banners;
    }

    public final boolean hasBanners() {
        if (banners == null) {
            return false;
        } else {
            List<ChatBanner> list = banners;

            return list.size() > 0;
        }
    }

    public final boolean isUnloaded() {
        return banners == null;
    }

    public final void setBanners(List<ChatBanner> value) {
        banners = new ArrayList<>();
        if (value != null) {
            List<ChatBanner> list = banners;
            if (list != null) {
                list.addAll(value);
            }
        }
    }
}
