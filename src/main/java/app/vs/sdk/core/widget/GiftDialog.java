package app.vs.sdk.core.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The dialog that shows a gift pack's redeem code and how to use it.
 */
public class GiftDialog {

    public static class Builder {
        public final Context context;
        public String message;
        public String way;
        public DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setWay(String way) {
            this.way = way;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Dialog create() {
            return new AlertDialog.Builder(context)
                    .setMessage(TextUtils.isEmpty(way) ? message : message + "\n" + way)
                    .setPositiveButton(android.R.string.ok, positiveListener)
                    .create();
        }
    }
}
