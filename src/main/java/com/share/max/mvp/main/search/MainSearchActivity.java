/*
 * Shows the explore fragment on a screen of its own: start launches the activity, and initWidgets
 * puts a MainExploreFragment into the content container.
 */
package com.share.max.mvp.main.search;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.share.max.R;
import com.share.max.mvp.main.bottomnav.explore.MainExploreFragment;
import com.syvano.activity.BaseActivity;

public class MainSearchActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, MainSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The add is skipped when the container already holds a fragment, as after recreation, so
        // a second copy is never stacked on the first.
        if (supportFragmentManager.findFragmentById(R.id.content) == null) {
            supportFragmentManager.beginTransaction().add(R.id.content, new MainExploreFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_search;
    }
}
