package game.callback.ui.bar.status;

/**
 * What a screen's host layout lets it change about the status bar and the navigation bar; each
 * call returns the controller, so calls chain.
 */
public interface LayoutController {

    LayoutController setStatusAlpha(int alpha);

    LayoutController setStatusColor(int color);

    LayoutController showNavigation();

    LayoutController setLightStatus();
}
