// Stand-in for androidx.appcompat's AppCompatCallback: what a host hands to its AppCompatDelegate.
package androidx.appcompat.app;

public interface AppCompatCallback {
}
