/*
 * Starts the Play services SMS Retriever, which for a limited time waits for a matching incoming
 * SMS and delivers it to the app by broadcast. The outcome is only logged and never returned to
 * the caller.
 */
package app.login.smsretriever;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class SmsRetrieverHelper {

    public static void startSmsRetriever(Context context) {
        // The call returns at once; the listeners run later, once Play services answers the
        // request.
        Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("SMS_RETRIEVER", "onSuccess: ");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("SMS_RETRIEVER", "onSuccess: ");
            }
        });
    }

}
