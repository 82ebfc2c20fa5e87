package com.share.max;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * What a user sees of a screen on a phone of 360 by 740 dp: each shown view's size and place, saved with a picture
 * of the screen under target/walk/, and the faults that keep a control or text from a user (0 px, off the screen,
 * covered where it is touched, cut off or lower than its text, a text in its background's colour, a control with
 * no word, picture or shape).
 */
public final class ScreenCheck {

    /** Saves the screen's picture and views as target/walk/<name>.png and .txt; returns the faults found. */
    public static List<String> check(String name, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File("target", "walk");
        dir.mkdirs();
        List<String> faults = new ArrayList<>();
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            walk(root, root, 0, out, faults);
            for (String fault : faults) {
                out.println("FAULT " + fault);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return faults;
    }

    /** Touches the view's middle through its window, as a finger does: fails when it is 0 px, off the screen or covered. */
    public static void tap(View view) {
        View root = view.getRootView();
        Rect box = box(root, view);
        assertTrue(describe(view) + " is 0 px or off the screen at " + box,
                !box.isEmpty() && Rect.intersects(box, new Rect(0, 0, root.getWidth(), root.getHeight())));
        int x = box.centerX();
        int y = box.centerY();
        View hit = hit(root, root, x, y);
        assertTrue(describe(view) + " is covered by " + describe(hit), hit != null && within(hit, view));
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void walk(View root, View view, int depth, PrintWriter out, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect box = box(root, view);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(describe(view)).append(' ').append(box.width()).append('x').append(box.height())
                .append(" @").append(box.left).append(',').append(box.top);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.println(line);
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        // Helpers of a constraint layout (groups, barriers, guidelines) are never drawn.
        boolean used = (view.getId() != View.NO_ID || view.isClickable())
                && !(view instanceof androidx.constraintlayout.widget.ConstraintHelper)
                && !(view instanceof androidx.constraintlayout.widget.Guideline);
        // An empty text or picture, and a container or list that code has not filled yet, show nothing that could be lost.
        boolean empty = !view.isClickable() && !(view instanceof android.widget.EditText) && !shows(view);
        if (used && !empty) {
            if (box.width() == 0 || box.height() == 0) {
                faults.add(describe(view) + " is 0 px (" + box.width() + "x" + box.height() + ")");
            } else if (!Rect.intersects(box, screen) && !scrolled(view)) {
                faults.add(describe(view) + " is off the screen at " + box);
            } else if (view.isClickable()) {
                View hit = hit(root, root, box.centerX(), box.centerY());
                if (hit != null && !within(hit, view) && !within(view, hit)) {
                    faults.add(describe(view) + " is covered by " + describe(hit));
                }
            }
            Rect shown = new Rect();
            if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !scrolled(view)
                    && !box.isEmpty() && (!view.getGlobalVisibleRect(shown) || shown.height() < box.height())) {
                faults.add(describe(view) + " is cut off (" + shown.height() + " of " + box.height() + " px shown)");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !box.isEmpty()
                    && box.height() < ((TextView) view).getLineHeight()) {
                faults.add(describe(view) + " is lower than its text (" + box.height() + " px)");
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                int background = background(view);
                if (background != 0 && sameColour(((TextView) view).getCurrentTextColor(), background)) {
                    faults.add(describe(view) + " has its text in its background's colour");
                }
            }
            if (view.isClickable() && !(view instanceof ViewGroup) && !(view instanceof ImageView)
                    && !(view instanceof TextView && (((TextView) view).getText().length() > 0
                            || ((TextView) view).getHint() != null))
                    && view.getBackground() == null) {
                faults.add(describe(view) + " is a control with no word, picture or shape");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(root, group.getChildAt(i), depth + 1, out, faults);
            }
        }
    }

    /** Whether the view draws something of its own or holds a view that does. */
    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getBackground() != null || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolling lists and pagers lay out of sight what a swipe brings in: those are not faults. */
    private static boolean scrolled(View view) {
        for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
            String name = v.getClass().getName();
            if (name.contains("RecyclerView") || name.contains("ViewPager") || name.contains("ScrollView")
                    || v instanceof android.widget.AdapterView) {
                return true;
            }
        }
        return false;
    }

    /** The view's bounds in its window. */
    private static Rect box(View root, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        return new Rect(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + view.getWidth(),
                at[1] - origin[1] + view.getHeight());
    }

    /** The view that a touch at x, y reaches first: the topmost shown clickable view there, as a window hands it on. */
    private static View hit(View root, View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !box(root, view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(root, group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View inner, View outer) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    private static int background(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof ColorDrawable) {
                return ((ColorDrawable) v.getBackground()).getColor();
            }
            if (v.getBackground() != null) {
                return 0;
            }
        }
        return 0;
    }

    private static boolean sameColour(int a, int b) {
        return (a & 0xFFFFFF) == (b & 0xFFFFFF) && (b >>> 24) > 0x80;
    }

    private static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + view.getId();
            }
        }
        return view.getClass().getSimpleName() + id;
    }
}
