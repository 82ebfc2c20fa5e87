package app.chatroom.carentrance;

/**
 * Empty bodies for c, b and onPause, so a subclass overrides only the callback it needs.
 */
public abstract class NoopCarCallback implements e.y.a.b {
    @Override
    public void c() {

    }

    @Override
    public void b(int i, double v) {

    }

    @Override
    public void onPause() {

    }
}
