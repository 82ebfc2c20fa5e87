package app.ui.dialog2;

import android.content.Context;

/**
 * The dialog base that most dialogs extend: the layout is set in the constructor and the views are
 * bound before every show(), as in BaseDialog. Its subclasses name the two hooks in several ways;
 * the layout names hand on to one another down to getDialogLayoutId(), initViews() runs each view hook, and
 * initData() runs after them.
 */
public abstract class BaseDialog3 extends BaseDialog {

    public BaseDialog3(Context context) {
        super(context);
    }

    public BaseDialog3(Context context, int themeId) {
        super(context, themeId);
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        return getLayout();
    }

    public int getLayout() {
        return getContentLayout();
    }

    public int getContentLayout() {
        return getDialogLayoutId();
    }

    public int getDialogLayoutId() {
        return 0;
    }

    @Override
    public void onPrepare() {
        initData();
    }

    public void initData() {
    }

    @Override
    public void initViews() {
        initView();
        bindViews();
        bindView();
        setupViews();
        initWidgets();
        scheduleAutoDismiss();
        initDialogViews();
    }

    public void initView() {
    }

    public void bindViews() {
    }

    public void bindView() {
    }

    public void setupViews() {
    }

    public void initWidgets() {
    }

    public void scheduleAutoDismiss() {
    }

    public void initDialogViews() {
    }
}
