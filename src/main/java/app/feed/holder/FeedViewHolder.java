/*
 * Base list row holder for a Feed item, shared by the concrete card holders. attachItem pushes the
 * feed into the action holder and the follow bar. It then fills the optional action and location
 * text views and wires the action bar to the immersive screen. Finally it may dispatch an
 * impression. setPagePos, setFollowing and setVisibilityChecker are only read during attachItem,
 * so they must be called before it to affect that binding. bindViews runs from the constructor,
 * sets up the child helpers and tags the root view with this holder.
 */
package app.feed.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.share.max.R;
import com.share.max.mvp.immerse.ImmerseFeedActivity;
import com.syvano.Feed;

import app.feed.card.FeedActionHolder;
import app.feed.main.list.ReadyCheck;
import app.follow.FollowButtonHolder;
import app.config3.DynamicConfig;
import app.userconfig.LanguageManager;
import app.chat.room.util.ColorCache;
import app.ui.adapter.holder.BaseViewHolder;
import e.u.ui.callback.ItemClickListener;
import e.i0.v0.impression2.ImpressionDispatcher2;

public abstract class FeedViewHolder extends BaseViewHolder<Feed> {
    protected Feed feed;
    protected FeedActionHolder actionHolder;

    private TextView locationText;

    /**
     * Initialized at declaration, so it already exists when the constructor calls bindViews.
     */
    protected FollowButtonHolder followBar = new FollowButtonHolder();

    protected int position;
    protected ReadyCheck visibilityChecker;

    /**
     * Empty by default; bindLocation shows a location only when this equals "nearby", ignoring
     * case.
     */
    protected String pagePos = "";

    private boolean following;

    private TextView actionText;

    public FeedViewHolder(View view) {
        this(view, new FeedActionHolder());
    }


    public FeedViewHolder(View view, FeedActionHolder holder) {
        super(view);
        bindViews(view, holder);
    }

    @Override
    public void attachItem(Feed feed, int position) {
        super.attachItem(feed, position);
        this.feed = feed;
        this.position = position;
        actionHolder.setPagePos(pagePos);
        actionHolder.bindData(feed, position);
        actionHolder.bindViewHolder(this);
        followBar.setFeed(feed);
        followBar.setPagePos(pagePos);

        followBar.setShowTip(following);
        followBar.bindData(feed.author, position);
        bindActionText(feed);
        bindLocation(feed);

        if(actionHolder.getActionBar() != null) {
            // The listener is replaced on each bind; openImmerse reads the feed field, so a tap
            // always acts on the most recently attached item.
            actionHolder.getActionBar().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImmerse();
                }
            });
        }
        if(isVisibleToUser() && DynamicConfig.getInstance().isSendImpression2Event() ) {
            ImpressionDispatcher2.getInstance().dispatch(feed, position, pagePos);
        }
    }

    @Deprecated
    public void attachLegacy(int position, Feed news) {
        attachItem(news, position);
    }

    /**
     * Joins two strings with a full-width comma, treating null like empty. ("A", "B") gives "A，B",
     * (null, "B") gives "B", ("A", "") gives "A", and two empty inputs give "".
     */
    private String joinWithComma(String firstStr, String secondStr) {
        boolean hasFirst = !TextUtils.isEmpty(firstStr);
        boolean hasSecond = !TextUtils.isEmpty(secondStr);
        if (hasFirst) {
            if (hasSecond) {
                firstStr += "，";
                firstStr += secondStr;
            }
        } else {
            if (hasSecond) {
                firstStr = secondStr;
            } else {
                firstStr = "";
            }
        }
        return firstStr;
    }

    public void dispatchClick(Feed News, ItemClickListener<Feed> clickListener) {
        if (clickListener != null) {
            clickListener.onClick(News, position);
        }
    }

    /**
     * Unchecked cast: the caller picks T, and a ClassCastException surfaces at the call site if
     * the stored action holder is not of that type.
     */
    public <T extends FeedActionHolder> T getCardView() {

        return (T) actionHolder;
    }

    public FollowButtonHolder getFollowBar(){
        return followBar;
    }


    public void bindViews(View view, FeedActionHolder holder) {
        followBar.bindView(view);
        actionHolder = holder;
        actionHolder.bindView(view);
        // Tagging the root view lets code that holds only the view get back to its holder.
        view.setTag(this);
        // Both text views are optional; bindActionText and bindLocation skip their work when the
        // field is null.
        actionText = findView(R.id.feed_user_action);
        locationText = findView(R.id.feed_location);
    }
    private boolean isVisibleToUser() {
        return visibilityChecker != null && visibilityChecker.isReady();
    }
    public void openImmerse() {
        // Only video, image and audio feeds open the immersive screen; other kinds ignore the tap.
        // It needs attachItem to have set feed first.
        if(feed.isVideo() || feed.isImage() || feed.isAudio()) {
            ImmerseFeedActivity.start(getContext(), feed, pagePos);
        }
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void bindClick(final Feed feed, final ItemClickListener<Feed> clickListener) {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(feed, clickListener);
            }
        });
    }
    public void setPagePos(String pagePos) {
        this.pagePos = pagePos;
    }


    public void setVisibilityChecker(ReadyCheck visibilityChecker) {
        this.visibilityChecker = visibilityChecker;
    }

    private void bindLocation(Feed feed){
        if(locationText != null) {
            String locationStr = "";
            int visibility = View.GONE;
            // Location text appears only on the "nearby" page and only when the joined title and
            // subtitle are non-empty; otherwise the view is hidden.
            if(feed != null && "nearby".equalsIgnoreCase(pagePos)) {
                locationStr = joinWithComma(feed.extraTitle, feed.extraSubtitle);
                if(!TextUtils.isEmpty(locationStr)) {
                    visibility = View.VISIBLE;
                }
            }
            if(visibility == View.VISIBLE) {
                locationText.setText(locationStr);
            }else{
                locationText.setVisibility(View.GONE);
                return;
            }
            locationText.setVisibility(visibility);
        }
    }

    public void bindActionText(Feed news) {
        if (actionText != null) {
            String lang = LanguageManager.getInstance().getLanguageCode();
            // Text that is only whitespace trims to empty and hides the view, the same as a null
            // result.
            if (news != null && news.formatUserAction(lang) != null) {
                String format = news.formatUserAction(lang).trim();
                if (!TextUtils.isEmpty(format)) {
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(format);
                    return;
                }
            }
            actionText.setVisibility(View.GONE);
        }
    }

    protected void bindUser(Feed news) {
        if (null == followBar) {
            return;
        }
        if (null != followBar.getDescView()) {
            followBar.getDescView().setTextColor(getContext().getResources().getColor(R.color.color_c1c1c1));
        }
        // A null author gives an empty color string, and color_c1c1c1 is passed to ColorCache as
        // the resource alternative.
        String badgeColorV = news.author != null ? news.author.getVipInfo().nameColor : "";
        int badgeColor = ColorCache.getInstance().parseColorOrRes(badgeColorV, R.color.color_c1c1c1);
        followBar.setBadgeTextColor(badgeColor);
        if (followBar.getFollowButton() != null) {
            followBar.getFollowButton().setBackgroundResource(R.drawable.immerse_follow_btn_selector);
            followBar.getFollowButton().setTextColor(getContext().getResources().getColorStateList(R.color.text_color_for_immerse_follow));
        }
    }
}
