/*
 * Shows templates as a horizontal gallery of cards, with a guide card fixed at position 0. attach
 * stores the container and listener and builds the recycler view, gallery layout manager and
 * adapter. A scroll listener marks user scrolling. The selection listener uses that mark to track
 * swipes, update the current position and request more templates when the second-to-last card is
 * selected, at most once until appendTemplates runs. appendTemplates adds only templates not
 * already present and resets both flags.
 */
package audio.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.audio.R;
import com.brivotec.view.GalleryLayoutManager;
import com.syvano.audio.AudioTemplate;

import app.analytics2.AudioEventTracker;
import app.audio.card2.AudioCardHolder;
import app.audio.card2.AudioGuideCardHolder;
import app.audio.card2.PlainAudioCardHolder;
import app.audio.card2.UserAudioCardHolder;
import app.core.gallery.CardItemTransformer;
import app.ui.adapter.DelegateAdapter;
import e.u.ui.CollectionUtils;
import com.aspsine.irecyclerview.OnLoadMoreListener;

import java.util.List;

public class TemplateListView implements TemplateView {
    public DelegateAdapter<AudioTemplate, ?> adapter;
    public GalleryLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Passed to createAdapter when the views are built, so it must be set before attach to take
     * effect.
     */
    public boolean guideEnabled = false;
    public OnLoadMoreListener loadMoreListener;
    public ViewGroup container;
    /**
     * Keeps load-more to one request at a time; appendTemplates clears it even when the appended
     * list is empty.
     */
    public boolean loadingMore;
    /**
     * Adapter position, where 0 is the guide card.
     */
    public int currentPosition = 0;

    /**
     * Set by any scroll callback and cleared after an append, so selections are only handled after
     * the list has scrolled.
     */
    public boolean userScrolling = false;

    @Override
    public void release() {

    }

    @Override
    public void attach(ViewGroup cont, OnLoadMoreListener listener) {
        this.container = cont;
        this.loadMoreListener = listener;
        if (container != null) {
            initView();
        }
    }

    @Override
    public void appendTemplates(List<AudioTemplate> templates) {
        loadingMore = false;
        if (adapter != null && CollectionUtils.isNotEmpty(templates)) {
            // Drops entries equal to ones already shown; this changes the caller's list in place.
            templates.removeAll(adapter.getItems());
            adapter.getItems().addAll(templates);
            adapter.notifyDataSetChanged();
            userScrolling = false;
        }
    }

    @Override
    public AudioTemplate getCurrentTemplate() {
        // Position 0 holds the blank guide placeholder, so before any swipe this returns that
        // placeholder rather than a real template.
        return adapter != null ? adapter.getItem(currentPosition) : null;
    }


    public DelegateAdapter<AudioTemplate, ?> createAdapter(boolean plain) {
        DelegateAdapter<AudioTemplate, AudioCardHolder> adapter = new DelegateAdapter<AudioTemplate, AudioCardHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Only position 0 uses the guide view type; every other position is a normal card.
                return position == 0 ? 0 : 1;
            }

            @Override
            public void onBindViewHolder(AudioCardHolder viewHolder, int pos) {
                // Sets the plain flag on every bind, before the base binding runs.
                viewHolder.setSocial(plain);
                super.onBindViewHolder(viewHolder, pos);
            }
        };

        adapter.register(0, R.layout.item_voice_card_guide, AudioGuideCardHolder.class);
        adapter.register(1, R.layout.item_voice_card, plain ? PlainAudioCardHolder.class : UserAudioCardHolder.class);
        // Blank placeholder that fills position 0 for the guide card; real templates follow it.
        adapter.addFirst(new AudioTemplate());
        return adapter;
    }

    public final void initView() {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_tempalte_list, container, true);
        recyclerView = view.findViewById(R.id.rv_card_list);
        layoutManager = new GalleryLayoutManager(0);
        layoutManager.setItemTransformer(new CardItemTransformer());
        layoutManager.attach(recyclerView, 1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                userScrolling = true;
            }
        });
        layoutManager.setOnItemSelectedListener((recyclerView, item, position) -> {
            if (userScrolling) {
                trackSwipe(position);
                TemplateListView.this.currentPosition = position;
                // Example: with the guide plus 9 templates (10 items), selecting position 8
                // requests more.
                if (position == adapter.getItemCount() - 2) {
                    AudioTemplate template = adapter.getLastItem();
                    if (template == null) {
                        return;
                    }

                    if (!loadingMore && TemplateListView.this.loadMoreListener != null) {
                        loadingMore = true;
                        TemplateListView.this.loadMoreListener.onLoadMore();
                    }
                }
            }
        });

        adapter = createAdapter(this.guideEnabled);
        adapter.setOnItemClickListener((template, position) -> {
            layoutManager.scrollToPosition(position);
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must run before currentPosition is updated, since it compares against the old position:
     * moving from 3 to 4 reports "left", and from 4 to 3 reports "right".
     */
    public void trackSwipe(int curPos) {
        String direction = (curPos > currentPosition) ? "left" : "right";
        AudioEventTracker.swipeAudioTemplate(direction, "audio_feed");
    }
}
