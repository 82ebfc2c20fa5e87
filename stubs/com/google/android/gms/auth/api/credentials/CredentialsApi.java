// Stand-in for the credentials API: hands out the picker screen for a hint request.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class CredentialsApi {
    public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
        Intent intent = new Intent(client.context, HintActivity.class);
        return PendingIntent.getActivity(client.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
