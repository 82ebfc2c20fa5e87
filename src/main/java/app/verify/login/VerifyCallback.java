package app.verify.login;

/**
 * A callback to receive the verification result
 */
public interface VerifyCallback {

    /**
     * Successfully verified
     */
    void onVerified();

    /**
     * Failed validation
     */
    void onFailed();
}
