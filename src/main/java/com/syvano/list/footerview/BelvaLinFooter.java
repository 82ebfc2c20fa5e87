/*
 * Footer view for a load-more list that shows a loading spinner while more items load and a
 * centered "no more contents" text at the end, and otherwise hides itself. setStatus is the single
 * entry point: it records the status and switches the visibility of the children and of the
 * footer. canLoadMore and isGoneOrError read that stored status back. The GONE status hides
 * through a short slide-down animation whose end handler checks the status again, so a later
 * switch to LOADING keeps the footer shown.
 */
package com.syvano.list.footerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.footer.LoadingIndicatorView;
import com.aspsine.irecyclerview.footer.SimpleViewSwitcher;
import com.syvano.baseui.R;

import core.recycler.loadmore.view.LoadMoreView;
import app.core.ui.DisplayUtils;

public class BelvaLinFooter extends LinearLayout implements LoadMoreView {

    /**
     * Last status passed to setStatus; initView starts it as GONE.
     */
    public Status status;
    public SimpleViewSwitcher switcher;
    public TextView hintText;

    public BelvaLinFooter(Context context) {
        super(context);
        initView(context);
    }

    public BelvaLinFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public boolean canLoadMore() {
        // False at the end of the list or whenever the footer isn't VISIBLE, which covers the
        // initial GONE state and ERROR; during the GONE slide-down the view is still VISIBLE, so
        // this stays true until the animation ends.
        return status != Status.THE_END && getVisibility() == VISIBLE;
    }

    public boolean isGoneOrError() {
        return status == Status.GONE || status == Status.ERROR;
    }

    public final void hideWithAnimation() {
        // Slides the footer down by its own height over 100 ms. Only when the slide ends does it
        // become GONE, and only if the status is still GONE.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", getHeight());
        translationY.setInterpolator(new AccelerateInterpolator());
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked again here because setStatus may have moved to LOADING while the slide
                // ran.
                if (status == Status.GONE) {
                    setVisibility(GONE);
                }
                // Clears the offset so the next time the footer is shown it sits in place rather
                // than pushed below.
                setTranslationY(0);
            }
        });
        translationY.setDuration(100);
        translationY.start();
    }

    /**
     * Builds both children in code: the switcher holding a gray loading indicator, then the
     * full-width hint text with a 30 dp minimum height.
     */
    public void initView(Context context) {
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 加载Loading
        switcher = new SimpleViewSwitcher(getContext());
        switcher.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LoadingIndicatorView indicatorView = new LoadingIndicatorView(getContext());
        indicatorView.setIndicatorColor(0xFFB5B5B5);
        indicatorView.setIndicatorId(0);
        switcher.setView(indicatorView);
        addView(switcher);
        // 加载完成
        hintText = new TextView(getContext());
        hintText.setId(R.id.footer_text_hint);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintText.setMinHeight(DisplayUtils.dpToPx(context, 30));
        hintText.setGravity(Gravity.CENTER);
        hintText.setTextSize(14);
        hintText.setTextColor(Color.parseColor("#949494"));
        hintText.setBackgroundColor(Color.parseColor("#f1f1f1"));
        addView(hintText, lp);

        // Status is set directly rather than through setStatus, so no slide animation runs at
        // construction.
        status = Status.GONE;
        setVisibility(View.GONE);
    }

    public TextView getTextView() {
        return hintText;
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
        switch (status) {
            // End of list: only the hint text shows, and the spinner is hidden.
            case THE_END:
                setVisibility(View.VISIBLE);
                switcher.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.no_more_contents);
                break;
            case ERROR:
                // Error hides the footer at once, without the slide used for GONE.
                setVisibility(View.GONE);
                break;
            case GONE:
                hideWithAnimation();
                break;
            case LOADING:
                hintText.setVisibility(View.GONE);
                switcher.setVisibility(View.VISIBLE);
                // Clears any offset left from a GONE slide before the footer is shown again.
                setTranslationY(0);
                setVisibility(VISIBLE);
                break;
        }
    }
}
