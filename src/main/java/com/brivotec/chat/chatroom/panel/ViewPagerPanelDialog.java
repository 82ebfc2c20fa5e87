/*
 * Bottom panel dialog that pages through fragments. A subclass supplies the pager adapter.
 * onCreateView inflates the view and wires it to a ViewPager and a page indicator. onStart sizes
 * the window to a full-width strip a third of the screen tall, with no dimming.
 */
package com.brivotec.chat.chatroom.panel;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.ChatPageIndicator;

import app.core.ui.DisplayUtils;
import app.chatroom.panel.PanelPagerAdapter;

public abstract class ViewPagerPanelDialog extends DialogFragment {

    public ViewPager viewPager;
    public PanelPagerAdapter pagerAdapter;
    public ChatPageIndicator pageIndicator;

    public int getContentLayout() {
        return R.layout.chat_dialog_chat_emoji;
    }

    public void initViews(View view) {
        viewPager = view.findViewById(R.id.chat_banner_vp);
        pageIndicator = view.findViewById(R.id.chat_banner_indicator);
        pageIndicator.setSelectedColor(Color.parseColor("#ff78e349"));
        pageIndicator.setUnSelectColor(Color.parseColor("#80ffffff"));
        // The child fragment manager is used because the pages are fragments nested inside this
        // dialog fragment.
        pagerAdapter = this.createPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);

        // With 0 or 1 pages there is nothing to switch between, so the indicator is hidden.
        if (pagerAdapter.getCount() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    public abstract PanelPagerAdapter createPagerAdapter(FragmentManager manager);

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here and not in onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(this.getContentLayout(), container, false);
        this.initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // For example, a 1920 px tall screen gives a 640 px panel, and any fraction is
            // truncated by the int cast.
            params.height = (int) ((float) DisplayUtils.getScreenHeight() / 3.0F);
            params.dimAmount = 0.0F;
            window.setAttributes(params);
            // Removing the window background leaves only the layout's own background visible.
            window.setBackgroundDrawable(null);
        }
    }
}
