/*
 * Looks countries up in a CountryRegistry built only after AppContextHolder holds the application.
 * The lower-case code "in" finds India, while "ZZ" and the empty code give null.
 */
package ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ui.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class CountryRegistryTest {

    @Test
    public void findsCountriesByCodeFromTheResourceLists() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        CountryRegistry registry = new CountryRegistry();
        assertEquals("India", registry.findByCode("in").name);
        assertNull(registry.findByCode("ZZ"));
        assertNull(registry.findByCode(""));
    }
}
