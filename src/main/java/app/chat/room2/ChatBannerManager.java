/*
 * Keeps one process-wide list of chat banners behind a lazily created shared instance. Callers
 * replace, read and clear that list through it. The list object is created once and never swapped,
 * so a reference taken from getBanners stays valid across replace and clear.
 */
package app.chat.room2;

import com.brivotec.domain.ChatBanner;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChatBannerManager {

    public static volatile ChatBannerManager instance;
    public List<ChatBanner> banners;

    public ChatBannerManager() {
        this.banners = new ArrayList<>();
    }

    public static ChatBannerManager getInstance() {
        synchronized (ChatBannerManager.class) {
            if (instance == null) {
                synchronized (ChatBannerManager.class) {
                    if (instance == null) {
                        instance = new ChatBannerManager();
                    }
                }
            }
            return instance;
        }
    }

    public void clear() {
        this.banners.clear();
    }

    /**
     * Returns the live list itself, so a caller's changes alter the shared banners.
     */
    public List<ChatBanner> getBanners() {
        return this.banners;
    }

    /**
     * An argument that CollectionUtils treats as empty leaves the current banners untouched, so
     * only clear empties the list.
     */
    public void replaceBanners(List<ChatBanner> banners) {
        if (CollectionUtils.isNotEmpty(banners)) {
            this.banners.clear();
            this.banners.addAll(banners);
        }
    }

    public boolean isEmpty() {
        return this.banners.isEmpty();
    }
}
