package app.sdk.core.base.mvp;

/** The view side of the game platform's presenters: each screen's callbacks extend it. */
public interface BaseCallback {
}
