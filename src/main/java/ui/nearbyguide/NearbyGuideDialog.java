/*
 * Shows a guide dialog styled with the feed action theme, with a close image in its layout;
 * tapping that image or touching outside the dialog dismisses it.
 */
package ui.nearbyguide;

import android.content.Context;
import android.view.View;

import app.dialog2.BaseDialog;

import com.brivotec.chat.R;

public class NearbyGuideDialog extends BaseDialog {

    public NearbyGuideDialog(Context context) {
        super(context, R.style.FeedActionDialogTheme);

        setContentView(com.share.max.R.layout.nearby_guide_layout);
        autoDismiss = true;

        findViewById(com.share.max.R.id.img_nearby_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
    }

}
