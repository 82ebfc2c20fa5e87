package com.share.max.app;

import static org.junit.Assert.assertTrue;

import app.thread.AsyncDbTask;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Waits for the work that the app's start does in the background, so that a test doesn't race it. */
public final class AppStart {

    /** The start's tasks on the app's executor: its init task sets the app's own event logger, among others. */
    public static void awaitTasks() throws InterruptedException {
        ShareMaxApp app = (ShareMaxApp) RuntimeEnvironment.getApplication();
        app.executor.shutdown();
        assertTrue(app.executor.awaitTermination(20, TimeUnit.SECONDS));
    }

    /** The start's database thread, which opens the app's database, and the database tasks queued meanwhile. */
    public static void awaitDatabase() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("data-sdk-thread")) {
                thread.join(20000);
            }
        }
        AsyncDbTask.singleThreadExecutor.submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    /** The user signs out as the app's logout does: of the IM channel, then of the session. */
    public static void signOut() {
        settleWorkers();
        com.brivotec.im.ChatroomIM.getInstance().onLogout();
        app.userconfig.UserSession.getInstance().clearSession();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app's worker threads (the impression queues, the status scanner) hand their analytics to the main thread:
     * they finish in the test that started them, not while the next test's app is made.
     */
    public static void settleWorkers() {
        try {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof e.i0.v0.impression.ImpressionDispatcher) {
                    for (int i = 0; i < 200 && !((e.i0.v0.impression.ImpressionDispatcher) thread).queue.isEmpty(); i++) {
                        Thread.sleep(10);
                    }
                } else if (thread instanceof e.i0.v0.impression2.ImpressionDispatcher2) {
                    for (int i = 0; i < 200 && !((e.i0.v0.impression2.ImpressionDispatcher2) thread).queue.isEmpty(); i++) {
                        Thread.sleep(10);
                    }
                } else if (thread.getName().equals("whatsapp_media_scanner")) {
                    thread.join(5000);
                }
            }
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads included), for up to 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** As idleUntil, with the main looper's clock running on (50 ms a pass), so that delayed work comes due. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The address of a picture in the colour that the backend serves. */
    public static String picture(String name, int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Backend.get().shell.files.put(name, png.toByteArray());
        return System.getProperty(Backend.URL_PROPERTY) + "files/" + name;
    }

    /** Whether the view shows a loaded picture in the colour (a placeholder is none). */
    public static boolean shows(ImageView view, int color) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == color;
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Builds the screen as the system starts it (created, started, resumed), kept for closeScreens. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(0, controller);
        return controller.get();
    }

    /** Destroys the screens that open built, newest first, so none stays subscribed to the app's singletons. */
    public static void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }
}
