/*
 * Binds one ChatActivities item to a list row: title, content text, subscriber count and a status
 * area. An active item shows an animated VoiceWaveView with its participant count on the living
 * background. Any other item shows a static icon with its start time on the pending background.
 * ActivitiesManager pushes subscription results back through updateSubscribe, and the other update
 * methods let the owner set the edit button, info block and function button per item.
 */
package app.chat.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.domain.ChatActivities;

import app.ui.adapter.holder.BaseViewHolder;

import java.util.Locale;

public class ActivitiesViewHolder extends BaseViewHolder<ChatActivities> {
    public View rootView;
    public TextView titleView;
    public TextView contentView;
    public View editButton;
    public TextView functionButton;
    public TextView subscribeCountView;
    public VoiceWaveView statusWave;
    public ImageView statusIcon;
    public TextView statusText;
    public View infoLayout;

    public static final int COLOR_DEFAULT_TEXT = Color.parseColor("#333333");
    public static final int COLOR_SUBSCRIBED = Color.parseColor("#29CC96");


    public ActivitiesViewHolder(View itemView) {
        super(itemView);
        rootView = findView(R.id.root_view);
        titleView = (TextView) findView(R.id.tv_activities_title);
        contentView = (TextView) findView(R.id.tv_activities_content);
        editButton = findView(R.id.btn_activities_edit);
        // INVISIBLE rather than GONE keeps the edit button's space in the row until
        // updateEditVisibility reveals it for an item that is not active.
        editButton.setVisibility(View.INVISIBLE);
        functionButton = (TextView) findView(R.id.btn_activities_function);
        statusWave = (VoiceWaveView) findView(R.id.vv_activities_status);
        statusIcon = (ImageView) findView(R.id.iv_activities_status);
        statusText = (TextView) findView(R.id.tv_activities_status);
        subscribeCountView = (TextView) findView(R.id.tv_activities_subscribe_count);
        infoLayout = findView(R.id.ll_activities_info);
    }

    @Override
    public void attachItem(ChatActivities item, int position) {
        this.titleView.setText(item.name);
        this.contentView.setText(item.avatar);
        this.subscribeCountView.setText(String.valueOf(item.count));

        // Rows are recycled, so each branch sets every status view and the background; leaving one
        // out would keep state from the previous item.
        if (item.isActive()) {
            statusIcon.setVisibility(View.GONE);
            statusWave.setVisibility(View.VISIBLE);
            statusWave.startAnimation();
            // For active items the level field fills the participant-count placeholder.
            statusText.setText(String.format(Locale.US, getContext().getString(R.string.xx_participants), item.level));
            rootView.setBackgroundResource(R.drawable.bg_activities_living);
        } else {
            // The wave is stopped before it is hidden so an animation started for an earlier
            // active item does not keep running.
            statusWave.stopAnimation();
            statusWave.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.icon_party_time);
            // The remark field fills the start-time placeholder.
            statusText.setText(String.format(getContext().getString(R.string.starting_at_xx), item.remark));
            rootView.setBackgroundResource(R.drawable.bg_activities_pending);
        }
    }

    public View getEditButton() {
        return this.editButton;
    }

    public TextView getFunctionButton() {
        return this.functionButton;
    }

    public void updateInfoVisibility(ChatActivities activities) {
        // The info block shows only for items that are not active.
        infoLayout.setVisibility(activities.isActive() ? View.GONE : View.VISIBLE);
    }

    public void updateEditVisibility(ChatActivities activities) {
        this.editButton.setVisibility(activities.isActive() ? View.INVISIBLE : View.VISIBLE);
    }

    public void updateFunctionButton(@StringRes int text, int textColor, boolean selected) {
        this.functionButton.setText(text);
        this.functionButton.setTextColor(textColor);
        this.functionButton.setSelected(selected);
    }

    public void updateLivingTitle(ChatActivities activities) {
        if (activities.isActive()) {
            // Items that are not active keep the title set by attachItem.
            this.titleView.setText(String.format(getContext().getString(R.string.xx_is_living), activities.name));
        }
    }

    /**
     * Reached through ActivitiesManager.refreshSubscribeView from repository callbacks. Selected
     * state, label and text color all follow pinned: the subscribed label in white when true, the
     * subscribe label in COLOR_DEFAULT_TEXT when false.
     */
    public synchronized void updateSubscribe(boolean pinned, int count) {
        this.subscribeCountView.setText(String.valueOf(count));
        this.functionButton.setSelected(pinned);
        if (pinned) {
            this.functionButton.setText(R.string.subscribed);
            this.functionButton.setTextColor(Color.WHITE);
        } else {
            this.functionButton.setText(R.string.subscribe);
            this.functionButton.setTextColor(COLOR_DEFAULT_TEXT);
        }
    }
}
