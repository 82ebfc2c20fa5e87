/*
 * Shows music in one of three modes chosen by the "style" extra. Result mode lists the stored
 * music and plays a row on click. Append mode scans local music after storage permission is
 * granted and lets rows be checked for adding. Edit mode adds drag reordering, saving and
 * deletion. MixingConfigStore holds the saved list and the selected index. The activity registers
 * with the shared MusicMixPlayer so that playback states update the icon of the current music's
 * row. Presenters are attached in initWidgets and detached in onDestroy.
 */
package com.brivotec.chat.music;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.music.mix.Music;
import com.brivotec.chat.music.scanner.ScannerMvpView;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.audio.player2.ChatAudioStateListener;
import app.audio.player2.PlaybackState;
import chat.notify.LoadingDialog;
import music.mixing.MusicListPresenter;
import music.mixing.MusicMixingAdapter;
import music.mixing.MusicMixingViewHolder;
import app.chat.music.MixingConfigStore;
import app.chat.music.MusicMixPlayer;
import app.chat.scan.MusicScanPresenter;
import app.chat.touch.TouchCallback;
import app.permission2.PermissionRequest;
import e.u.ui.CollectionUtils;
import e.u.ui.callback.ItemClickListener;
import app.util2.DialogUtils;

import java.util.List;

public class MusicListActivity extends BaseAppCompatActivity implements ScannerMvpView, ChatAudioStateListener, ItemClickListener<Music>, MusicListMvpView {

    /**
     * Mode codes carried in the "style" extra; EDIT_STYLE (3) is declared further down. Any other
     * value skips the mode-specific setup.
     */
    public static final int RESULT_STYLE = 1;
    public static final int APPEND_STYLE = 2;

    public MusicMixingAdapter adapter;
    public RecyclerView recyclerView;
    public LoadingDialog loadingDialog;
    public MusicScanPresenter scanner;
    public MusicListPresenter presenter;
    public TextView titleView;
    public TextView editButton;
    public TextView submitButton;
    public static final int EDIT_STYLE = 3;
    public View emptyView;
    public int style;

    /**
     * Path of the last music played from a click in result mode, returned by getPath; it stays
     * empty until such a click.
     */
    public String path = "";
    /**
     * Last state passed to onState and returned by getState; null until the first state arrives.
     */
    public PlaybackState state;

    /**
     * Each mode switch from the buttons starts a new instance on top of the current one.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, MusicListActivity.class);
        starter.putExtra("style", type);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mixing_list;
    }

    @Override
    public void initWidgets() {
        presenter = new MusicListPresenter();
        presenter.i(this, this);

        // A missing extra falls back to result mode, and the presenter and the adapter receive the
        // same mode.
        style = getIntent().getIntExtra("style", RESULT_STYLE);
        presenter.setMode(style);

        editButton = findViewById(R.id.edit);
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        titleView = findViewById(R.id.title);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MusicMixingAdapter(style);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        submitButton = findViewById(R.id.tv_submit);

        emptyView = findViewById(R.id.refresh_empty_view);

        // Runs after every view is looked up, because each setup method uses the edit, submit,
        // title and recycler views.
        setupViewForStyle();
        // Paired with removeCallback in onDestroy, so the shared player stops calling a destroyed
        // activity.
        MusicMixPlayer.getInstance().addCallback(this);
    }

    public final void setupViewForStyle() {
        switch (style) {
            case RESULT_STYLE:
                setupResultView();
                break;
            case APPEND_STYLE:
                setupAppendView();
                break;
            case EDIT_STYLE:
                setupEditView();
                break;
            default:
                break;
        }
    }

    public final void setupEditView() {
        // The touch helper lets TouchCallback reorder the adapter's rows by dragging.
        ItemTouchHelper.Callback callback = new TouchCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        editButton.setVisibility(View.VISIBLE);
        submitButton.setBackgroundResource(R.drawable.bg_mixing_round_red);

        // Edit mode loads the stored list once here; only result mode reloads it in onResume.
        refreshList();

        editButton.setText(getString(R.string.save));
        // Saves the adapter's current order. onSaved finishes the activity when the presenter
        // reports back.
        editButton.setOnClickListener(view -> presenter.saveList(adapter.getItems()));

        titleView.setText(getResources().getString(R.string.my_music));
        submitButton.setText(getResources().getString(R.string.delete));
        submitButton.setOnClickListener(view -> presenter.deleteMusic(adapter.getItems()));
    }

    public final void setupResultView() {
        editButton.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.my_music));
        submitButton.setText(getResources().getString(R.string.add_music));
        submitButton.setBackgroundResource(R.drawable.bg_guide_gradient_green_drak2light);
        // Both buttons open new instances; when they close, onResume reloads this result-mode
        // list.
        submitButton.setOnClickListener(view -> MusicListActivity.start(MusicListActivity.this, APPEND_STYLE));

        editButton.setOnClickListener(view -> {
            MusicListActivity.start(MusicListActivity.this, EDIT_STYLE);
        });
    }

    public final void setupAppendView() {
        editButton.setVisibility(View.GONE);
        titleView.setText(getResources().getString(R.string.add_music));
        submitButton.setText(getResources().getString(R.string.confirm_adding));
        submitButton.setBackgroundResource(R.drawable.bg_guide_gradient_green_drak2light);
        submitButton.setOnClickListener(view -> presenter.saveList(adapter.getItems()));

        startScanning();
    }

    /**
     * Reads the saved list from MixingConfigStore. An empty list resets the index to 0 and shows
     * the empty view. Otherwise the adapter's items are replaced, and after 300 ms a "start" or
     * "pause" state, taken from isPlaying, is sent to onState so the current row shows the right
     * icon. The delay gives the new rows time to be laid out, because onState finds the row with
     * findViewHolderForAdapterPosition, which gives no holder for rows that are not bound.
     */
    public final void refreshList() {
        List<Music> musicList = MixingConfigStore.getInstance().getMusicList();
        if (CollectionUtils.isEmpty(musicList)) {
            MixingConfigStore.getInstance().setIndex(0);

            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.addItems(musicList);

            recyclerView.postDelayed(
                    () -> MusicListActivity.this.onState(
                            PlaybackState.of(MusicMixPlayer.getInstance().isPlaying() ? "start" : "pause")),
                    300);
        }
    }

    @Override
    public void onBackPressed() {
        // Back saves the adapter items in every mode before finishing, including append mode.
        presenter.saveList(adapter.getItems());

        super.onBackPressed();
    }

    /**
     * The scanner is created on first use and reused after that. A scan starts only once storage
     * permission is granted; a denial leaves the list unchanged.
     */
    public final void startScanning() {
        if (scanner == null) {
            scanner = new MusicScanPresenter();
            scanner.i(this, this);
        }

        PermissionRequest.forSdcard().requestPermissions(this, granted -> {
            if (!granted) {
                return;
            }

            scanner.scanLocalMusic();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (scanner != null) {
            scanner.j();
        }
        presenter.j();

        MusicMixPlayer.getInstance().removeCallback(this);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        DialogUtils.showDialog(loadingDialog);
    }

    @Override
    public void onScanSuccess(List<Music> musicList) {
        // An empty scan shows the empty view and stops before the adapter is touched, so earlier
        // rows stay in the adapter.
        if (CollectionUtils.isEmpty(musicList)) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        List<Music> customMusicItems = MixingConfigStore.getInstance().getMusicList();
        // Marks each scanned item that is already in the saved list as added; contains relies on
        // Music.equals.
        for (Music music : musicList) {
            if (customMusicItems.contains(music)) {
                music.setAdded(true);
            }
        }

        adapter.clear();
        adapter.addItems(musicList);
    }

    @Override
    public void onClick(Music music, int position) {
        // In result mode a click plays the music. A click on a row other than the stored index
        // first sends "stop" through onState before the index moves, so the row found for the
        // current music loses its icon before the new one is selected.
        if (style == RESULT_STYLE) {
            if (MixingConfigStore.getInstance().getIndex() != position) {
                MusicListActivity.this.onState(PlaybackState.of("stop"));
            }

            MixingConfigStore.getInstance().setIndex(position);
            path = music.getPath();
            MusicMixPlayer.getInstance().playPath(path, false);
            return;
        }

        // In the other modes a click toggles the row's checked state. Nothing happens if the row
        // has no bound holder.
        MusicMixingViewHolder viewHolder = (MusicMixingViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if(viewHolder != null) {
            viewHolder.toggleChecked();
        }
    }

    /**
     * Finds the position of the store's current music in the adapter items by equals and returns
     * that row's holder. If the current music is null or not in the list, position 0 is used. For
     * example, with items [A, B, C], current B gives row 1 and current D gives row 0. The result
     * is null when there is no adapter, the list is empty, or that row is not bound.
     */
    public final MusicMixingViewHolder getCurrentViewHolder() {
        if (adapter == null) {
            return null;
        }

        Music currentMusic = MixingConfigStore.getInstance().getCurrentMusic();
        List<Music> musicList = adapter.getItems();
        if (CollectionUtils.isEmpty(musicList)) {
            return null;
        }

        int position = 0;
        if (currentMusic != null && musicList.contains(currentMusic)) {
            for (int i = 0; i < musicList.size(); i++) {
                Music music = musicList.get(i);
                if (music.equals(currentMusic)) {
                    position = i;
                    break;
                }
            }
        }

        return (MusicMixingViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void dimissLoading() {
        if (loadingDialog != null) {
            DialogUtils.dismissDialog(loadingDialog);
        }
    }

    @Override
    public void onSaved() {
        finish();
    }

    @Override
    public void onDeleted(List<Music> mixings) {
        // Replaces the adapter's items in place with the list the presenter returns. The empty
        // view appears only when nothing is left.
        adapter.getItems().clear();
        adapter.getItems().addAll(mixings);
        adapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(mixings)) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onState(PlaybackState state) {
        // The state is stored before the row lookup, so getState returns the latest state even
        // when no row is found.
        this.state = state;

        MusicMixingViewHolder currentViewHolder = getCurrentViewHolder();
        if (currentViewHolder == null) {
            return;
        }

        // start and resume show the playing icon, pause shows the idle icon, and stop, complete
        // and error hide it. Other names are ignored.
        switch (state.name) {
            case "start":
            case "resume":
                currentViewHolder.showPlayingIcon();
                break;
            case "pause":
                currentViewHolder.showIdleIcon();
                break;
            case "stop":
            case "complete":
            case "error":
                currentViewHolder.hidePlayingIcon();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only result mode reloads on resume, which picks up changes saved by the edit or append
        // instances it started.
        if (style == RESULT_STYLE) {
            refreshList();
        }
    }

    @Override
    public PlaybackState getState() {
        return state;
    }
}
