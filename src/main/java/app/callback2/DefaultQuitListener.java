/*
 * No-op QuitListener whose confirm and cancel callbacks both do nothing.
 */
package app.callback2;

public class DefaultQuitListener implements QuitListener {
    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
