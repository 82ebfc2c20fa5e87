/*
 * Lets the user pick or create a tag and returns it to the caller as an activity result under
 * KEY_TAG. The list starts with the repository's categories under a hot-tag title; a search sends
 * the trimmed keyword to SearchTagPresenter, whose results come back through onSearchTags with an
 * extra category built from the keyword. Tapping a featured item asks the presenter to create a
 * tag from the last searched keyword, and onCreateTag returns it. The progress bar doubles as a
 * busy flag, and scrolling the list hides the keyboard.
 */
package com.syvano.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;
import com.syvano.FeedCategory;
import com.syvano.activity.BaseActivity;
import com.syvano.compose.R;

import app.analytics2.AnalyticsEvents;
import app.core.FeedCategoryRepository;
import app.category.CategoryTagAdapter;
import search.tag.SearchTagPresenter;

import java.util.List;

/**
 * 搜索标签页面
 */
public class SearchTagActivity extends BaseActivity implements SearchTagView {

    public static final String KEY_TAG = "KEY_TAG";

    public CategoryTagAdapter tagAdapter;
    public SearchTagPresenter tagPresenter;

    public EditText keywordInput;
    public TextView hotTagTitle;
    /**
     * Holds the last searched keyword, not the live input text, and is what createTag and
     * createCategory use.
     */
    public String keyword;
    public ProgressBar progressBar;


    public SearchTagActivity() {
        this.tagAdapter = new CategoryTagAdapter();
        this.tagPresenter = new SearchTagPresenter();
        this.keyword = "";
    }

    public static void start(FragmentActivity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchTagActivity.class);
        // The caller receives the chosen tag in onActivityResult under its own request code.
        activity.startActivityForResult(intent, requestCode);
    }

    //滑动，隐藏软键盘
    public static void hideKeyboardOnScroll(SearchTagActivity me) {
        me.hideKeyboard();
    }

    public final void addScrollListener(RecyclerView recyclerView) {
        // A null list is skipped, so no listener is added.
        if (recyclerView == null) return;

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Every scroll state change, including the return to idle, hides the soft
                        // keyboard.
                        hideKeyboardOnScroll(SearchTagActivity.this);
                    }
                }
        );
    }

    public final FeedCategory createCategory(String keyword) {
        // Built with an empty first argument and the keyword as the second, and given type code
        // 801.
        FeedCategory categoryTopic = new FeedCategory("", keyword);
        categoryTopic.typeCode = 801;
        return categoryTopic;
    }

    public final void hideKeyboard() {
        // Needed because keywordInput is only set in initWidgets.
        if (keywordInput == null) return;

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_search_tag;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // The presenter is attached before any search can run and is detached in onDestroy.
        tagPresenter.attach(this, this);

        keywordInput = findViewById(R.id.edit_keyword);

        keywordInput.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down of Enter searches, so one press triggers one search; returning true
            // consumes the event.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                performSearch();
                return true;
            }
            return false;
        });

        hotTagTitle = findViewById(R.id.tv_hot_tag_title);
        findViewById(R.id.btn_search).setOnClickListener(v -> performSearch());
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        progressBar = findViewById(R.id.search_progress_bar);
        setupRecycler();
    }

    public final void setupRecycler() {//设置适配器
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(this));
        recyclerView.setAdapter(tagAdapter);
        addScrollListener(recyclerView);


        tagAdapter.setOnItemClickListener((data, position) -> onCategoryClicked(data));

        // The repository categories are the default list, restored again by an empty search.
        tagAdapter.addItems(FeedCategoryRepository.getInstance().getCategories());

        hotTagTitle.setVisibility(View.VISIBLE);
    }

    public final void onCategoryClicked(FeedCategory data) {
        // Featured items create a tag from the last searched keyword; any other item is returned
        // as chosen.
        if (data.isFeaturedType()) {
            tagPresenter.createTag(keyword);//创建标签
        } else {
            returnCategory(data);//返回选中的标签
        }
    }

    public final void returnCategory(FeedCategory data) {
        Intent intent = new Intent();
        intent.putExtra(KEY_TAG, data);
        // The category is put in the result intent under KEY_TAG before the screen closes.
        setResult(Activity.RESULT_OK, intent);//返回选中的标签
        finish();
    }

    /**
     * 执行搜索标签item操作
     */
    public final void performSearch() {

        // A visible progress bar means a request is running, so new searches are ignored until
        // dimissLoading hides it.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        // Trimmed first, so input of only spaces counts as empty and restores the default list.
        keyword = keywordInput.getText().toString().trim();

        if (TextUtils.isEmpty(keyword)) {
            tagAdapter.clear();
            List<FeedCategory> addItems = FeedCategoryRepository.getInstance().getCategories();
            tagAdapter.addItems(addItems);
            hotTagTitle.setVisibility(View.VISIBLE);
        } else {
            AnalyticsEvents.logSearch(keyword);//搜索埋点
            hideKeyboard();
            tagPresenter.searchTags(this.keyword);
        }
    }

    @Override
    public void onSearchTags(List<FeedCategory> tags) {
        // A null result leaves the current list and title unchanged.
        if (tags == null) return;

        // The returned list is changed in place, with a keyword category appended after the
        // results.
        tags.add(createCategory(keyword));
        tagAdapter.clear();
        tagAdapter.addItems(tags);
        // The hot-tag title is hidden only while search results are shown.
        hotTagTitle.setVisibility(View.GONE);
    }

    @Override
    public void onCreateTag(FeedCategory tag) {
        returnCategory(tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tagPresenter.detach();
    }

    @Override
    public void showLoading() {
        // Showing the bar also blocks performSearch until loading ends.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dimissLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
