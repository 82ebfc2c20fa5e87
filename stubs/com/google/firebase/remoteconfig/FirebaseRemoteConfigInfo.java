// Stand-in for Firebase Remote Config's info: the settings the config was given.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {

    public final FirebaseRemoteConfigSettings configSettings;

    public FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
