package app.chatroom.main.presenter;

import com.brivotec.chat.chatroom.main.ChatRoomView;

import app.chatroom.base.RoomSection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Binds the event handler and every RoomSection field of a room view; unbind() releases them all.
 */
final public class ChatRoomBinder {
    public final ChatRoomEventHandler handler = new ChatRoomEventHandler();
    public final List<RoomSection> helpers = new ArrayList<>();

    public void bind(ChatRoomView view) {
        handler.bindView(view);
        try {
            // Binds every RoomSection held in a field of the room view, a subclass's (the movie
            // room's) and the room view's own; one that the view bound itself is left as it is.
            List<Field> fields = new ArrayList<>();
            for (Class<?> type = view.getClass(); ChatRoomView.class.isAssignableFrom(type); type = type.getSuperclass()) {
                fields.addAll(Arrays.asList(type.getDeclaredFields()));
            }
            for (Field field : fields) {
                field.setAccessible(true);
                Object obj = field.get(view);
                if (obj instanceof RoomSection && ((RoomSection) obj).chatRoomRef == null) {
                    ((RoomSection) obj).bindView(view);
                    helpers.add(((RoomSection) obj));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unbind() {
        handler.unbindView();
        for (RoomSection helper : helpers) {
            helper.unbindView();
        }
        // Cleared so a second unbind does not unbind the same sections again.
        helpers.clear();
    }
}
