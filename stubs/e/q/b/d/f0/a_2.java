// Stand-in for ExoPlayer's AdaptiveTrackSelection under its shrunk name; a_3 is its Factory.
package e.q.b.d.f0;

import e.q.b.d.g0.k_2;

public class a_2 {

    public static class a_3 {
        public final k_2 bandwidthMeter;

        public a_3(k_2 bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
