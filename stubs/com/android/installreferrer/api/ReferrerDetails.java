// Stand-in for the Play install referrer's answer.
package com.android.installreferrer.api;

public class ReferrerDetails {
    public final String installReferrer;

    public ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
