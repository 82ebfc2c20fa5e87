// Stand-in for Firebase Remote Config's settings under their shrunk name.
package e.q.e.v;

public class n_2 {

    public final boolean developerModeEnabled;

    public n_2(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    /** isDeveloperModeEnabled() */
    public boolean c() {
        return developerModeEnabled;
    }

    public static class b {

        public boolean developerModeEnabled;

        /** setDeveloperModeEnabled(enabled) */
        public b e(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        /** build() */
        public n_2 d() {
            return new n_2(developerModeEnabled);
        }
    }
}
