/*
 * Contract AccountPresenter uses to check binding state, start a login and forward Activity
 * results.
 */
package app.account.platform;

import android.app.Activity;
import android.content.Intent;

public interface LoginPlatform {

    LoginSource getSource();

    void startLogin(Activity activity);

    String getName();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
