package chat.list.presenter;

import com.brivotec.chat.list.mvp.MainChatListView;
import com.simple.mvp.SafePresenter;

import app.chat.json.BannerParser;
import app.chat.config2.DalabaConfig;
import chat.data.list.MainConfigRepository;

public class MainChatListPresenter extends SafePresenter<MainChatListView> {
    public MainConfigRepository bannerRepo;

    public MainChatListPresenter() {
        this.bannerRepo = new MainConfigRepository();
    }

    public void loadBannersAndPopups() {
        // One config response feeds the banners, the popups and DalabaConfig. DalabaConfig is updated
        // after the view callbacks, so those callbacks still see the previous config.
        bannerRepo.loadMainConfig((error, result) -> {
            getView().onFetchBanner(error, BannerParser.getInstance().parse(result));
            getView().onFetchPopup(BannerParser.getInstance().parsePopups(result));
            DalabaConfig.getInstance().update(result);
        });
    }
}
