package app.audio.matching;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brivotec.audio.R;
import com.brivotec.audio.matching.AudioMatchingMvpView;
import com.brivotec.audio.mine.MineAudioActivity;
import com.simple.mvp.SafePresenter;
import com.syvano.audio.AudioSocialCard;
import com.syvano.verify.signin.CompleteUserActivity;

import app.analytics2.AudioEventTracker;
import app.audio.AudioSocialRepository;
import app.audio.social.AudioSocialManager;
import app.chat.support.MessageTemplateCache;
import app.chat.support.TemplateSyncManager;
import app.language2.LanguagePrefs;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.userconfig.UserSession;
import app.verify.login.LoginVerifier;
import audio.AudioManager2;

public class AudioMatchingPresenter extends SafePresenter <AudioMatchingMvpView>{
	// 数据层代理
	public TemplateSyncManager matchHandler = new TemplateSyncManager();
	public AudioSocialRepository matchRepo = new AudioSocialRepository();
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	public String targetId;
	public String targetTag;

	public AudioMatchingPresenter() {
	}

	public void likeUser(String targetId, String targetTag) {
		this.targetId = targetId;
		this.targetTag = targetTag;

		// When offline or the id is empty, no request is sent and the view is only told to rewind.
		if (!ensureNetwork() || TextUtils.isEmpty(this.targetId)) {
			notifyRewindDelayed();
			return;
		}

		matchRepo.like2(this.targetId, this.targetTag, (error, data) -> {
			if (error != null) {
				getView().onLikeFailed(error);
			} else if (data != null && data.hasId()) {
				getView().onMatchSuccess(data);
			}
		});
	}

	public void openCard(AudioSocialCard card) {
		if (isAudioSocialEnabled()) {
			boolean doneUserInfo = CompleteUserActivity.shouldCompleteUserInfo();

			// True means the profile still needs completing, so the completion screen opens
			// instead of recording.
			if (doneUserInfo) {
				// 如果用户信息不全
				CompleteUserActivity.start(getContext(), false, "audio_social");
			} else {
				if (getContext() == null) return;
				// A card with a title opens the audio page. Otherwise recording starts with an
				// empty description.
				if (card != null && card.hasTitle()) {
					MineAudioActivity.start(getContext(), card);
				} else {
					AudioEventTracker.voiceMatchStartRecord("btn", false);
					AudioManager2.getService().startRecord(getContext(), "", false);
				}
			}
		} else {
			// isAudioSocialEnabled only checks login, so logged-out users are sent to
			// verification.
			LoginVerifier.startVerify(getContext(), null, "audio_social");
		}
	}

	public void shareCard(AudioSocialCard card, AudioSocialCard userCard) {
		if (isAudioSocialEnabled()) {
			boolean doneUserInfo = CompleteUserActivity.shouldCompleteUserInfo();
			boolean hasTitle = false;

			if (doneUserInfo) {
				// 如果用户信息不全
				CompleteUserActivity.start(getContext(), false, "audio_social");
			} else {
				if (getContext() == null) return;
				// hasTitle comes from the user's own card, but the description comes from the
				// shared card, which must not be null here.
				if (userCard != null && userCard.hasTitle()) {
					hasTitle = true;
				}
				AudioEventTracker.voiceMatchStartRecord("card", hasTitle);
				AudioManager2.getService().startRecord(getContext(), card.getDescription(), hasTitle);
			}

		} else {
			LoginVerifier.startVerify(getContext(), null, "audio_social");
		}
	}

	public void sendGreeting(String greeting, String targetId, int reasonCode, String reason) {
		// The result and any error are discarded.
		matchRepo.report2(greeting, targetId, reasonCode, reason, (error, data) -> {

		});
	}

	public void sendRequest(String targetId, String reason) {
		// The result and any error are discarded.
		matchRepo.rewind2(targetId, reason, (error, data) -> {

		});
	}

	public void notifyRewindDelayed() {
		// Posted to the main looper 200 ms later, so onRewind runs on the UI thread.
		mainHandler.postDelayed(() -> {
			getView().onRewind(true);
		}, 200);
	}

	public void checkVerified(Activity activity) {
		AudioSocialManager.getInstance().checkVerified(activity);
	}

	public void refreshVerified(Activity activity) {
		// The social id lookup is started before the verification check, and each reports through
		// its own callback.
		AudioSocialManager.getInstance().loadSocialId(activity);
		checkVerified(activity);
	}

	public void dislikeUser(String targetId, String userId) {
		matchRepo.dislike2(targetId, userId, (error, data) -> {
			if (error != null) {
				getView().onDislikeFailed(error);
			}
		});
	}

	public void fetchCards() {
		boolean isOnline = DisplayUtils.isOnline(getContext());
		// Offline here reports a load failure to the view and shows no toast, unlike
		// ensureNetwork.
		if (!isOnline) {
			Log.d("AudioSocial", "fetchData - !isOnline");
			getView().onLoadCardFailed();
			return;
		}

		// Asks for 8 cards per fetch. The current language code is sent as the country id.
		int limit = 8;
		String currentCountryId = LanguagePrefs.getInstance().getCurrentLanguage();
		matchRepo.fetchCards2(limit, currentCountryId, (error, data) -> {
			if (error != null) {
				getView().onLoadCardFailed();
			} else {
				getView().onFetchCardSuccess(data);
			}
		});
	}

	public void fetchMineAudio() {
		// Offline shows a toast and calls no view method.
		if (!DisplayUtils.isOnline(getContext())) {
			ToastUtils.showPersistentToast(getContext(), getString(R.string.no_network));
			return;
		}

		matchRepo.fetchMineAudio2((error, data) -> {
			if (error != null) {
				getView().onFetchMineAudioFailed(error);
			} else {
				getView().onFetchMineAudioSuccess(data);
			}
		});
	}

	public void resetMatch() {
		// Templates are synced only when say-hi templates are already cached.
		if (!MessageTemplateCache.getInstance().isSayHiCacheEmpty()) {
			matchHandler.syncSayHiTemplates();
		}
	}


	public boolean isAudioSocialEnabled() {
		UserSession session = UserSession.getInstance();
		return session.isLogin();
	}

	public final boolean ensureNetwork() {
		if (!DisplayUtils.isOnline(getContext())) {
			ToastUtils.showLong(getContext(), getString(R.string.no_network));
			return false;
		} else {
			return true;
		}
	}
}
