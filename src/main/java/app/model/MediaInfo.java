/*
 * Plain mutable record of a media name, width, height and quality.
 */
package app.model;

public class MediaInfo {
    public String name;
    public int width;
    public int height;
    public int quality;
}
