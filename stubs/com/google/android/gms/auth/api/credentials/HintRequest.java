// Stand-in for the credential picker's hint request: what kind of hint to offer.
package com.google.android.gms.auth.api.credentials;

public class HintRequest {
    public final CredentialPickerConfig config;
    public final boolean phoneNumber;

    public HintRequest(CredentialPickerConfig config, boolean phoneNumber) {
        this.config = config;
        this.phoneNumber = phoneNumber;
    }

    public static class Builder {
        public CredentialPickerConfig config;
        public boolean phoneNumber;

        /** setHintPickerConfig */
        public Builder b(CredentialPickerConfig config) {
            this.config = config;
            return this;
        }

        /** setPhoneNumberIdentifierSupported */
        public Builder c(boolean supported) {
            phoneNumber = supported;
            return this;
        }

        /** build */
        public HintRequest a() {
            return new HintRequest(config, phoneNumber);
        }
    }
}
