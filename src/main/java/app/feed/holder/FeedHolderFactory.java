/*
 * Maps each feed item to an integer view type and builds the matching list row holder for that
 * type. getItemType checks reserved feedId values first, then the feed's kind predicates in a
 * fixed order, and falls back to IMAGE for a null or unmatched feed. createViewHolder switches on
 * that code and inflates one layout per type. Holders for the people, recommend, web, group chat,
 * activity and chat room cards are built once per factory and cached in fields, so later requests
 * for those types get the same object; every other type gets a new holder on each call.
 */
package app.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.share.max.R;
import com.syvano.Feed;

import app.feed.download.FeedDetailHolder;
import feed.news.ImageCardHolder;
import feed.news.NewsCardHolder;
import feed.footer.NoMoreHolder;
import feed.footer.RecommendUsersHolder;
import feed.footer.UploadAvatarHolder;
import app.feed.video.VideoFeedViewHolder;
import feed.gif.card.GifFeedCardHolder;
import feed.share.card.FeedCardHolder;
import app.feed.title.FeedTitleItemHolder;
import feed.tag.TagFeedHolder;
import app.feed.activity.ActivityImageHolder;
import app.feed.chatroom.ChatRoomAdHolder;
import app.feed.chatroom.HotChatRoomHolder;
import feed.webholder.WebFeedViewHolder;
import feed.category.CategoryFeedHolder;

public class FeedHolderFactory {
    /**
     * Codes are compared only by value, both here and in createViewHolder, so each must stay
     * unique; their numeric order carries no meaning (TEXT is 7 while GIF is 5).
     */
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;
    private static final int TEXT = 7;

    private static final int NO_MORE = 3;
    private static final int UPLOAD_AVATAR = 4;

    private static final int GIF = 5;

    private static final int PEOPLE_CARD = 6;

    private static final int CHECKIN_CARD = 8;


    private static final int RECOMMEND_CARD = 9;


    private static final int WEB_CARD = 10;

    private static final int GROUP_CHAT_CARD = 11;


    private static final int ACTIVITY_CARD = 12;

    private static final int AUDIO = 13;

    private static final int CHATROOM_CARD = 14;

    private static final int CHATROOM_AD = 15;


    /**
     * Read only when the people card is first built, so setCompactMode must run before that to
     * have any effect on the cached holder.
     */
    private boolean compactMode = false;


    /**
     * Lazily created single instances; once set, each is returned for every later request of its
     * type and is never rebuilt by this factory.
     */
    private TagFeedHolder groupChatCard;
    private ActivityImageHolder chatCard;
    private CategoryFeedHolder recommendCard;
    private HotChatRoomHolder chatroomCard;

    private RecommendUsersHolder peopleCard;
    private WebFeedViewHolder webCard;


    public FeedHolderFactory() {

    }

    /**
     * A reserved feedId wins over the feed's kind, so a feed with id "id-no-more" is NO_MORE even
     * if it is an image. Among the kind checks the first true one decides: a feed where both
     * isImage and isVideo are true maps to IMAGE. A null feed and a feed that matches nothing both
     * map to IMAGE.
     */
    public static final int getItemType(Feed news) {
        if (news == null) {
            return IMAGE;
        }
        if ("id-no-more".equals(news.feedId)) {
            return NO_MORE;
        } else if ("id-upload-avatar".equals(news.feedId)) {
            return UPLOAD_AVATAR;
        }
        else if("id-follow-rec".equals(news.feedId)) {
            return PEOPLE_CARD;
        }
        if (news.isImage()) {
            return IMAGE;
        } else if (news.isVideo()) {
            return VIDEO;
        } else if (news.isGif()) {
            return GIF;
        } else if (news.isText()) {
            return TEXT;
        } else if (news.isCheckinCard()) {
            return CHECKIN_CARD;
        } else if (news.isHotRecommend()) {
            return RECOMMEND_CARD;
        }else if (news.isWebview()) {
            return WEB_CARD;
        } else if (news.isGroupChat()) {
            return GROUP_CHAT_CARD;
        } else if (news.isActivity()) {
            return ACTIVITY_CARD;
        } else if (news.isAudio()) {
            return AUDIO;
        } else if (news.isHotChatRoom()) {
            return CHATROOM_CARD;
        } else if (news.isChatAd()) {
            return CHATROOM_AD;
        }
        return IMAGE;
    }


    /**
     * Passing false gives the view the parent's layout params without adding it to the parent
     * here; the list that owns the row attaches it later.
     */
    public View inflate4(int res, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }


    /**
     * GIF reuses the image layout, and the group chat and activity cards share
     * feed_group_chat_item, so a layout change there affects both card types.
     */
    public FeedViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == IMAGE) {
            return createImageHolder(parent);
        } else if (viewType == GIF) {
            return new GifFeedCardHolder(inflate4(R.layout.feed_img_item, parent));
        } else if (viewType == VIDEO) {
            return createVideoHolder(parent);
        } else if (viewType == TEXT) {
            return new FeedTitleItemHolder(inflate4(R.layout.feed_text_item, parent));
        } else if (viewType == CHECKIN_CARD) {
            return new FeedCardHolder(inflate4(R.layout.feed_check_card_item, parent));
        } else if (viewType == NO_MORE) {
            return createNoMoreHolder(parent);
        } else if (viewType == UPLOAD_AVATAR) {
            return new UploadAvatarHolder(inflate4(R.layout.layout_upload_avatar, parent));
        }else if (viewType == PEOPLE_CARD) {
            // compactMode is captured at this point; later calls to setCompactMode do not reach
            // this holder.
            if (peopleCard == null) {
                peopleCard = new RecommendUsersHolder(inflate4(R.layout.layout_people_may_be_interested, parent), compactMode);
            }
            return peopleCard;
        }
        else if (viewType == RECOMMEND_CARD) {
            if (recommendCard == null) {
                recommendCard = new CategoryFeedHolder(inflate4(R.layout.layout_feed_recommend, parent));

            }
            return recommendCard;
        }else if (viewType == WEB_CARD) {
            if (webCard == null) {
                webCard = new WebFeedViewHolder(inflate4(R.layout.feed_webview_item, parent));
            }
            return webCard;
        }else if (viewType == GROUP_CHAT_CARD) {
            if (groupChatCard == null) {
                groupChatCard = new TagFeedHolder(inflate4(R.layout.feed_group_chat_item, parent), new TagFeedHolder.TagNewsCard());
            }
            return groupChatCard;
        }else if (viewType == ACTIVITY_CARD) {
            if (chatCard == null) {
                chatCard = new ActivityImageHolder(inflate4(R.layout.feed_group_chat_item, parent), new ActivityImageHolder.ActivityClickHandler());
            }
            return chatCard;
        } else if (viewType == AUDIO) {
            return createAudioHolder(parent);
        } else if (viewType == CHATROOM_CARD) {
            if (chatroomCard == null) {
                chatroomCard = new HotChatRoomHolder(inflate4(R.layout.layout_hot_chatroom, parent));
            }
            return chatroomCard;
        } else if (viewType == CHATROOM_AD) {
            return new ChatRoomAdHolder(inflate4(R.layout.feed_chatroom_ad, parent));
        }
        // Any code not listed above, for example 0 or 16, yields null, so callers must pass only
        // values produced by getItemType.
        return null;
    }

    public VideoFeedViewHolder createVideoHolder(ViewGroup parent) {
        View layout = inflate4(R.layout.feed_video_item, parent);
        return new VideoFeedViewHolder(layout);
    }


    public ImageCardHolder createImageHolder(ViewGroup parent) {
        View layout = inflate4(R.layout.feed_img_item, parent);
        return new ImageCardHolder(layout, new NewsCardHolder());
    }


    public FeedDetailHolder createAudioHolder(ViewGroup parent) {
        View layout = inflate4(R.layout.feed_audio_item, parent);
        return new FeedDetailHolder(layout);
    }


    public NoMoreHolder createNoMoreHolder(ViewGroup parent) {
        View layout = inflate4(R.layout.layout_view_no_more_contents, parent);
        return new NoMoreHolder(layout);
    }


    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }


    /**
     * Stays null until a PEOPLE_CARD holder has been requested through createViewHolder.
     */
    public RecommendUsersHolder getPeopleCard() {
        return peopleCard;
    }


    /**
     * Stays null until a WEB_CARD holder has been requested through createViewHolder.
     */
    public WebFeedViewHolder getWebCard() {
        return webCard;
    }
}
