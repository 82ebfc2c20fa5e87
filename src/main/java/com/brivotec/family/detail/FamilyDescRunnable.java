/*
 * Runs once, after the description view has a layout, and holds the header binding, activity and
 * family it needs for that single pass. In the multi-line case it shows the arrow and attaches a
 * listener that builds an AnnouncementDialog from the activity and the family's description. In
 * the one-line case the arrow is GONE and the click listener is set to null, which removes any
 * listener left on the view by an earlier bind.
 */
package com.brivotec.family.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.domain.Family;

import app.family.binding.FamilyRankingBinding;
import family.dialog.AnnouncementDialog;
import app.util2.DialogUtils;

// Collapses the description to one line and opens the full text when it does not fit.
public final class FamilyDescRunnable implements java.lang.Runnable {
    public final FamilyRankingBinding headerBinding;
    public final FamilyDetailActivity activity;
    public final Family family;

    @Override
    public final void run() {
        View.OnClickListener listener;
        TextView descView = this.headerBinding.tvFamilyDesc;
        // The count is read before the view is clamped to one line by setMaxLines(1) below, so it
        // reflects the text as it was laid out before the clamp. For example, a result of 3 shows
        // the arrow and a result of 1 hides it.
        int lineCount = descView.getLineCount();
        descView = this.headerBinding.tvFamilyDesc;
        descView.setMaxLines(1);
        if (lineCount > 1) {
            ImageView descArrow = this.headerBinding.ivFamilyDesc;
            descArrow.setVisibility(View.VISIBLE);
            descView = this.headerBinding.tvFamilyDesc;
            listener = new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FamilyDescRunnable runnable = FamilyDescRunnable.this;
                    DialogUtils.showDialog(new AnnouncementDialog(runnable.activity, runnable.family.getDesc()));
                }
            };
        } else {
            ImageView descArrow = this.headerBinding.ivFamilyDesc;
            descArrow.setVisibility(View.GONE);
            descView = this.headerBinding.tvFamilyDesc;
            listener = null;
        }

        descView.setOnClickListener(listener);
    }

    public FamilyDescRunnable(FamilyRankingBinding headerBinding, FamilyDetailActivity activity, Family family) {
        this.headerBinding = headerBinding;
        this.activity = activity;
        this.family = family;
    }
}
