/*
 * Builds its whole view tree in code: a vertical column of name, badge strip, content and time,
 * followed by a grey replied block holding the same four kinds of view. Callers fill it through
 * setters. Author info must be set before the matching badge list, because the badge setters pass
 * the stored info along with the badges. Name and time rows hide themselves when given empty text,
 * while the content rows stay shown whatever they hold.
 */
package com.share.max.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotec.user.domain.Badge;
import com.brivotec.user.widgets.BadgeDisplayLayout;

import java.util.List;

/**
 * A comment's text block: the writer's name, author label and badges, the text and its time, and
 * below them the comment it replies to, if any, in the same form.
 */
public class CommentTextView extends LinearLayout {

    public final TextView nameView;
    public final BadgeDisplayLayout badgeLayout;
    public final TextView contentView;
    public final TextView timeView;
    public final LinearLayout repliedLayout;
    public final TextView repliedNameView;
    public final BadgeDisplayLayout repliedBadgeLayout;
    public final TextView repliedContentView;
    public final TextView repliedTimeView;
    /**
     * Held only to be passed along with the badges in setBadgeList; it starts empty, so a badge
     * list set before any info gets an empty label.
     */
    public String authorInfo = "";
    public String repliedAuthorInfo = "";

    public CommentTextView(Context context) {
        this(context, null);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = addText(this, Color.GRAY);
        badgeLayout = new BadgeDisplayLayout(context);
        addView(badgeLayout);
        contentView = addText(this, Color.BLACK);
        timeView = addText(this, Color.GRAY);
        repliedLayout = new LinearLayout(context);
        repliedLayout.setOrientation(VERTICAL);
        // An opaque light grey that sets the replied block apart from the comment itself.
        repliedLayout.setBackgroundColor(0xFFF1F1F1);
        // Stays hidden until setRepliedName or setRepliedContent shows it; only setNoReplied hides
        // it again.
        repliedLayout.setVisibility(GONE);
        addView(repliedLayout);
        repliedNameView = addText(repliedLayout, Color.GRAY);
        repliedBadgeLayout = new BadgeDisplayLayout(context);
        repliedLayout.addView(repliedBadgeLayout);
        repliedContentView = addText(repliedLayout, Color.DKGRAY);
        repliedTimeView = addText(repliedLayout, Color.GRAY);
    }

    private TextView addText(LinearLayout parent, int color) {
        TextView view = new TextView(getContext());
        view.setTextColor(color);
        parent.addView(view);
        return view;
    }

    /**
     * Hides the view for null or empty text, so for example setTime("") removes the time row
     * instead of leaving a blank line.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Caps only the two content rows; names and times keep their natural width.
     */
    public void setMaxViewWidth(int maxWidth) {
        contentView.setMaxWidth(maxWidth);
        repliedContentView.setMaxWidth(maxWidth);
    }

    public void setName(String name) {
        show(nameView, name);
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
    }

    /**
     * Uses the authorInfo last given to setAuthorInfo; changing the info afterwards leaves the
     * strip unchanged until setBadgeList is called again.
     */
    public void setBadgeList(List<Badge> badges) {
        badgeLayout.updateAuthorAndBadges(authorInfo, badges);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setTime(String time) {
        show(timeView, time);
    }

    public void setRepliedName(String name) {
        // Setting a replied name or replied content shows the replied block, but setting only its
        // time or badges does not.
        repliedLayout.setVisibility(VISIBLE);
        show(repliedNameView, name);
    }

    public void setRepliedAuthorInfo(String authorInfo) {
        this.repliedAuthorInfo = authorInfo;
    }

    public void setRepliedBadgeList(List<Badge> badges) {
        repliedBadgeLayout.updateAuthorAndBadges(repliedAuthorInfo, badges);
    }

    public void setRepliedContent(String content) {
        repliedLayout.setVisibility(VISIBLE);
        repliedContentView.setText(content);
    }

    public void setRepliedTime(String time) {
        show(repliedTimeView, time);
    }

    /**
     * A reused view keeps the replied block of its last comment until this is called.
     */
    public void setNoReplied() {
        repliedLayout.setVisibility(View.GONE);
    }
}
