package app.common.launch.event;

/**
 * A web page to open once the home screen is up, posted as a sticky event: its address and the
 * activity it belongs to.
 */
public class LaunchEvent {
    public String url;
    public String activityId;
}
