/*
 * Blocks repeated clicks on the same view by storing each click's time in the view's tag and
 * letting a click through only when at least clickInterval milliseconds have passed since the
 * click before it.
 */
package app.ui.click2;

import android.view.View;

import com.brivotec.user.R;

public abstract class SmoothClickListener implements View.OnClickListener {

    // the last click time is kept in the view's tag
    public static boolean checkClickInterval(View view){
        if (view == null){
            return true;
        }
        Object clickTimePst = view.getTag(R.id.smooth_click_tag);
        long clickTime = System.currentTimeMillis();
        // The stamp is stored even for a rejected click, so taps at 0, 300 and 600 ms all count as
        // one: 300 and 600 each fall 300 ms after the click before.
        view.setTag(R.id.smooth_click_tag, clickTime);
        if (clickTimePst != null) {
            return (clickTime - (Long)clickTimePst) >= clickInterval;
        }
        return true;
    }

    public static long clickInterval = 500L;

    @Override
    public void onClick(View view) {
        if (checkClickInterval(view)){
            onSmoothClick(view);
        }
    }

    public abstract void onSmoothClick(View view);
}
