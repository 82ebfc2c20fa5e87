// Stand-in for ExoPlayer's DefaultTrackSelector under its shrunk name: there is one track, nothing to select.
package e.q.b.d.f0;

public class c_2 {

    public final a_2.a_3 trackSelectionFactory;

    public c_2(a_2.a_3 trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
