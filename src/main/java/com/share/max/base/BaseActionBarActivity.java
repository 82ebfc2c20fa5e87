/*
 * Activity base that wires an optional back button to the back handling of VideoBaseActivity.
 */
package com.share.max.base;

import android.view.View;

import com.share.max.R;

public class BaseActionBarActivity extends VideoBaseActivity {
    public View backButton;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        backButton = findViewById(R.id.btn_back);
        // Layouts without btn_back are allowed; in that case no listener is set.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
