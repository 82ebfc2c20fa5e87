/*
 * A fixed entry row in the contact list. A tap opens PrivateSettingActivity and sends a tracking
 * event, and the title is always the privacy_settings string.
 */
package app.contacts.holder;

import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.personal.setting.PrivateSettingActivity;
import com.brivotec.domain.ChatContact;
import com.brivotec.p2p.message.R;

import app.chat.analytics.ChatEventTracker;

public class PrivacySettingViewHolder extends BaseContactViewHolder {

    public TextView titleView;

    public PrivacySettingViewHolder(View view) {
        super(view);
        this.titleView = findView(R.id.tv_title_text);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PrivateSettingActivity.start(PrivacySettingViewHolder.this.getContext());
                ChatEventTracker.sendNoop();
            }
        });
    }

    /**
     * Left empty so this entry row never offers delete on long press.
     */
    @Override
    public void bindLongClick(ChatContact type, int position) {
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
    }

    @Override
    public void attachItem(ChatContact contact, int pos) {
        super.attachItem(contact, pos);
        if (this.titleView != null) {
            this.titleView.setText(R.string.privacy_settings);
        }
    }
}
