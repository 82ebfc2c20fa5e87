// Stand-in for the credential picker's look.
package com.google.android.gms.auth.api.credentials;

public class CredentialPickerConfig {
    public final boolean showCancelButton;

    public CredentialPickerConfig(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public static class Builder {
        public boolean showCancelButton;

        /** setShowCancelButton */
        public Builder b(boolean show) {
            showCancelButton = show;
            return this;
        }

        /** build */
        public CredentialPickerConfig a() {
            return new CredentialPickerConfig(showCancelButton);
        }
    }
}
