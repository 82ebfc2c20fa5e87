// Stand-in for ExoPlayer's DefaultBandwidthMeter under its shrunk name.
package e.q.b.d.g0;

public class k_2 {
}
