// Stand-in for Firebase In-App Messaging: the singleton and the display it shows messages through (none is set up
// here; the app clears the field by its name).
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {

    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    public Object firebaseInAppMessagingDisplay;

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }
}
