/*
 * Supplies banners to a ChatBannerMvpView: loadBanners serves the shared ChatBannerManager cache
 * when it holds banners, and otherwise fetches inner banners for the tab and stores them in that
 * cache. loadDefaultBanners fetches the recharge banner set and passes it straight to the view.
 */
package chat.list.presenter;

import com.brivotec.chat.list.mvp.ChatBannerMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.room2.ChatBannerManager;
import app.chat.repo.ChatBannerRepository;
import app.chat.repo.ChatRoomService;

public class ChatBannerPresenter extends SafePresenter<ChatBannerMvpView> {
    public ChatRoomService chatRoomRepo;
    public ChatBannerRepository bannerRepo;

    public ChatBannerPresenter() {
        chatRoomRepo = new ChatRoomService();
        bannerRepo = new ChatBannerRepository();
    }

    public void loadBanners(String tabId) {
        // The tab id "icon2" gets no banners and no onFetchBanner callback at all.
        if ("icon2".equals(tabId)) return;

        // On a cache hit the view receives a null error together with the cached list.
        if (ChatBannerManager.getInstance().isEmpty()) {
            chatRoomRepo.fetchInnerBanners(tabId, (error, banners) -> {
                ChatBannerManager.getInstance().replaceBanners(banners);
                getView().onFetchBanner(error, banners);
            });
        } else {
            getView().onFetchBanner(null, ChatBannerManager.getInstance().getBanners());
        }
    }

    public void loadDefaultBanners() {
        bannerRepo.fetchRechargeBanner2((error, banners) -> {
            getView().onFetchBanner(error, banners);
        });
    }
}
