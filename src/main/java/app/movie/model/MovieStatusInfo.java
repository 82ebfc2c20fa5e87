/*
 * Plain holder for a status update: video id, action and seek timestamp.
 */
package app.movie.model;

public class MovieStatusInfo {
    public String videoId;
    public String action;
    public long seekTs;
}
