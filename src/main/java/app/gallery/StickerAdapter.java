/*
 * Shows a sticker picker whose first slot is a Sticker built with -1 in the constructor, followed
 * by stickers appended through addItems. A row loads a remote image through Glide when the sticker
 * has a url, shows the create-text button for a placeholder, and otherwise uses the sticker's type
 * as a drawable resource id. Taps go to handleItemClick. It passes a sticker straight to the
 * AdapterView-style listener when the sticker has no url or its file from cacheFile exists.
 * Otherwise it shows a donut progress ring and starts a load. The ring is hidden again when a load
 * succeeds or fails.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.syvano.compose.R;

import app.camera.sticker.Sticker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    /**
     * The constructor puts Sticker(-1) at index 0 and addItems only appends, so added stickers
     * start at index 1.
     */
    public final List<Sticker> items = new ArrayList<>();
    public AdapterView.OnItemClickListener itemClickListener;

    public StickerAdapter() {
        items.add(new Sticker(-1));
    }

    public void addItems(List<Sticker> list) {
        // A null list is ignored, but an empty list still triggers a full rebind.
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Sticker getItemAt(int pos) {
        return items.get(pos);
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, final int position) {
        final Sticker info = getItemAt(position);

        if (info.hasUrl()) {
            Glide.with(holder.imageView).load(info.url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false from either callback only hides the ring and lets
                            // Glide go on to set the result or error on the image view as usual.
                            holder.progressView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.progressView.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.imageView);
        } else if (info.isPlaceholder()) {
            holder.imageView.setImageResource(R.drawable.create_text_btn);
        } else {
            // The type field is used as a drawable resource id, so a sticker with no url that is
            // not a placeholder must hold a valid resource there.
            holder.imageView.setImageResource(info.type);
        }

        // Because && binds tighter than ||, the ring is hidden either when it is on screen with
        // progress at 100 or more, or for row 0 in any case.
        if (holder.progressView.isShown() && holder.progressView.getProgress() >= 100f || position == 0) {
            holder.progressView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from this bind, so the click refers to the row as it was when
                // last bound.
                handleItemClick(holder, v, position);
            }
        });
    }

    public final void handleItemClick(StickerViewHolder viewHolder, View v, int position) {
        if (itemClickListener != null) {
            Sticker info = getItemAt(position);
            File file = null;
            // The cached file is looked up only for a non-empty url, and with no url file stays
            // null and the sticker goes straight to the listener.
            if (!TextUtils.isEmpty(info.url))
                file = Glide.get(v.getContext()).cacheFile(info.url);
            // With a url but no file on disk, a position after 0 shows the ring and starts a load without
            // calling the listener, so the sticker is picked only by a later tap. Position 0
            // always goes straight to the listener.
            if (!TextUtils.isEmpty(info.url) && (file == null || !file.exists())) {
                if (position != 0) {
                    viewHolder.progressView.setVisibility(View.VISIBLE);
                    loadPreview(viewHolder, info);
                } else {
                    itemClickListener.onItemClick(null, v, position, position);
                }
            } else {
                // Here the url is empty or the cached file exists. Both listener calls pass null
                // as the AdapterView and the position as the id, so a listener has to look the
                // sticker up with getItemAt.
                itemClickListener.onItemClick(null, v, position, position);
            }
        }
    }

    public final void loadPreview(final StickerViewHolder viewHolder, Sticker info) {
        // Repeats the bind's url request for the tapped holder. Either callback hides the ring
        // that handleItemClick made visible, once the load ends.
        Glide.with(viewHolder.imageView)
                .load(info.url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewHolder.progressView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        viewHolder.progressView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(viewHolder.imageView);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_item_simple_layout, parent, false);
        return new StickerViewHolder(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        /**
         * The ring is hidden for row 0 on bind and after any load started here finishes.
         */
        public DonutProgress progressView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_imageview);
            progressView = (DonutProgress) itemView.findViewById(R.id.progress_view);
        }
    }
}
