package app.host.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import game.callback.ui.bar.status.LayoutController;
import game.callback.ui.bar.status.StatusBarUtils;

import com.cocos.lib.R;
import com.cocos.vs.core.sofia.NavigationView;
import com.cocos.vs.core.sofia.StatusView;

/**
 * Wraps the Activity's content in a frame placed between a status view and a navigation view,
 * according to state.
 */
public class HostLayout extends RelativeLayout implements LayoutController {
    public Activity activity;
    public StatusView statusView;
    public NavigationView navigationView;
    public FrameLayout contentFrame;
    //布局模式（0~3），决定内容区与状态栏、导航栏的关系。
    public int state = 0;

    public HostLayout(Activity activity) {
        super(activity);
        this.activity = activity;

        // The views must exist before attachToActivity, because that step moves the old content
        // into contentFrame.
        initViews();

        attachToActivity();
        //全面屏显示
        StatusBarUtils.translucentWindow(this.activity);
        StatusBarUtils.fullScreenLayout(this.activity);
        StatusBarUtils.setStatusBarColor(activity, 0);
        StatusBarUtils.setNavigationBarColor(activity, 0);

    }

    public final void initViews() {
        inflate(activity, R.layout.sofia_host_layout, this);
        statusView = (StatusView) findViewById(R.id.status_view);
        navigationView =  (NavigationView) findViewById(R.id.navigation_view);
        contentFrame = (FrameLayout) findViewById(R.id.content);
    }

    /**
     * Moves the Activity's current first content child into contentFrame, keeping its width and
     * height, then puts this layout in its place. If there is no child yet, only this layout is
     * added.
     */
    public final void attachToActivity() {
        final View decor = activity.getWindow().getDecorView();
        final ViewGroup androidContent = (ViewGroup) decor.findViewById(android.R.id.content);
        if (androidContent.getChildCount() > 0) {
            View oldContent = androidContent.getChildAt(0);
            androidContent.removeView(oldContent);
            ViewGroup.LayoutParams oldParams = oldContent.getLayoutParams();
            contentFrame.addView(oldContent, oldParams.width, oldParams.height);
        }
        androidContent.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets in) {
        // Below API 21 the insets pass through unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int bottomInset = in.getSystemWindowInsetBottom();
            int navigationBarSize = navigationView.getDefaultBarSize();
            // A bottom inset equal to the bar size is treated as the navigation bar and zeroed.
            // For example, with a 126px bar, an inset of 126 gives padding 0, while an inset of
            // 800 keeps 800px of bottom padding.
            boolean hasSoftNav = bottomInset == navigationBarSize;
            if (hasSoftNav) {
                bottomInset = 0;
            }
            contentFrame.setPaddingRelative(0 ,0 ,0 ,bottomInset);
            LayoutParams contentParams = (LayoutParams) contentFrame.getLayoutParams();
            if (bottomInset > 0 && !navigationView.a()) {
                contentParams.bottomMargin = -navigationBarSize;
            } else {
                contentParams.bottomMargin = 0;
            }
            in = super.onApplyWindowInsets(in.replaceSystemWindowInsets(0, 0, 0, 0));
        }
        return in;
    }


    //设置状态栏透明度。
    @Override
    public LayoutController setStatusAlpha(int alpha) {
        Drawable bgDrawable = statusView.getBackground();
        if (bgDrawable != null) {
            // mutate() keeps the alpha change off other users of the same drawable state. Alpha is
            // 0–255.
            bgDrawable.mutate().setAlpha(alpha);
        }
        return this;

    }

    //设置状态栏背景--自定义。
    @Override
    public LayoutController setStatusColor(int color) {
        statusView.setBackgroundColor(color);
        return this;
    }

    @Override
    public LayoutController showNavigation() {
        // Only sets the bit; it is never cleared here.
        state |= 1;
        updateLayout();
        return this;

    }

    @Override
    public LayoutController setLightStatus() {
        StatusBarUtils.setLightStatusBar(activity, true);
        return this;
    }


    //屏幕方向改变调用。
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When a() is true, the navigation view sits on the right and the status view to its left.
        // Otherwise they sit at the top and bottom.
        if (navigationView.a()) {
            LayoutParams navParams = (LayoutParams) navigationView.getLayoutParams();
            navParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            navParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            LayoutParams statusParams = (LayoutParams) statusView.getLayoutParams();
            statusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            statusParams.addRule(RelativeLayout.LEFT_OF, R.id.navigation_view);
        } else {

            LayoutParams statusParams = (LayoutParams) statusView.getLayoutParams();
            statusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            LayoutParams navParams = (LayoutParams) navigationView.getLayoutParams();
            statusParams.addRule(RelativeLayout.LEFT_OF, 0);
            navParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            navParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        }
        updateLayout();
    }


    //重新设定布局树。
    public final void updateLayout() {
        // Fresh params each call, so rules from an earlier state do not remain on contentFrame.
        LayoutParams contentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        if (navigationView.a()) {
            //横屏。
            switch (state) {
                case 0:
                    //重现整体上下的显示
                    contentParams.addRule(RelativeLayout.BELOW, R.id.status_view);
                    contentParams.addRule(RelativeLayout.LEFT_OF, R.id.navigation_view);
                    break;

                case 1:
                    //显示底部隐藏头部的纯窗口布局
                    contentParams.addRule(RelativeLayout.LEFT_OF, R.id.navigation_view);
                    // Brought to the front because the content now extends under the status view.
                    bringChildToFront(statusView);
                    break;

                case 2:
                    //显示头部隐藏底部的纯窗口布局
                    contentParams.addRule(RelativeLayout.BELOW, R.id.status_view);
                    contentParams.addRule(RelativeLayout.LEFT_OF, R.id.navigation_view);
                    bringChildToFront(navigationView);
                    break;

                case 3:
                    //显示窗口布局
                    contentParams.addRule(RelativeLayout.LEFT_OF, R.id.navigation_view);
                    bringChildToFront(statusView);
                    bringChildToFront(navigationView);
                    break;
            }

        } else {
            //竖屏。
            switch (state) {
                case 0:
                    contentParams.addRule(RelativeLayout.BELOW, R.id.status_view);
                    contentParams.addRule(RelativeLayout.ABOVE, R.id.navigation_view);
                    break;

                case 1:
                    contentParams.addRule(RelativeLayout.ABOVE, R.id.navigation_view);
                    bringChildToFront(statusView);
                    break;

                case 2:
                    contentParams.addRule(RelativeLayout.BELOW, R.id.status_view);
                    bringChildToFront(navigationView);
                    break;

                case 3:
                    bringChildToFront(statusView);
                    bringChildToFront(navigationView);
                    break;
            }
        }
        contentFrame.setLayoutParams(contentParams);
    }

}
