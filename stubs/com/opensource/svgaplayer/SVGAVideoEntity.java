// Stand-in for the SVGA player's parsed animation: only its size, frame rate and frame count are read.
package com.opensource.svgaplayer;

import org.json.JSONObject;

import java.io.File;

public class SVGAVideoEntity {
    public final float width;
    public final float height;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(JSONObject json, File cacheDir) {
        JSONObject movie = json.optJSONObject("movie");
        JSONObject box = movie == null ? null : movie.optJSONObject("viewBox");
        width = box == null ? 0f : (float) box.optDouble("width", 0);
        height = box == null ? 0f : (float) box.optDouble("height", 0);
        fps = movie == null ? 20 : movie.optInt("fps", 20);
        frames = movie == null ? 0 : movie.optInt("frames", 0);
    }

    SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }

    /** Frames per second. */
    public int getFPS() {
        return fps;
    }

    /** Number of frames. */
    public int getFrames() {
        return frames;
    }
}
