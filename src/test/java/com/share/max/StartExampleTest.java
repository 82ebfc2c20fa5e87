package com.share.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.splash.SelectLanguageActivity;
import com.syvano.login.TGLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The start example (README "The start"): starts the backend stand-in, boots the app as its manifest
 * names it, launches the launcher activity and the screen it hands on to, prints what each shows and
 * saves a picture of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExampleTest {

    @Test
    public void theLauncherLeadsANewUserToTheLoginScreen() throws Exception {
        Backend.start();
        // A new user: no session that an earlier test signed in (the session outlives each test's app).
        app.userconfig.UserSession.getInstance().clearSession();
        assertEquals(ShareMaxApp.class, RuntimeEnvironment.getApplication().getClass());
        Activity launcher = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(launcher);

        // No one is signed in: the launcher's language step hands on to the login screen.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(TGLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(TGLoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Its phone button shows its word.
        assertTrue(show(login).contains(login.getString(R.string.login_platform_phone)));
    }

    /** Prints the activity and its visible texts and saves its picture as target/start-<activity>.png. */
    static List<String> show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath());
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
