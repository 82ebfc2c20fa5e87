/*
 * Checks how InflaterDelegate picks an AppCompat delegate by language. setUp clears the singleton
 * and builds a new one with "ar" as its only RTL language. Its RTL factory returns a
 * UIAppCompatDelegate that creates a Button for the name "TextView". With the language "AR" the
 * instance reports RTL support, and its delegate becomes the inflater's Factory2 and swaps the
 * view. With "en" it returns a plain UIAppCompatDelegate that creates no view for a TextView.
 */
package androidx.appcompat.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.UIAppCompatDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InflaterDelegateTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // The instance is a static singleton; clearing it means getInstance returns the one
        // configured by the Builder below, not one left by another test.
        InflaterDelegate.sInstance = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        new InflaterDelegate.Builder()
                .setRTLDelegateFactory((host, callback) -> new UIAppCompatDelegate(host, host.getWindow(), callback) {
                    @Override
                    public View createView(View parent, String name, Context context, AttributeSet attrs) {
                        return "TextView".equals(name) ? new Button(context, attrs) : super.createView(parent, name, context, attrs);
                    }
                })
                .addRtlLanguage("ar").build();
    }

    @Test
    public void anRtlLanguageGetsTheFactorysDelegateThatSwapsViewsWhileInflating() {
        // Upper-case "AR" still matches the "ar" registered in setUp, so the language check
        // ignores case.
        InflaterDelegate.getInstance().setCurrentLanguage("AR");
        assertTrue(InflaterDelegate.getInstance().isSupportRtl());
        UIAppCompatDelegate delegate = InflaterDelegate.getInstance().create(activity, activity);
        delegate.installViewFactory();

        LayoutInflater inflater = LayoutInflater.from(activity);
        // installViewFactory made the delegate itself the inflater's Factory2, so every inflation
        // goes through its createView.
        assertSame(delegate, inflater.getFactory2());
        View view = inflater.getFactory2().onCreateView(null, "TextView", activity, null);
        assertEquals(Button.class, view.getClass());
    }

    @Test
    public void otherLanguagesGetThePlainDelegate() {
        InflaterDelegate.getInstance().setCurrentLanguage("en");
        assertFalse(InflaterDelegate.getInstance().isSupportRtl());
        UIAppCompatDelegate delegate = InflaterDelegate.getInstance().create(activity, activity);
        assertEquals(UIAppCompatDelegate.class, delegate.getClass());
        // The plain delegate returns null for this name, meaning it makes no view of its own here.
        assertEquals(null, delegate.createView(null, "TextView", activity, null));
    }
}
