// Stand-in for Firebase's instance id. Tokens come from Firebase's servers, which can't be
// reached from here: asking for one fails.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import e.q.e.n.a_2;

import java.io.IOException;

public class FirebaseInstanceId {
    public static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<a_2> getInstanceId() {
        return Task.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
