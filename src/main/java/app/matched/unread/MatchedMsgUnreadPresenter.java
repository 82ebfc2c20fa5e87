package app.matched.unread;

import com.brivotec.audio.matched.msg.MatchedMsgUnreadMvpView;
import com.simple.mvp.SafePresenter;

import app.audio.AudioRepository;
import app.callback4.Callback;
import app.chat.sdk.ChatManager;
import app.error2.RequestError;
import im.privatechat.PrivateChatTransfer;
import im.privatechat.observer.BooleanChangeObserver;

public class MatchedMsgUnreadPresenter extends SafePresenter <MatchedMsgUnreadMvpView>{
	// 数据层代理
	public AudioRepository timestampRepo = new AudioRepository();
	public BooleanChangeObserver messageConfig;
	public PrivateChatTransfer messageSource;

	public void fetchLastMsgTimestamp() {
		timestampRepo.getLastMsgTime(new Callback<Integer>() {
			@Override
			public void onComplete(RequestError error, Integer data) {
				MatchedMsgUnreadMvpView view = getView();
				// A null timestamp is passed on as 0, so the view always gets a number.
				view.onFetchLastMsgTimestampComplete(error, data != null ? data : 0);
			}
		});
	}

	@Override
	public void detachView() {
		super.detachView();
		// messageSource stays null until initMessageSource has run, so there may be nothing to
		// unregister.
		if (messageSource != null) {
			messageSource.removeStatusObserver(messageConfig);
		}
	}

	public void initMessageSource(BooleanChangeObserver observer) {
		this.messageConfig = observer;
		// Setup runs once. Later calls only replace the stored observer and do not register it.
		if (messageSource == null) {
			messageSource = ChatManager.getInstance().getMessageHelper();
			messageSource.addStatusObserver(messageConfig);
			messageSource.initialize();
		}
	}
}
