/*
 * Checks that stickers handed to the presenter are shown and written to the sticker table. It also
 * checks that a fresh presenter reading only the table shows them again, ordered. Database work
 * runs on the single-thread executor and results come back on the main looper, so each step is
 * followed by finishDbTasks before the lists collected in shown are counted.
 */
package com.brivotec.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.camera.sticker.Sticker;
import app.core.ui.context.AppContextHolder;
import app.database.DatabaseConfig;
import com.share.max.app.AppStart;
import app.thread.AsyncDbTask;

/** The camera's stickers are kept in their table, and a later camera screen shows them from it. */
@RunWith(RobolectricTestRunner.class)
public class StickerPresenterTest {
    /**
     * Every list passed to any attached view is appended here, so its size counts how many times
     * stickers were shown.
     */
    final List<List<Sticker>> shown = new ArrayList<>();

    @Before
    public void openDatabase() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        AppStart.awaitDatabase();
        DatabaseConfig config = new DatabaseConfig(RuntimeEnvironment.getApplication());
        config.setVersion(22);
        config.setName("syvano.db");
        config.open();
    }

    /**
     * An empty task submitted and awaited on the single-thread executor finishes only after every
     * task queued before it. Idling the main looper then delivers their posted results. Three
     * rounds let a database task settle when it posts to the main thread and that queues further
     * work.
     */
    static void finishDbTasks() throws Exception {
        for (int i = 0; i < 3; i++) {
            AsyncDbTask.singleThreadExecutor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    StickerPresenter attach() {
        StickerPresenter presenter = new StickerPresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), (StickerPresenter.StickerMvpView) shown::add);
        return presenter;
    }

    @Test
    public void stickersAreCachedAndShownAgainFromTheTable() throws Exception {
        Sticker heart = new Sticker("s1", "http://cdn/heart.png");
        heart.order = 1;
        Sticker star = new Sticker("s2", "http://cdn/star.png");
        // star has the lower order, so it must come first when read back even though it was passed
        // second.
        star.order = 0;
        attach().cacheAndShowStickers(Arrays.asList(heart, star));
        finishDbTasks();
        assertEquals(1, shown.size());

        // A second presenter starts with nothing in memory, so what it shows can only come from
        // the table.
        attach().loadLocalStickers();
        finishDbTasks();
        assertEquals(2, shown.size());
        List<Sticker> cached = shown.get(1);
        // read back in their order
        assertEquals("s2", cached.get(0).stickerId);
        assertEquals("http://cdn/heart.png", cached.get(1).url);
    }
}
