// Stand-in for the TrueCaller SDK's request bodies under another name (a sign-in service, not rebuilt):
// the body of an installation's "create" and of its "verify" call, which com.obromex.android.sdk.b.a_2
// posts. Nothing here fills them in, so they carry no fields.
package app.sdk.auth.request;

public final class ApiRequests {

    public static class InstallationRequest {
    }

    public static class VerificationRequest {
    }
}
