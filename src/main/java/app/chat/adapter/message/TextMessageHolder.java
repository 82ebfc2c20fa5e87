/*
 * Shows an action tip that highlights one name. The part of item.name equal to item.iconUrl is
 * drawn as a gradient pill and made clickable, and a tap posts the item's rank. attachItem skips
 * the base binding, so only the avatar and this text are set, and the user field stays as it was.
 */
package app.chat.adapter.message;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.popup.IntHolder;
import app.chatroom.model.RoomPanelData;
import app.image.loader.ImageLoader;
import lib.event.bus.EventHub;

public class TextMessageHolder extends BaseMsgHolder {

    public TextMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void attachItem(RoomPanelData item, int position) {
        if (item.user != null && !TextUtils.isEmpty(item.user.avatar)) {
            avatarView.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(item.user.avatar).into(avatarView);
        } else {
            avatarView.setVisibility(View.GONE);
        }
        // item.iconUrl must occur in item.name; if it does not, start is -1 and setSpan throws.
        // Example: name "Ann joined" with iconUrl "Ann" gives start 0 and end 3, and only the
        // first occurrence is styled.
        int start = item.name.indexOf(item.iconUrl);
        int end = start + item.iconUrl.length();
        SpannableString spannableString = new SpannableString(item.name);
        GradientSpan gradientSpan = new GradientSpan();
        spannableString.setSpan(gradientSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UserClickSpan clickableSpan = new UserClickSpan(item);
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spannableString);
        // Needed so the ClickableSpan receives taps on the text.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * getSize stores the measured text width and draw reuses it, so draw depends on getSize having
     * run first.
     */
    public class GradientSpan extends ReplacementSpan {
        public int width;

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            int originColor = paint.getColor();
            Shader originShader = paint.getShader();
            int rightOffset = 40;
            // The pill is 40 px wider than the text and inset 1 px at the top and bottom, and a
            // corner radius of 100 rounds its ends.
            RectF rectF = new RectF(x, top + 1, x + width + rightOffset, bottom - 1);
            Shader shader = new LinearGradient(rectF.left, rectF.top, rectF.right, rectF.bottom,
                    Color.parseColor("#1DCBCC"),
                    Color.parseColor("#78E349"), Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawRoundRect(rectF, 100, 100, paint);
            // The shader and color are restored so text outside the span draws as before.
            paint.setShader(originShader);
            paint.setColor(Color.WHITE);
            // Shifts the text by half the padding. For text 60 px wide, the span is 100 px and the
            // text starts 20 px in, leaving 20 px on the right.
            canvas.drawText(text, start, end, x + rightOffset / 2, y, paint);
            paint.setColor(originColor);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            width = (int) paint.measureText(text, start, end);
            int rightOffset = 40;
            return width + rightOffset;
        }
    }

    public class UserClickSpan extends ClickableSpan {
        public final RoomPanelData message;

        public UserClickSpan(RoomPanelData message) {
            this.message = message;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Posts the message's rank on the event bus.
            EventHub.instance().post(new IntHolder(message.rank));
        }
    }
}
