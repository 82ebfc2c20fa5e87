/*
 * Declares the view callbacks that AudioMatchingFragment implements for card pages, own-audio
 * results, like and dislike failures, rewinds and matches, plus the download callbacks inherited
 * from AudioFileMvpView.
 */
package com.brivotec.audio.matching;

import com.brivotec.audio.download.AudioFileMvpView;
import com.syvano.TGUser;
import com.syvano.audio.AudioSocialCard;

import app.error2.RequestError;

import java.util.List;

public interface AudioMatchingMvpView extends AudioFileMvpView {

    void onFetchCardSuccess(List<AudioSocialCard> cards);

    void onDislikeFailed(RequestError error);

    void onFetchMineAudioSuccess(AudioSocialCard card);

    void onFetchMineAudioFailed(RequestError error);

    void onLikeFailed(RequestError error);

    void onRewind(boolean shouldSuppressSwipeCallback);

    void onLoadCardFailed();

    void onMatchSuccess(TGUser tgUser);
}
