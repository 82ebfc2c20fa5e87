/*
 * Shows messages in one shared, centered toast with a custom layout. The static initializer builds
 * the Toast and its TextView from GameSdk.getContext() when the class first loads. Every show
 * method then sets the duration and text of that same instance and shows it, and the longToast and
 * shortToast methods delegate to the matching center methods.
 */
package com.cocos.vs.core.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import game.callback.GameSdk;

import com.cocos.lib.R;

public class ToastUtil {

    /**
     * All calls share this one instance, so a new message replaces the text in its single view.
     */
    public static Toast centerToast;

    public static TextView centerText;



    static {
        // Runs once, on the first use of ToastUtil, so GameSdk.getContext() must already return a
        // context by then.
        initCenterToast();
    }
    public static void initCenterToast() {
        centerToast = new Toast(GameSdk.getContext());
        View view=View.inflate(GameSdk.getContext(), R.layout.vs_center_toast_layout,null);
        centerText= (TextView) view.findViewById(R.id.text);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
        centerToast.setGravity(Gravity.CENTER, 0, 0);
        centerToast.setView(view);
    }

    public static void longShowCenterToast(int resId){
        centerToast.setDuration(Toast.LENGTH_LONG);
        centerText.setText(resId);
        centerToast.show();
    }
    public static void longShowCenterToast( String msg){
        centerToast.setDuration(Toast.LENGTH_LONG);
        centerText.setText(msg);
        centerToast.show();
    }
    public static void showCenterToast( int resId){
        centerToast.setDuration(Toast.LENGTH_SHORT);
        centerText.setText(resId);
        centerToast.show();
    }
    public static void showCenterToast( String msg){
        centerToast.setDuration(Toast.LENGTH_SHORT);
        centerText.setText(msg);
        centerToast.show();
    }

    /**
     * duration goes straight to Toast.setDuration, so it takes Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showCenterToast(String msg, int duration) {
        centerToast.setDuration(duration);
        centerText.setText(msg);
        centerToast.show();
    }

    public static void longToast(int resId){
        longShowCenterToast( resId);
    }
    public static void longToast(String msg){
        longShowCenterToast(msg);
    }
    public static void shortToast(int resId){
        showCenterToast(resId);
    }
    public static void shortToast(String msg){
        showCenterToast(msg);
    }
}
