package app.main.message;

import android.graphics.drawable.Drawable;

import com.syvano.MessageItem;

import app.core.ui.context.AppContextHolder;
import e.i.a.c_2;
import e.i.a.i_2;

/**
 * Loads the icon of a message tab row from the item's image address.
 */
public class MessageIconLoader {

    public static MessageIconLoader forId(String id) {
        return new MessageIconLoader();
    }

    public i_2<Drawable> load(MessageItem item) {
        return c_2.x(AppContextHolder.getContext()).x(item.iconUrl);
    }
}
