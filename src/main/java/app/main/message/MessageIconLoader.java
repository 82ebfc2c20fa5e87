package app.main.message;

import android.graphics.drawable.Drawable;

import com.syvano.MessageItem;

import app.core.ui.context.AppContextHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads the icon of a message tab row from the item's image address.
 */
public class MessageIconLoader {

    public static MessageIconLoader forId(String id) {
        return new MessageIconLoader();
    }

    public RequestBuilder<Drawable> load(MessageItem item) {
        return Glide.with(AppContextHolder.getContext()).load(item.iconUrl);
    }
}
