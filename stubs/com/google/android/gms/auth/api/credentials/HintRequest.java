// Stand-in for the credential picker's hint request: what kind of hint to offer.
package com.google.android.gms.auth.api.credentials;

/**
 * In this stub only the picker config and phone-number flag are kept; Play services' HintRequest
 * can also ask for email identifiers, account types and ID tokens.
 */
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

        public Builder setHintPickerConfig(CredentialPickerConfig config) {
            this.config = config;
            return this;
        }

        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            phoneNumber = supported;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(config, phoneNumber);
        }
    }
}
