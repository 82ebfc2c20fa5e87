/*
 * Controls one audio file player: start, pause, resume, stop, volume and seek, each returning an
 * int status.
 */
package app.audio.mixing;

public interface AudioMixing {
    int setVolume(int volume);

    int getPosition();

    int setPosition(int pos);

    int pause();

    int stop();

    int resume();

    int start(String filePath, boolean loopback, boolean replace, int cycle);
}
