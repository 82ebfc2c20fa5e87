/*
 * Shows a banner strip that ignores the bound room and binds banners from the shared cache
 * instead. Each bind re-initialises the banner manager on the container, then sets its width and
 * padding before binding the banners.
 */
package app.chat.list.item;

import android.view.View;
import android.widget.FrameLayout;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoom;

import app.chatroom.banner.ChatBannerManager;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import chat.ui.list.BannerCache;

public class BannerViewHolder extends BaseViewHolder<ChatRoom> {

    public final FrameLayout bannerContainer;
    public final ChatBannerManager bannerHelper;

    public BannerViewHolder(View itemView) {
        super(itemView);
        this.bannerContainer = this.findView(R.id.fl_banner_container);
        this.bannerHelper = new ChatBannerManager();
    }

    @Override
    public void attachItem(ChatRoom chatRoom, int position) {
        this.bannerHelper.initViews(this.bannerContainer);
        // Subtracting 8dp matches the 4dp list padding that the room list adapter adds on each
        // side.
        this.bannerHelper.setScreenWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(8.0f));
        this.bannerHelper.setPadding(DisplayUtils.dpToPx(4.0f));
        this.bannerHelper.bindBanners(BannerCache.INSTANCE.getBanners());
    }
}
