package chat.block;

import com.brivotec.chat.block.PmBlockUserMvpView;
import com.brivotec.domain.ChatContact;
import com.simple.mvp.SafePresenter;

import app.chat.analytics.ChatEventTracker;
import app.chat.repo.ChatContactManager;
import app.chat.repo.PrivateUserRepository;
import e.u.session.DefaultSession;

public class BlockUserPresenter extends SafePresenter<PmBlockUserMvpView> {

	public PrivateUserRepository blockRequest;
	public ChatContactManager blockedUserStore;

	public BlockUserPresenter() {
		this.blockRequest = new PrivateUserRepository();
		this.blockedUserStore = new ChatContactManager();
	}

	public void blockUser(final String type, final ChatContact friendInfo) {
		// A missing contact or friend makes this a no-op, and no tracking event is sent.
		if (friendInfo == null || friendInfo.friend == null) {
			return;
		}
		final String userId = DefaultSession.getInstance().getCurrentUser().id;
		String friendId = friendInfo.friend.id;
		// The event is tracked before the request, so failed blocks are counted too.
		ChatEventTracker.sendBlockUser(type, friendId);
		this.blockRequest.blockUser2(userId, friendId, (error, isOk) -> {
            // A reply after the view detaches is not shown, but the local contact is still
            // deleted.
            // Only an explicit true with no error counts as success. The contact is removed
            // locally before the view is told.
            if (error == null && isOk != null && isOk) {
                blockedUserStore.deleteFriend(friendInfo);
                if (isViewAttached()) this.getView().onBlockSuccess(friendInfo);
            } else if (isViewAttached()) {
                this.getView().onBlockFailure(friendInfo);
            }
        });
	}
}
