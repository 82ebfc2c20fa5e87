/*
 * Message adapter that adds two audio card row types, 100 and 101. Both are bound by
 * AudioCardHolder but use different layouts. A resolver maps messages to these types and falls
 * back to the base mapping for everything else.
 */
package app.friend.view;

import app.audio.card.AudioCardHolder;
import app.chat.message.ChatMessageAdapter;
import app.chat.message.MessageTypeMapper;
import e.u.d0.message.Message2;
import com.share.max.R;

public class AudioCardFactory extends ChatMessageAdapter {

    public AudioCardFactory() {
        super(new AudioCardTypeResolver());

        register(100, R.layout.item_chat_me_audio_card, AudioCardHolder.class);
        register(101, R.layout.item_chat_other_audio_card, AudioCardHolder.class);
    }

    public static class AudioCardTypeResolver extends MessageTypeMapper {

        @Override
        public int getType(Message2 data) {
            // flags and type are joined into one key. For example, flags 257 with type audio_card
            // gives 257audio_card, which maps to 101 and the other-side layout, while 258 maps to
            // 100 and the me layout. Any other key, including one with a null type, goes to the
            // base mapping.
            String flag = data.flags + data.type;
            int status;
            switch (flag) {
                case "257audio_card":
                    status = 101;
                    break;
                case "258audio_card":
                    status = 100;
                    break;
                default:
                    return super.getType(data);
            }
            return status;
        }
    }
}
