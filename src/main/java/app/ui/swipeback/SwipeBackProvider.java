package app.ui.swipeback;

/**
 * The swipe-back support of a screen, which BaseActivity keeps as its baseHelper. Nothing in the
 * app creates one or calls into it yet, so it has no members.
 */
public class SwipeBackProvider {
}
