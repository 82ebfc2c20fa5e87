/*
 * Drives a first sign-in end to end under Robolectric with native graphics. Each screen is built
 * from the intent its predecessor started, and a screen opened for a result is run with scripted
 * clicks before its answer goes back. Against the in-process Backend, the test logs in by SMS and
 * fills in the profile: name, gender, birthday through a date dialog, country from a list, and an
 * avatar cropped from a photo placed in a fake MediaStore. It then reads the backend's user record
 * to check each stored value.
 */
package com.syvano.verify.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.media.picker.MediaLoaderTest;
import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.brivotec.user.ui.login.activity.SmsVerifyActivity;
import com.brivotec.user.ui.login.widgets.verify.VerificationCodeLayout;
import com.google.android.gms.auth.api.credentials.HintActivity;
import com.share.max.app.AppStart;
import com.share.max.mvp.splash.SelectLanguageActivity;
import com.syvano.ChoosePhotoActivity;
import com.syvano.TGLocal;
import com.syvano.compose.R;
import com.syvano.login.TGLoginActivity;
import com.syvano.login.local.SelectLocalActivity;
import com.syvano.login.sms.TGSmsLoginActivity;
import com.syvano.login.sms.TGSmsVerifyActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Consumer;

/**
 * A new user from the launcher: logs in by SMS, then completes the profile (name, gender, birthday,
 * country and an avatar cropped from a gallery photo); the backend holds each value under its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewUserProfileTest {

    /** The phone's gallery: the MediaStore rows the test puts in, each opened from its file. */
    public static class Gallery extends MediaLoaderTest.Files {
        /**
         * Matches the URI's last segment against column 0 of each test row and opens the path in
         * column 1 read-only. An id with no row throws FileNotFoundException naming the URI.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            for (String[] row : MediaLoaderTest.rows) {
                if (row[0].equals(uri.getLastPathSegment())) {
                    return ParcelFileDescriptor.open(new File(row[1]), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
            throw new FileNotFoundException(uri.toString());
        }
    }

    @After
    public void clearPhone() {
        // The test sets this property to a phone number, and it is cleared afterwards so it does
        // not reach later tests in the same JVM.
        System.clearProperty(HintActivity.SETTING);
    }

    /** Runs the screen that an activity asked a result of, with the user's clicks, and hands its answer back. */
    public static void answer(Activity asking, Class<? extends Activity> screenClass, Consumer<Activity> clicks) throws Exception {
        // Requests for other screens are skipped until one whose component class matches
        // screenClass. Requests already consumed are not seen again.
        ShadowActivity.IntentForResult request = shadowOf(asking).getNextStartedActivityForResult();
        while (!screenClass.getName().equals(request.intent.getComponent().getClassName())) {
            request = shadowOf(asking).getNextStartedActivityForResult();
        }
        // The screen is built from the intent the asker sent, so it gets the same extras and the
        // result can be matched to that request.
        Activity screen = Robolectric.buildActivity(screenClass, request.intent).setup().get();
        // Runs work the screen posted during setup before the clicks are made.
        shadowOf(Looper.getMainLooper()).idle();
        clicks.accept(screen);
        // The result code and data are read only after the screen is finishing, which is when it
        // has set them.
        AppStart.idleUntil(screen::isFinishing);
        // Delivers the screen's result to the asker as the answer to the matched request.
        shadowOf(asking).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks the date in the birthday picker that the view opens. */
    public static void pickBirthday(View birthday, int year, int month, int day) {
        birthday.performClick();
        // The click must have shown a DatePickerDialog, since it is cast from the latest dialog.
        // The month passed in is zero-based as in DatePicker, so 6 is July.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks a country of one language in the country list that the screen opened. */
    public static void pickCountry(Activity asking, String name) throws Exception {
        answer(asking, SelectLocalActivity.class, screen -> {
            SelectLocalActivity countries = (SelectLocalActivity) screen;
            try {
                // The country list fills asynchronously, so rows are not searched until the
                // adapter has items.
                AppStart.idleUntil(() -> !countries.adapter.getItems().isEmpty());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            int row = 0;
            // Linear search by name. A name that is not in the list runs past the end and throws
            // IndexOutOfBoundsException.
            while (!name.equals(((TGLocal) countries.adapter.getItems().get(row)).name)) {
                row++;
            }
            // findViewHolderForAdapterPosition returns a holder only for a row that is laid out,
            // so the chosen country must be on screen.
            countries.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        });
    }

    /** Puts a 60x40 photo in the gallery; returns nothing, the gallery lists it. */
    public static void photoInGallery() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/me.jpg");
        photo.getParentFile().mkdirs();
        // The photo is 60 wide and 40 high, so a square crop of it is 40x40, which changeAvatar
        // asserts.
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Any rows from an earlier test are dropped, leaving one row: id 7 in column 0 and the
        // file path in column 1, which Gallery.openFile matches by id.
        MediaLoaderTest.rows.clear();
        MediaLoaderTest.rows.add(new String[] {"7", photo.getAbsolutePath(), "1", "image/jpeg"});
        // Registers Gallery under the MediaStore authority, so gallery queries and file opens
        // resolve to these rows.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Taps the avatar, picks the gallery's photo and crops it; the avatar saved must be its square crop. */
    public static void changeAvatar(Activity screen, View avatar) throws Exception {
        // Both storage permissions are granted before the tap, so the avatar flow runs with them
        // already held.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        avatar.performClick();
        answer(screen, ChoosePhotoActivity.class, activity -> {
            ChoosePhotoActivity gallery = (ChoosePhotoActivity) activity;
            try {
                AppStart.idleUntil(() -> gallery.galleryAdapter.getItemCount() > 0);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Position 0 is the only photo put in the gallery.
            gallery.galleryView.findViewHolderForAdapterPosition(0).itemView.performClick();
        });
        answer(screen, CropImageActivity.class, activity -> ((CropImageActivity) activity).cropButton.performClick());
        // The record is looked up by the session's current user id. The avatar field appears only
        // after the upload, hence the wait that follows.
        JSONObject held = Backend.get().user.users.get(UserSession.getInstance().getCurrentUser().id);
        AppStart.idleUntil(() -> held.has("avatar"));
        String avatarUrl = held.getString("avatar");
        // The stored bytes are found by the URL's last path segment, the part after the final '/'.
        byte[] saved = Backend.get().shell.files.get(avatarUrl.substring(avatarUrl.lastIndexOf('/') + 1));
        Bitmap cropped = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        // Source 60x40, square crop 40x40: the shorter side sets both dimensions.
        assertEquals(40, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
    }

    @Test
    public void aNewUserLogsInBySmsAndCompletesTheProfile() throws Exception {
        Backend.start();
        // A new install: no one signed in (an earlier test may have left its user in the session).
        UserSession.getInstance().clearSession();
        // The SMS code is later read from the inbox under the same number without its '+',
        // 919800000301.
        System.setProperty(HintActivity.SETTING, "+919800000301");
        photoInGallery();

        Activity launcher = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // SmsLoginFlowTest.started supplies the intent the previous screen started for the named
        // class, and the next screen is built from it.
        TGLoginActivity loginScreen = Robolectric.buildActivity(TGLoginActivity.class,
                SmsLoginFlowTest.started(launcher, TGLoginActivity.class)).setup().get();
        ViewGroup platforms = loginScreen.findViewById(com.brivotec.user.ui.login.sms.R.id.login_platform_layout);
        // The first platform button in the login layout begins the phone login. Its number request
        // is answered on the next line.
        platforms.getChildAt(0).findViewById(com.brivotec.user.ui.login.sms.R.id.platform_login_btn).performClick();
        SmsLoginFlowTest.answer(loginScreen, HintActivity.class);
        Activity phoneScreen = Robolectric.buildActivity(TGSmsLoginActivity.class,
                SmsLoginFlowTest.started(loginScreen, TGSmsLoginActivity.class)).setup().get();
        // Advances the main looper's clock by 200 ms, so delayed work on the phone screen runs
        // before the code screen's intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        SmsVerifyActivity codeScreen = Robolectric.buildActivity(TGSmsVerifyActivity.class,
                SmsLoginFlowTest.started(phoneScreen, TGSmsVerifyActivity.class)).setup().get();
        ((VerificationCodeLayout) codeScreen.findViewById(com.brivotec.user.ui.login.sms.R.id.verify_code_layout))
                .setText(Backend.get().user.smsInbox.get("919800000301"));
        CompleteUserActivity profileScreen = Robolectric.buildActivity(CompleteUserActivity.class,
                SmsLoginFlowTest.started(codeScreen, CompleteUserActivity.class)).setup().get();
        // Lets the profile screen's posted setup work run before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) profileScreen.findViewById(R.id.et_login_username)).setText("Asha");
        profileScreen.findViewById(R.id.ll_girl_container).performClick();
        pickBirthday(profileScreen.findViewById(R.id.ll_select_user_birthday), 1999, 6, 4);
        profileScreen.findViewById(R.id.ll_country).performClick();
        pickCountry(profileScreen, "USA");
        changeAvatar(profileScreen, profileScreen.findViewById(R.id.user_avatar_container));
        profileScreen.findViewById(R.id.btn_submit).performClick();

        // The record is fetched before waiting, and its fields are read once the profile screen is
        // finishing.
        JSONObject held = Backend.get().user.users.get(UserSession.getInstance().getCurrentUser().id);
        AppStart.idleUntil(profileScreen::isFinishing);
        assertEquals("Asha", held.getString("name"));
        assertEquals("girl", held.getString("gender"));
        // Picked as 1999, month 6, day 4; stored as 1999-07-04, so the month is saved one-based.
        assertEquals("1999-07-04", held.getString("birthday"));
        // Picking "USA" stores the country code "us" and the language "en".
        assertEquals("us", held.getString("country"));
        assertEquals("en", held.getString("lang"));
        // The avatar URL must begin with the backend's base URL, taken from its system property.
        assertTrue(held.getString("avatar").startsWith(System.getProperty(Backend.URL_PROPERTY)));
    }
}
