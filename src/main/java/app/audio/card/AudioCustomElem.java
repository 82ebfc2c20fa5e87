/*
 * Tencent IM custom element subclass that the audio message codec creates when encoding.
 */
package app.audio.card;

import com.tencent.imsdk.TIMCustomElem;

public class AudioCustomElem extends TIMCustomElem {

	public AudioCustomElem() {
		super();
	}
}
