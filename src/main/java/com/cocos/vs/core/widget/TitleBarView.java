/*
 * Title bar that inflates vs_view_title_bar into itself and sends clicks from the back, title and
 * right views to one shared listener, which picks the action by view id. A back click calls
 * backListener and then finishes the activity given to setTitle; a right click calls
 * rightListener.
 */
package com.cocos.vs.core.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.lib.R;

/**
 * 自定义标题栏，设置标题及控制点击事件
 */
public class TitleBarView extends RelativeLayout {
    
    public View rootView;
    public RelativeLayout backButton;
    public TextView titleView;
    public ImageView rightButton;
    
    /**
     * Public fields set directly by callers; while null, the matching click gives no callback.
     */
    public OnBackClickListener backListener;
    public OnRightClickListener rightListener;
    public Activity activity;
    public Context context;
    
    
    public interface OnBackClickListener {
        void onBackClick();
    }
    
    public interface OnRightClickListener {
        void onRightClick();
    }
    
    public TitleBarView(Context context) {
        super(context);
        init(context);
    }
    
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    public final void init(Context context) {
        this.context = context;
        // With this as the root, inflate attaches the layout and returns this view, so the lookups
        // below search the inflated children.
        this.rootView = inflate(context, R.layout.vs_view_title_bar, this);
        backButton = rootView.findViewById(R.id.back);
        titleView = rootView.findViewById(R.id.title);
        rightButton = rootView.findViewById(R.id.btn);
        
        backButton.setOnClickListener(clickListener);
        // The title id matches neither branch in onClick, so title clicks trigger no callback.
        titleView.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }
    
    /**
     * 设置标题
     */
    public void setTitle(String title, Activity activity) {
        titleView.setText(title);
        this.activity = activity;
    }
    
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.back) {
                // The listener runs before finish, while the activity is still open.
                if (backListener != null) {
                    backListener.onBackClick();
                }
                if (activity != null) {
                    activity.finish();
                }
            } else if (id == R.id.btn) {
                if (rightListener != null) {
                    rightListener.onRightClick();
                }
            }
        }
    };
}
