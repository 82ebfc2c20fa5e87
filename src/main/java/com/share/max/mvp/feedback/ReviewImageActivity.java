package com.share.max.mvp.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;

import ui.tabs.pager.StringTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReviewImageActivity extends BaseActionBarActivity {
    /**
     * Keys must match those FeedbackActivity puts in openReview.
     */
    public static final String IMAGE_PATH = "image_path";
    public static final String IMAGE_POS = "image_pos";

    public ArrayList<String> imagePaths = new ArrayList<>();
    public int currentPosition = 0;
    public ViewPager viewPager;
    public StringTabAdapter imageAdapter;
    public int imageCount;
    public TextView titleView;

    @Override
    public void initWidgets() {
        super.initWidgets();
        titleView = findViewById(R.id.toolbar_title);


        loadImagePaths();
        // currentPosition was set by loadImagePaths, so the title matches the first page shown.
        titleView.setText(formatCounter(currentPosition, imagePaths.size()));

        viewPager = findViewById(R.id.vp_fb_image);
        imageAdapter = new StringTabAdapter(this, imagePaths);

        viewPager.setAdapter(imageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Kept in sync so deleteCurrentImage removes the page being viewed.
                currentPosition = position;
                imageCount = imagePaths.size();
                titleView.setText(formatCounter(position, imageCount));
            }

        });
        // Jumps to the tapped image; any page change also updates the title through
        // onPageSelected.
        viewPager.setCurrentItem(currentPosition);

        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCurrentImage();
            }
        });
    }

    /**
     * Removes the same index from the list and the adapter, then shows the previous page unless
     * already at the first. Example: three images at position 2 leaves two, moves to position 1,
     * title "2 / 2". Deleting the last image returns an empty list and finishes.
     */
    public final void deleteCurrentImage() {
        imagePaths.remove(currentPosition);
        imageAdapter.removeTab(currentPosition);
        if (imagePaths.size() > 0) {
            if (currentPosition > 0) {
                currentPosition--;
            }
            viewPager.setCurrentItem(currentPosition);

            titleView.setText(formatCounter(currentPosition, imagePaths.size()));
        } else {
            setResultPaths();
            finish();
        }
    }

    public final void loadImagePaths() {
        imagePaths.clear();
        List<String> strings = getIntent().getStringArrayListExtra(IMAGE_PATH);
        if (strings != null) {
            for (String image : strings) {
                if (!image.startsWith("file://")) {
                    image = "file://" + image;
                }
                imagePaths.add(image);
            }
        }
        currentPosition = getIntent().getIntExtra(IMAGE_POS, 0);
    }

    /**
     * a is zero-based: a=0, all=3 gives "1 / 3".
     */
    public final String formatCounter(int a, int all) {
        return String.format("%d / %d", a + 1, all);
    }

    /**
     * Always RESULT_OK, so FeedbackActivity processes the list whether or not anything was
     * deleted.
     */
    public final void setResultPaths() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("image_path", imagePaths);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so the result is in place when the activity finishes.
        setResultPaths();
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_review_image;
    }
}
