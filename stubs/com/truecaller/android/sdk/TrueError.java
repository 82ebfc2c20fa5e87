// Stand-in for the TrueCaller SDK's failure: its type.
package com.truecaller.android.sdk;

public class TrueError {
    /** The user closed the profile screen without sharing (or no account is on this machine). */
    public static final int ERROR_TYPE_USER_DENIED = 2;

    public final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
