package app.core.splash.event;

/**
 * Posted on the event bus when the splash ad with a link is tapped: the ad's image url, its
 * activity id and the link it opens.
 */
public class SplashClickEvent {
    public final String url;
    public final String id;
    public final String link;

    public SplashClickEvent(String url, String id, String link) {
        this.url = url;
        this.id = id;
        this.link = link;
    }
}
