package app.mvp.view;

/**
 * What every screen, dialog or widget that a presenter drives implements. The callers name it
 * under several packages; this is the one type they all mean.
 */
public interface MvpView {
}
