/*
 * Presenter for the password setting screen. It sends the new password for the session user
 * through BindAccountApi and reports the outcome to the view. On success it records in
 * PhoneInfoStore that a password exists. A static helper attaches a watcher that strips spaces
 * from an input field.
 */
package app.password.setting;

import android.widget.EditText;

import com.simple.mvp.SafePresenter;
import com.syvano.account.password.PasswordSettingMvpView;

import app.error2.RequestError;
import e.u.ui.callback.SimpleTextWatcher;
import e.u.ui.callback.WeakHolder;
import account.verify.PhoneInfoStore;
import app.query.BooleanQuery;
import app.net.service.BindAccountApi;

public class PasswordSettingPresenter extends SafePresenter<PasswordSettingMvpView> {
    public BindAccountApi bindAccountApi = new BindAccountApi();

    // Removes any space typed into the field and puts the cursor back at the edit position
    public static void stripSpacesOnInput(EditText editText) {
        // The listener reads the field back from the holder each time and does nothing once it
        // returns null.
        final WeakHolder<EditText> holder = new WeakHolder<>(editText);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                EditText edit = holder.get();
                if (edit == null) {
                    return;
                }
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuilder str2 = new StringBuilder();
                    for (String aStr : str) {
                        str2.append(aStr);
                    }
                    // setText fires this listener again, but the new text has no space, so it
                    // stops there. For example, typing a space at index 1 gives "a b" with start
                    // 1, which becomes "ab" with the cursor at 1.
                    edit.setText(str2.toString());
                    edit.setSelection(start);
                }
            }

        });
    }


    public void submitPassword(String password) {
        bindAccountApi.postPassword2(password, new BooleanQuery() {
            @Override
            public void onComplete(RequestError error, Boolean response) {
                // A null or false answer counts as failure; the error handed to the view may be
                // null when the server simply said false.
                if (response == null || !response) {
                    getView().passwordSettingFailed(error);
                } else {
                    getView().passwordSettingSuccess();
                    PhoneInfoStore.getInstance().setHasPassword(true);
                }
            }
        });
    }
}
