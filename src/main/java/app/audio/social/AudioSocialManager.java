package app.audio.social;

import android.app.Activity;
import android.text.TextUtils;

import com.syvano.TGUser;

import app.audio.AudioSocialRepository;
import app.audio.report.ReasonCode;
import app.query.BooleanQuery;
import app.query.DataQuery;
import app.userconfig.UserSession;
import app.error2.RequestError;
import e.u.ui.callback.WeakHolder;
import de.greenrobot.event.EventBus;

public class AudioSocialManager {
	public AudioSocialRepository repository;
	/**
	 * Both callbacks write to this shared instance, not to the manager that started the request.
	 */
	public static final AudioSocialManager instance = new AudioSocialManager();

	public boolean liked = false;
	public boolean verified = false;
	// 缓存 socialId
	public String cachedId = "";

	public AudioSocialManager() {
		repository = new AudioSocialRepository();
	}

	public static AudioSocialManager getInstance() {
		return instance;
	}

	public void checkVerified(Activity activity) {
		final UserSession us = UserSession.getInstance();
		// A logged-in user is required, because user.id is read without a null check.
		TGUser user = us.getUser();
		repository.isApproved(user.id, new CheckVerifiedCallback(activity));
	}

	public void loadSocialId(Activity activity) {
		final UserSession us = UserSession.getInstance();
		TGUser user = us.getUser();
		repository.isGenderBlocked(user.id, new LoadSocialIdCallback(activity));
	}

	public String getSocialId() {
		return cachedId;
	}

	public boolean isLiked() {
		return liked;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setSocialId(String socialId) {
		this.cachedId = socialId;
	}

	public AudioSocialManager setLiked(boolean liked) {
		this.liked = liked;
		return this;
	}

	public AudioSocialManager setVerified(boolean v) {
		this.verified = v;
		return this;
	}

	public class CheckVerifiedCallback extends WeakHolder <Activity> implements BooleanQuery {
		public CheckVerifiedCallback(Activity reference) {
			super(reference);
		}

		@Override
		public void onComplete(RequestError error, Boolean data) {
			// Liked is set only for an explicit false while the activity is alive. An error, null,
			// true or a released activity all clear it and post code 6.
			if (get() != null && data != null && !data) {
				AudioSocialManager.getInstance().setLiked(true);
				EventBus.getDefault().post(ReasonCode.of(5));
			} else {
				AudioSocialManager.getInstance().setLiked(false);
				EventBus.getDefault().post(ReasonCode.of(6));
			}
		}
	}

	public class LoadSocialIdCallback extends WeakHolder <Activity> implements DataQuery <String> {
		public LoadSocialIdCallback(Activity reference) {
			super(reference);
		}

		@Override
		public void onComplete(RequestError error, String data) {
			// Verified needs a live activity and a non-empty id. Otherwise it is cleared and code
			// 8 is posted.
			if (get() != null && !TextUtils.isEmpty(data)) {
				AudioSocialManager.getInstance().setVerified(true);
				AudioSocialManager.getInstance().setSocialId(data);
				EventBus.getDefault().post(ReasonCode.of(7));
			} else {
				AudioSocialManager.getInstance().setVerified(false);
				EventBus.getDefault().post(ReasonCode.of(8));
			}
		}
	}
}
