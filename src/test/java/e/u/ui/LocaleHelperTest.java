/*
 * Tests LocaleHelper.wrapContext, which returns a context whose configuration uses the chosen
 * language. The language may be given alone, or as language and country joined by an underscore.
 * Arabic gets a right-to-left layout direction, and an empty choice returns the given context
 * itself.
 */
package e.u.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    public final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void theChosenLanguageSetsTheLocaleAndTheLayoutDirection() {
        Application app = RuntimeEnvironment.getApplication();

        Context arabic = LocaleHelper.wrapContext(app, "ar");
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getResources().getConfiguration().getLayoutDirection());

        // "pt_BR" is split at the underscore into language pt and country BR, and its layout
        // direction stays left-to-right.
        Context brazil = LocaleHelper.wrapContext(app, "pt_BR");
        assertEquals("BR", brazil.getResources().getConfiguration().getLocales().get(0).getCountry());
        assertEquals(View.LAYOUT_DIRECTION_LTR, brazil.getResources().getConfiguration().getLayoutDirection());

        // No language chosen yet: the context stays as it is.
        assertSame(app, LocaleHelper.wrapContext(app, ""));
    }
}
