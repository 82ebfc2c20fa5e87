/*
 * Plain holder for a sync reply: video id, status text and seek timestamp.
 */
package app.movie.model;

public class MovieStateInfo {
    public String videoId;
    public String status;
    public long seekTs;
}
