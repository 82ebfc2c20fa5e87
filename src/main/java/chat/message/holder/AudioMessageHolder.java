/*
 * Binds a voice message row by passing the message content and duration to an AudioMessageLayout,
 * whose content view also gets the shared long-click handler.
 */
package chat.message.holder;

import android.view.View;

import com.brivotec.chat.widgets.AudioMessageLayout;
import com.brivotec.p2p.message.R;

import e.u.d0.message.AudioMessage;
import e.u.d0.message.Message2;

public class AudioMessageHolder extends BaseMessageHolder {

    public final AudioMessageLayout audioLayout;


    public AudioMessageHolder(View itemView) {
        super(itemView);
        audioLayout = itemView.findViewById(R.id.aml_audio_layout);
        bindLongClick(audioLayout.contentView);
        this.maskView = findView(R.id.mask_container_view);
    }

    @Override
    public void attachItem(Message2 item, int pos) {
        super.attachItem(item, pos);
        // Items of other message types bind only the base views.
        if (item instanceof AudioMessage) {
            audioLayout.setAudio(item.content, ((AudioMessage) item).duration);
        }
    }
}
