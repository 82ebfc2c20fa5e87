/*
 * View contract for posting a voice card: loading callbacks plus a success callback with the card
 * and a failure callback with the error.
 */
package com.brivotec.audio.mine;

import com.simple.mvp.views.LoadingMvpView;
import com.syvano.audio.AudioSocialCard;

import app.error2.RequestError;

public interface MinePostAudioMvpView extends LoadingMvpView {

    void onPostAudioSuccess(AudioSocialCard card);
    void onPostAudioFailed(RequestError error);
}
