/*
 * No-op AudioMixing: every method ignores its arguments and returns 0, so callers can hold a
 * mixing object and call it freely where no real player exists.
 */
package app.audio.mixing;

public class AudioMixingStub implements AudioMixing {
    @Override
    public int setVolume(int volume) {
        return 0;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int setPosition(int pos) {
        return 0;
    }

    @Override
    public int pause() {
        return 0;
    }

    @Override
    public int stop() {
        return 0;
    }

    @Override
    public int resume() {
        return 0;
    }

    @Override
    public int start(String filePath, boolean loopback, boolean replace, int cycle) {
        return 0;
    }
}
