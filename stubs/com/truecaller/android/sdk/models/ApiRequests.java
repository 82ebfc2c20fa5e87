// Stand-in for the TrueCaller SDK's request bodies (a sign-in service, not rebuilt): the body of an
// installation's "create" and of its "verify" call, which com.truecaller.android.sdk.network.VerificationService
// posts. Nothing here fills them in, so they carry no fields.
package com.truecaller.android.sdk.models;

public final class ApiRequests {

    public static class InstallationRequest {
    }

    public static class VerificationRequest {
    }
}
