/*
 * Fragment host whose layout adds a title bar, wiring back_button to finish the activity and
 * keeping title_textview in titleView.
 */
package com.brivotec.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.ui.R;

public class TitleBarFragmentActivity extends NoTitleBarFragmentActivity {

    public TextView titleView;
    public ImageView backButton;

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Runs after the fragment is added; the title bar views already exist because onCreate
        // sets the layout before initWidgets.
        initTitleBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_titlebar_fragment_layout;
    }

    public void initTitleBar() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.title_textview);
    }


}
