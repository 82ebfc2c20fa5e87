/*
 * Holds the process-wide feed category list and an index from tag name to the category containing
 * it. setCategories rebuilds both together.
 */
package app.core;

import android.text.TextUtils;

import com.syvano.CateTag;
import com.syvano.FeedCategory;

import e.u.ui.CollectionUtils;
import app.cache.tables.HotTagDao;
import app.dao.async.AsyncDao;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FeedCategoryRepository {

    public final List<FeedCategory> categories;
    public final HashMap<String, FeedCategory> tagIndex = new HashMap<>();

    public static volatile FeedCategoryRepository instance;

    public static FeedCategoryRepository getInstance() {
        if (instance == null) {
            synchronized (FeedCategoryRepository.class) {
                if (instance == null) {
                    instance = new FeedCategoryRepository();
                }
            }
        }

        return instance;
    }

    public FeedCategoryRepository() {
        AsyncDao.create(HotTagDao.class);
        categories = new LinkedList<>();
        new LinkedList<>();
    }

    /**
     * Returns the live list, so callers see later replacements and can change it directly.
     */
    public List<FeedCategory> getCategories() {
        return categories;
    }


    public void setCategories(List<FeedCategory> tCategories, String tPrefix) {
        // A null or empty list, or an empty tPrefix, leaves both the list and the index untouched.
        // tPrefix has no other use here.
        if (CollectionUtils.isEmpty(tCategories)) {
            return;
        }

        if (TextUtils.isEmpty(tPrefix)) {
            return;
        }

        this.categories.clear();
        this.categories.addAll(tCategories);

        this.tagIndex.clear();
        // If a tag name appears in several categories, the later category in list order wins the
        // index entry.
        for (FeedCategory category : this.categories) {
            for (CateTag tag : category.getTags()) {
                this.tagIndex.put(tag.name, category);
            }
        }
    }
}
