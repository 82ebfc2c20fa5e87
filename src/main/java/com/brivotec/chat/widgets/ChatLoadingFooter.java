/*
 * Load-more footer for a recycler list, built entirely in code from a spinner inside a
 * SimpleViewSwitcher and a text view for the end message. setStatus maps each LoadMoreView status
 * to which child is visible and whether the footer shows, and canLoadMore reads that status and
 * visibility back. It starts hidden with status GONE.
 */
package com.brivotec.chat.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.footer.LoadingIndicatorView;
import com.aspsine.irecyclerview.footer.SimpleViewSwitcher;
import com.brivotec.p2p.message.R;

import app.core.ui.DisplayUtils;
import core.recycler.loadmore.view.LoadMoreView;

public class ChatLoadingFooter extends LinearLayout implements LoadMoreView {
    public SimpleViewSwitcher viewSwitcher;
    public TextView textView;
    /**
     * Last status passed to setStatus; the end listener in hideWithAnimation checks it so that a
     * newer status is not overridden.
     */
    public Status status;

    public ChatLoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public ChatLoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
        switch (status) {
            case GONE:
                // Hidden with a slide-out rather than at once; the footer stays visible, and so
                // can still load more, until the animation ends.
                hideWithAnimation();
                break;

            case LOADING:
                textView.setVisibility(GONE);
                viewSwitcher.setVisibility(VISIBLE);
                // Resets any translation left by a hide animation so the spinner shows in place.
                setTranslationY(0.0f);
                setVisibility(VISIBLE);
                break;

            case THE_END:
                setVisibility(VISIBLE);
                viewSwitcher.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                textView.setText(R.string.no_more_contents);
                break;
            case ERROR:
                // Hidden at once, without animation.
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean canLoadMore() {
        // The end state always refuses; otherwise loading is allowed only while the footer is
        // visible.
        if (status == Status.THE_END) {
            return false;
        }
        return getVisibility() == VISIBLE;
    }

    public final void hideWithAnimation() {
        // Slides down by its own height over 100 ms, then goes GONE if the status is still GONE and
        // restores translation so the next show starts in place.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", getHeight());
        oa.setInterpolator(new AccelerateInterpolator());
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (status == Status.GONE) {
                    setVisibility(GONE);
                }
                setTranslationY(0);
            }
        });
        oa.setDuration(100);
        oa.start();
    }

    public void init(Context context) {
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        viewSwitcher = new SimpleViewSwitcher(getContext());
        viewSwitcher.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LoadingIndicatorView progressView = new LoadingIndicatorView(getContext());
        progressView.setIndicatorColor(0xffb5b5b5);
        progressView.setIndicatorId(0);
        viewSwitcher.setView(progressView);

        addView(viewSwitcher);

        textView = new TextView(getContext());
        LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A minimum height of 30 dp keeps the end message from collapsing.
        textView.setMinHeight(DisplayUtils.dpToPx(context, 30));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#949494"));
        textView.setBackgroundColor(Color.parseColor("#f1f1f1"));
        addView(textView, textViewLayoutParams);

        // The initial state matches a GONE status, so the footer does not appear until setStatus
        // shows it.
        status = Status.GONE;
        setVisibility(GONE);
    }

    public TextView getTextView() {
        return textView;
    }
}
