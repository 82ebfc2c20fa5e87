/*
 * Shows the feedback images in a pager with an "n / total" title and lets the user delete them.
 * loadImages reads the list and start position from the launching intent. Page changes keep
 * position and the title current, and deleteCurrent removes from both the list and the adapter.
 * The back button, system back and deleting the last image each return the remaining list under
 * "image_path" with RESULT_OK.
 */
package com.brivotec.user.ui.feedback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.user.R;

import feedback.FeedbackImageAdapter;

import java.util.ArrayList;

public class ReviewImageActivity extends BaseAppCompatActivity {

    public ArrayList<Uri> imagePaths = new ArrayList<>();
    /**
     * Index of the page shown; onPageSelected and deleteCurrent keep it in step with the pager.
     */
    public int position = 0;
    public FeedbackImageAdapter imageAdapter;
    public ViewPager viewPager;
    public TextView titleView;
    public int count;

    @Override
    public int getLayoutId() {
        return R.layout.user_core_activity_review_image;
    }

    /**
     * Turns the zero-based position into a one-based counter: position 0 of 3 gives "1 / 3".
     */
    public final String formatCounter(int pos, int count) {
        return String.format("%d / %d", pos + 1, count);
    }

    /**
     * Copies the intent's list, so deletions change only this screen's list. A missing list leaves
     * it empty, and a missing position defaults to 0.
     */
    public final void loadImages() {
        this.imagePaths.clear();
        ArrayList<Uri> paths = this.getIntent().getParcelableArrayListExtra("image_path");
        if (paths != null) {
            this.imagePaths = new ArrayList<>(paths);
        }

        this.position = this.getIntent().getIntExtra("image_pos", 0);
    }

    public final void setResultPaths() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("image_path", this.imagePaths);
        // RESULT_OK is the only result code the caller handles.
        this.setResult(RESULT_OK, intent);
    }

    public void initWidgets() {
        this.titleView = (TextView) this.findViewById(R.id.toolbar_title);
        this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ReviewImageActivity.this.setResultPaths();
                ReviewImageActivity.this.finish();
            }
        });
        // Images must be loaded before the title and adapter are set up, since both read
        // imagePaths and position.
        this.loadImages();
        this.titleView.setText(this.formatCounter(this.position, this.imagePaths.size()));
        this.viewPager = (ViewPager) this.findViewById(R.id.vp_fb_image);
        this.imageAdapter = new FeedbackImageAdapter(this, this.imagePaths);
        this.viewPager.setAdapter(this.imageAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageScrollStateChanged(int i) {
            }

            public void onPageSelected(int i) {
                ReviewImageActivity.this.position = i;
                ReviewImageActivity.this.count = ReviewImageActivity.this.imagePaths.size();
                ReviewImageActivity.this.titleView.setText(ReviewImageActivity.this.formatCounter(i, ReviewImageActivity.this.count));
            }
        });
        this.viewPager.setCurrentItem(this.position);
        this.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ReviewImageActivity.this.deleteCurrent();
            }
        });
    }

    /**
     * Removes the shown image from both the list and the adapter, then steps back one page unless
     * already on the first. Example: on the third of three, deleting leaves two and shows "2 / 2";
     * on the first, position stays 0 and the former second image shows. Deleting the last image
     * returns the empty list and closes the screen.
     */
    public final void deleteCurrent() {
        this.imagePaths.remove(this.position);
        this.imageAdapter.removeItem(this.position);
        if (this.imagePaths.size() > 0) {
            if (this.position > 0) {
                --this.position;
            }

            this.viewPager.setCurrentItem(this.position);
            this.titleView.setText(this.formatCounter(this.position, this.imagePaths.size()));
        } else {
            this.setResultPaths();
            this.finish();
        }

    }

    /**
     * The result is set before super, so the caller receives the remaining images when this screen
     * closes.
     */
    public void onBackPressed() {
        this.setResultPaths();
        super.onBackPressed();
    }
}
