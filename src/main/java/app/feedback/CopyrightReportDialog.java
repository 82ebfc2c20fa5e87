package app.feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.feed.share.WhatsAppUtils;
import e.u.ui.ToastUtils;
import app.config3.DynamicConfig;
import app.dialog2.BaseDialog;

public class CopyrightReportDialog extends BaseDialog {

    public CopyrightReportDialog(Context context) {
        super(context, R.style.FeedActionDialogTheme);

        setContentView(com.share.max.R.layout.feed_back_copyright_report_layout);

        TextView jumpToEmailView = findViewById(com.share.max.R.id.jump_to_email_view);
        jumpToEmailView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                sendEmail();
                dismiss();
            }
        });

        TextView jumpToWhatsAppView = findViewById(com.share.max.R.id.jump_to_whats_app_view);
        jumpToWhatsAppView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                sendWhatsApp();
                dismiss();
            }
        });

        // The labels show the raw config values; spaces in the number are stripped only when the
        // link is built in sendWhatsApp.
        String maxEmail = DynamicConfig.getInstance().getFeedbackEmail();
        jumpToEmailView.setText(maxEmail);

        String maxWhatsApp = DynamicConfig.getInstance().getFeedbackWhatsApp();
        jumpToWhatsAppView.setText(maxWhatsApp);

        findViewById(com.share.max.R.id.close_view).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
    }

    public final void sendEmail() {
        // ACTION_SENDTO with a mailto: URI is handled by email apps, and the subject comes from a
        // string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        String maxEmail = DynamicConfig.getInstance().getFeedbackEmail();
        intent.setData(Uri.parse("mailto:" + maxEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(com.share.max.R.string.feedback_email_subject));
        // With no email app available the exception is swallowed, so the tap only closes the
        // dialog.
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No email app is available to handle the mailto: intent.
        }
    }

    public final void sendWhatsApp() {
        if (WhatsAppUtils.isWhatsAppInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String maxWhatsApp = DynamicConfig.getInstance().getFeedbackWhatsApp();
            // The link needs the number without spaces; for example, a configured "12 34" becomes
            // "1234".
            maxWhatsApp = maxWhatsApp.replace(" ", "");
            intent.setData(Uri.parse("https://wa.me/" + maxWhatsApp + "?text="));
            // The intent is pinned to the WhatsApp package, which is reached only after the
            // install check above.
            intent.setPackage("com.whatsapp");
            getContext().startActivity(intent);
        } else {
            ToastUtils.showLong(getContext(), com.share.max.R.string.not_install_whatsapp);
        }
    }
}
