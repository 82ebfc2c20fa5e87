/*
 * Asks Firebase Instance ID for the current token and passes a non-empty one to the subclass's
 * onTokenReceived. run only registers a completion listener, so the thread ends quickly and
 * onTokenComplete runs later on the thread the Task uses for listeners, which is the main thread
 * by default.
 */
package e.u.q0.push;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import com.google.firebase.iid.InstanceIdResult;

public abstract class TokenFetchThread extends Thread {

    public void onTokenComplete(@NonNull Task<InstanceIdResult> task) {
        // A failed task is logged with its exception, and onTokenReceived is not called.
        if (!task.isSuccessful()) {
            Log.e("REG-PS", "getInstanceId failed", task.getException());
            return;
        }

        // Get new Instance ID token
        String token = task.getResult().getToken();

        // An empty token is dropped without a callback.
        if (!TextUtils.isEmpty(token)) {
            Log.e("REG-PS", "### spring: " + token);
            onTokenReceived(token);
        }
    }

    public abstract void onTokenReceived(String token);

    @Override
    public void run() {
        // Exceptions thrown while requesting the token are logged here and not rethrown, so the
        // thread ends normally.
        try {
            FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        onTokenComplete(task);
                    }
                });
        } catch (Exception e) {
            Log.e("REG-PS", "get gcm tk error : " + e);
            e.printStackTrace();
        }
    }
}
