/*
 * User audio card variant whose icon binding hides the audio icon and its mark and shows the wave
 * image, whatever the template holds.
 */
package app.audio.card2;

import android.view.View;

import com.syvano.audio.AudioTemplate;

public class PlainAudioCardHolder extends UserAudioCardHolder {
    public PlainAudioCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindAudioIcon(AudioTemplate audioTemplate) {
        audioIconView.setVisibility(View.GONE);
        audioIconMarkView.setVisibility(View.GONE);
        waveView.setVisibility(View.VISIBLE);
    }
}
