/*
 * Collects the result values, picks one of three result dialog types, then pushes the values into
 * that dialog and shows it. The user list is copied at construction and handed to whichever
 * with*Dialog call runs. The last such call replaces any earlier dialog, and a null context leaves
 * the current one unchanged.
 */
package gift.counter;

import android.content.Context;

import com.brivotec.domain.ChatUser;

import app.util2.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public final class GiftCounterDialogBuilder {
    public final List<ChatUser> users = new ArrayList<>();
    public int score;
    public long timeSpent;
    public ChatUser user;
    public GiftCounterResultDialog dialog;

    public GiftCounterDialogBuilder(List<ChatUser> users) {
        if (null != users) {
            this.users.addAll(users);
        }
    }

    public GiftCounterDialogBuilder withTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
        return this;
    }

    public GiftCounterDialogBuilder withScore(int score) {
        this.score = score;
        return this;
    }

    public GiftCounterDialogBuilder withUser(ChatUser user) {
        this.user = user;
        return this;
    }

    /**
     * Without a prior with*Dialog call that had a non-null context, dialog is null and nothing is
     * shown. The values are set before the dialog goes to DialogUtils.showDialog because the
     * subclass headers read user, score and timeSpent when they are built.
     */
    public void show() {
        if (null == dialog) {
            return;
        }

        dialog.setUser(user);
        dialog.setTimeSpent(timeSpent);
        dialog.setScore(score);

        DialogUtils.showDialog(dialog);
    }

    public GiftCounterDialogBuilder withDefaultDialog(Context context) {
        if (null != context) {
            dialog = new GiftCounterResultDialog(context, users);
        }

        return this;
    }

    public GiftCounterDialogBuilder withPersonalDialog(Context context) {
        if (null != context) {
            dialog = new PersonalGiftCounterResultDialog(context, users);
        }

        return this;
    }

    public GiftCounterDialogBuilder withTeamDialog(Context context) {
        if (null != context) {
            dialog = new TeamGiftCounterResultDialog(context, users);
        }

        return this;
    }
}
