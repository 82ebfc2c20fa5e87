/*
 * Shows a bottom sheet of movie items for a title. It first fills the list with the items passed
 * in, then asks a RoomListPresenter to load items for the same title. The presenter hands results
 * back through onRefreshDataSet, which replaces the adapter contents. A swipe to refresh and
 * notifyList both run that same load. The presenter is attached in initWidgets before the first
 * load and is detached when the dialog leaves the window.
 */
package com.brivotec.chat.chatroom.movie;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aspsine.irecyclerview.EndlessRecyclerView;
import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.chat.widgets.VoiceWaveView;
import com.simple.mvp.views.RefreshMvpView;

import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;
import app.chatroom.view.RoomListPresenter;
import app.chatroom.model.KeyedItem;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import video.player.util.TimeFormatter;

import java.util.List;

public class MovieListDialog extends BaseDialog3 implements RefreshMvpView<KeyedItem> {

    /**
     * Only used to fill the adapter once in initWidgets; presenter results are never written back
     * into this list.
     */
    public final List<KeyedItem> movies;
    public final String title;

    public MovieListDialog(Context context, List<KeyedItem> movies, String title) {
        super(context);
        this.movies = movies;
        this.title = title;
    }

    /**
     * Builds and shows the dialog in one step; the returned instance lets the caller run reloads
     * later through notifyList.
     */
    public static MovieListDialog showMovieList(Context context, List<KeyedItem> movies,
                                                String title) {
        MovieListDialog dialog = new MovieListDialog(context, movies, title);
        DialogUtils.showDialog(dialog);
        return dialog;
    }

    public EndlessRecyclerView recyclerView;
    public MovieAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RoomListPresenter presenter;

    @Override
    public int getContentLayout() {
        return R.layout.movie_list_dialog;
    }

    @Override
    public void initWidgets() {
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (EndlessRecyclerView) this.findViewById(R.id.recycler_view);
        adapter = new MovieAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);
        ViewStub emptyViewStub = (ViewStub) this.findViewById(R.id.vs_empty);
        recyclerView.l(emptyViewStub);
        // The passed-in items appear at once, before the presenter's first load returns.
        adapter.addAll2(this.movies);
        adapter.notifyDataSetChanged();
        presenter = new RoomListPresenter();
        // A pull reloads by the same title, and the spinner is stopped in onRefreshDataSet when
        // the result arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MovieListDialog.this.presenter != null) {
                    MovieListDialog.this.presenter.loadRooms(MovieListDialog.this.title);
                }
            }
        });
        // The presenter gets this view and context before the first load is requested.
        this.presenter.attach(this.getContext(), this);
        this.presenter.loadRooms(this.title);
    }

    /**
     * Re-runs the load by title, and does nothing if initWidgets has not yet created the
     * presenter.
     */
    public void notifyList() {
        if (this.presenter != null) {
            this.presenter.loadRooms(this.title);
        }
    }

    @Override
    public void onAttachedToWindow() {
        Window window = this.getWindow();
        if (window != null) {
            // The sheet takes three quarters of the screen height, e.g. 1920 px gives 1440 px. The
            float w = (float) DisplayUtils.getScreenHeight();
            // Width fills the screen, and the float math is then truncated, e.g. a 1921 px screen
            // gives 1921 / 4 * 3 = 1440.75, which becomes 1440 px.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (w / 4.0F * 3.0F));
            WindowManager.LayoutParams params = window.getAttributes();
            // BOTTOM anchors the sheet to the bottom edge.
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            this.getWindow().setWindowAnimations(R.style.BottomInOutDialogAnimation);
        }

        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDetachedFromWindow() {
        // The presenter is released from this view before the superclass teardown runs.
        if (this.presenter != null) {
            this.presenter.detach();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onRefreshDataSet(List<KeyedItem> itemList) {
        // Clearing first makes each result replace the list instead of adding to it, e.g. a reload
        // that returns 3 items after 5 leaves 3 rows; it also ends the swipe spinner.
        this.adapter.clear3();
        this.adapter.addAll2(itemList);
        this.refreshLayout.setRefreshing(false);
    }

    public static class MovieAdapter extends ItemAdapter<KeyedItem, MovieViewHolder> {

        @Override
        @NonNull
        public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the movie item layout.
            return new MovieViewHolder(this.inflate2(R.layout.movie_item, parent));
        }
    }

    public static class MovieViewHolder extends BaseViewHolder<KeyedItem> {

        public TextView titleText;
        public TextView durationText;
        public ImageView thumbnailView;
        public VoiceWaveView waveView;

        public MovieViewHolder(View view) {
            super(view);
            this.titleText = (TextView) this.findView(R.id.movie_title_text);
            this.durationText = (TextView) this.findView(R.id.movie_duration_text);
            this.thumbnailView = (ImageView) this.findView(R.id.movie_thumbnail);
            this.waveView = (VoiceWaveView) this.findView(R.id.voice_wave_view);
        }

        @Override
        public void attachItem(KeyedItem data, int offset) {
            super.attachItem(data, offset);
            // The duration text comes from the item's timestamp, and Glide loads the thumbnail
            // from its description using the application context.
            this.durationText.setText(TimeFormatter.formatDuration(data.timestamp));
            this.titleText.setText(data.label);
            Glide.with(AppContextHolder.getAppContext()).load(data.description).into(this.thumbnailView);
            View v = this.waveView;
            // Holders are recycled, so both branches are needed: a holder that once showed row 0
            // must hide and stop its wave when it is bound to another row.
            if (offset == 0) {
                v.setVisibility(View.VISIBLE);
                this.waveView.startAnimation();
            } else {
                v.setVisibility(View.GONE);
                this.waveView.stopAnimation();
            }
        }
    }
}
