/*
 * Turns a view-type code into a holder. IMAGE and VIDEO each inflate their own item layout and
 * wrap it in the matching holder class.
 */
package app.status.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.share.max.R;

import app.status.holder.ImageStatusHolder;
import app.status.holder.StatusActionHolder;
import app.status.holder.VideoStatusHolder;

public class StatusHolderFactory {
    /**
     * StatusAdapter.getItemViewType returns these codes, so they must stay distinct and match the
     * switch cases below.
     */
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    public static StatusActionHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case IMAGE:
                View view =
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(R.layout.whatsapp_status_img_item, parent, false);
                return new ImageStatusHolder(view);
            case VIDEO:
                view =
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(R.layout.whatsapp_status_video_item, parent, false);
                return new VideoStatusHolder(view);
            default:
                return null;
        }
    }
}
