/*
 * Dialog that lets the current session user change their nickname. The existing nickname is shown
 * as the input hint. A text watcher enables the confirm button only while the trimmed input is
 * non-empty. Confirming sends a clone of the session user, carrying the new nickname, to
 * ProfileService.updateUser. When the returned user has an id, the dialog closes and a
 * TaggedUser(2) event is posted.
 */
package account.verify;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.error2.RequestError;
import app.model.TaggedUser;
import app.net.service.ProfileService;
import app.query.DataQuery;
import e.u.ui.callback.SimpleTextWatcher;
import app.userconfig.UserSession;

import com.syvano.TGUser;
import com.syvano.compose.R;

public class UserNameDialog extends Dialog {

    public EditText nameEdit;
    public final ProfileService userPresenter = new ProfileService();
    public View confirmButton;

    public UserNameDialog(@NonNull Context context) {
        super(context, R.style.compat_share_dialog_style);
        setContentView(R.layout.user_name_dialog);

        nameEdit = findViewById(R.id.et_login_username);
        confirmButton = findViewById(R.id.yes_btn);

        TGUser tgUser = UserSession.getInstance().getCurrentUser();
        // A session user must exist when the dialog is built; a null current user throws here.
        nameEdit.setHint(tgUser.nickname);

        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                boolean valid = s != null && !TextUtils.isEmpty(s.toString().trim());
                // The enabled state changes only on text edits, so before the first keystroke the
                // button keeps whatever state the layout gives it.
                confirmButton.setEnabled(valid);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is sent; only the enable check trims it, so leading and trailing
                // spaces reach the server.
                String name = UserNameDialog.this.nameEdit.getText().toString();

                TGUser user = UserSession.getInstance().getCurrentUser().clone();
                user.nickname = name;

                userPresenter.updateUser(user, new DataQuery<TGUser>() {
                    @Override
                    public void onComplete(RequestError error, TGUser data) {
                        // The request error is ignored. Any result without an id-bearing user
                        // leaves the dialog open and shows no message.
                        if (data != null && data.hasId()) {
                            UserNameDialog.this.dismiss();
                            de.greenrobot.event.EventBus.getDefault().post(new TaggedUser(2));
                        }
                    }
                });

            }
        });
    }
}
