/*
 * Loads categories through CategoryPresenter, using a real CategoryApi against the in-process
 * backend. It captures the list handed to the view, waits for it, and then checks both that list
 * and the category repository's tag index filled by the same load.
 */
package com.syvano.categories;

import static com.brivotec.user.ui.login.activity.SmsLoginFlowTest.waitFor;
import static org.junit.Assert.assertEquals;

import com.syvano.FeedCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.FeedCategoryRepository;
import app.core.ui.context.AppContextHolder;
import app.net.service.CategoryApi;
import backend.Backend;

/** The feed's categories and their tags come from the backend to the screen and the category store. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPresenterTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void categoriesWithTheirTagsAreLoaded() throws Exception {
        // Holds the list the view callback receives. It stays null until the callback runs, and
        // the wait below tests exactly that.
        AtomicReference<List<FeedCategory>> shown = new AtomicReference<>();
        CategoryPresenter presenter = new CategoryPresenter(new CategoryApi());
        // The loading callbacks are left empty; only onFetchedCategories records anything.
        presenter.attach(RuntimeEnvironment.getApplication(), new CategoryPresenter.CategoryView() {
            @Override public void onFetchedCategories(String type, List<FeedCategory> categories) { shown.set(categories); }
            @Override public void showLoading() { }
            @Override public void dimissLoading() { }
        });
        presenter.loadCategories("en", false, "main");
        waitFor(() -> shown.get() != null);

        List<FeedCategory> categories = shown.get();
        assertEquals(2, categories.size());
        assertEquals("Funny", categories.get(0).key);
        assertEquals("pets", categories.get(0).getTag(0).name);
        assertEquals(1, categories.get(1).sortIndex);
        // the store finds a category by its tag's name
        assertEquals("2", FeedCategoryRepository.getInstance().tagIndex.get("singing").name);
    }
}
