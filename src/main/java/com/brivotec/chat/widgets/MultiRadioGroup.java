/*
 * Keeps a single checked RadioButton among buttons nested at any depth inside the group's
 * children. A private hierarchy listener gives each nested button an id and the shared check
 * handler when its child is added, and detaches the handler on removal. checkedId holds the
 * selection, with -1 meaning none. The suppressed flag mutes the handler while the group unchecks
 * the previous button itself, so the OnCheckedListener hears only the new selection.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class MultiRadioGroup extends LinearLayout {

    public static class LayoutParams extends android.widget.LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Defaults a missing width or height to WRAP_CONTENT rather than requiring both attributes
         * on each child.
         */
        @Override
        public void setBaseAttributes(TypedArray typedArray,
                                      int widthAttr, int heightAttr) {
            if (typedArray.hasValue(widthAttr)) {
                width = typedArray.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }
            if (typedArray.hasValue(heightAttr)) {
                height = typedArray.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * Id of the checked button, or -1 when nothing is checked.
     */
    public int checkedId = -1;
    /**
     * Set around unchecks done by the group itself, so the resulting callbacks return early.
     */
    public boolean suppressed = false;


    public CompoundButton.OnCheckedChangeListener childCheckListener;
    public HierarchyListener hierarchyListener;
    public OnCheckedListener checkedListener;


    public MultiRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical. The XML constructor takes orientation from
        // attributes.
        this.setOrientation(VERTICAL);
        initListeners();
    }

    public MultiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public final void initListeners() {
        childCheckListener = new CheckedChangeHandler();
        hierarchyListener = new HierarchyListener();
        // Installed through super because this class's own setOnHierarchyChangeListener only
        // stores a delegate. It must run before any child is added.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    /**
     * Records the selection and notifies the external listener. setCheckWithoutNotif writes
     * checkedId directly to skip this.
     */
    private void setCheckedId(int id) {
        this.checkedId = id;
        if (this.checkedListener != null) {
            this.checkedListener.onCheckedChanged(this, id);
        }
    }

    public final void setButtonState(int id, boolean checked) {
        // Looks the id up anywhere under this group, and does nothing if the view is missing or is
        // not a RadioButton.
        View view = findViewById(id);
        if (view != null && view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    /**
     * Depth-first walk returning a new list, never null and possibly empty.
     */
    public final List<RadioButton> collectRadioButtons(View view) {

        List<RadioButton> mButtons = new ArrayList<>();

        if (view instanceof RadioButton) {
            mButtons.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup groupView = (ViewGroup) view;
            for (int i = 0, j = groupView.getChildCount(); i < j; i++) {
                mButtons.addAll(collectRadioButtons(groupView.getChildAt(i)));
            }
        }

        return mButtons;
    }


    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams count as valid.
        return p instanceof MultiRadioGroup.LayoutParams;
    }

    @Override
    public LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new MultiRadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Checked buttons in a new child take over the selection before the child is attached. If
        // several are checked, each is recorded in walk order and the last one remains.
        List<RadioButton> mButtons = collectRadioButtons(child);
        if (mButtons != null && mButtons.size() > 0) {
            for (RadioButton button : mButtons) {
                if (button.isChecked()) {
                    // Give the button its id now, so the recorded selection matches it.
                    if (button.getId() == View.NO_ID && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        button.setId(View.generateViewId());
                    }
                    // Suppressed so unchecking the old button does not run the handler's clear
                    // path.
                    suppressed = true;
                    if (checkedId != -1) {
                        setButtonState(checkedId, false);
                    }
                    suppressed = false;
                    setCheckedId(button.getId());
                }
            }
        }
        super.addView(child, index, params);
    }


    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton cButton, boolean isChecked) {
            // A tap never unchecks a RadioButton, and unchecks made by this class run with
            // suppressed set. Any other uncheck of the selected button clears the selection.
            if (suppressed) {
                return;
            }
            if (!isChecked) {
                if (cButton.getId() == checkedId) {
                    setCheckedId(-1);
                }
                return;
            }

            // Example: with id 5 checked and a tap on id 7, the uncheck of 5 arrives while
            // suppressed and returns early. Then checkedId becomes 7 and the listener is told 7
            // once.
            suppressed = true;
            if (checkedId != -1) {
                setButtonState(checkedId, false);
            }
            suppressed = false;

            int id = cButton.getId();
            setCheckedId(id);
        }
    }

    public class HierarchyListener implements OnHierarchyChangeListener {
        public OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct children of this group are wired, and only the buttons their subtree
            // holds when they are added.
            if (parent == MultiRadioGroup.this) {
                List<RadioButton> mButtons = collectRadioButtons(child);
                if (mButtons != null && mButtons.size() > 0) {
                    for (RadioButton button : mButtons) {
                        // Ids are needed because the group tracks buttons by id. On API levels
                        // before 17, a button without an id keeps NO_ID.
                        if (button.getId() == View.NO_ID && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            button.setId(View.generateViewId());
                        }
                        button.setOnCheckedChangeListener(childCheckListener);
                    }
                }
            }
            // The caller's listener still gets every event after the group's own handling.
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == MultiRadioGroup.this) {
                List<RadioButton> mButtons = collectRadioButtons(child);
                if (mButtons != null && mButtons.size() > 0) {
                    for (RadioButton button : mButtons) {
                        // Detaching the handler stops a removed button from changing this group's
                        // selection.
                        button.setOnCheckedChangeListener(null);
                    }
                }
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MultiRadioGroup.LayoutParams(getContext(), attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedListener listener) {
        this.checkedListener = listener;
    }

    /**
     * Changes the selection without calling the OnCheckedListener. Passing -1 clears it.
     */
    public void setCheckWithoutNotif(int id) {

        // Re-selecting the current id does nothing. Passing -1 while nothing is checked runs
        // through but changes nothing.
        if (id != -1 && (id == checkedId)) {
            return;
        }

        suppressed = true;

        if (checkedId != -1) {
            setButtonState(checkedId, false);
        }

        if (id != -1) {
            setButtonState(id, true);
        }

        // Recorded even if no RadioButton with this id exists.
        this.checkedId = id;

        suppressed = false;

    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services in place of LinearLayout's.
        event.setClassName(MultiRadioGroup.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MultiRadioGroup.class.getName());
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // Stored as the delegate so the internal listener stays installed and forwards each event.
        hierarchyListener.delegate = listener;

    }

    public interface OnCheckedListener {
        public void onCheckedChanged(MultiRadioGroup group, int checkedId);
    }

}
