/*
 * Pins sharing to the WhatsApp package and builds its own intent so an image and an extra file can
 * be sent together.
 */
package e.u.share.target.app;

import android.content.Intent;
import android.net.Uri;

import com.brivotec.share.sdk.R;

import e.u.share.target.IntentShareTarget;
import e.u.share.target.ShareData;

import java.util.ArrayList;

public class WhatsappShareTarget extends IntentShareTarget {
    public WhatsappShareTarget() {
        super("Whatsapp", R.drawable.ic_share_wa, "com.whatsapp");
    }

    @Override
    public Intent createIntent(ShareData shareData) {
        String text = shareData.text;

        ArrayList<Uri> uris = new ArrayList<>();

        Uri imageUri = shareData.getImageUri();
        if (imageUri != null) {
            uris.add(imageUri);
        }

        Uri extraUri = shareData.getExtraUri();
        if (extraUri != null) {
            uris.add(extraUri);
        }

        Intent intent;
        if (uris.size() > 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra("skip_preview", true);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType(shareData.getMimeType());
            if (imageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
        }

        // Text is added on both branches, under EXTRA_TEXT and sms_body.
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("sms_body", text);
        return intent;
    }
}
