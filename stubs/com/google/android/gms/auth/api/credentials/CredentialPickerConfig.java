// Stand-in for the credential picker's look.
package com.google.android.gms.auth.api.credentials;

/**
 * Only the cancel-button choice is kept in this stub; Play services' config also has add-account
 * and prompt settings.
 */
public class CredentialPickerConfig {
    public final boolean showCancelButton;

    public CredentialPickerConfig(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public static class Builder {
        public boolean showCancelButton;

        public Builder setShowCancelButton(boolean show) {
            showCancelButton = show;
            return this;
        }

        public CredentialPickerConfig build() {
            return new CredentialPickerConfig(showCancelButton);
        }
    }
}
