/*
 * Opens the recharge screen through ARouter from the top tracked activity, passing a scene channel
 * and a default tab. When the store config reports a pending refresh, it shows a low-balance toast
 * instead. It also hands a search presenter to a shared holder.
 */
package app.recharge;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivotec.chat.R;

import app.ui.ActivityTracker;
import iap.purchase.ActivityListener;
import app.store.config.StoreConfig;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.transfer.TransferSearchHolder;
import app.transfer.search.TransferSearchUserPresenter;

public class RechargeLauncher implements ActivityListener {
	
	public static void launch(String sceneChannel) {
		launch(sceneChannel, "coin");
	}

	public static void launch(String sceneChannel, String defTab) {
		// A true result blocks navigation for this call only, and the toast takes the place of the
		// recharge screen.
		if (StoreConfig.getInstance().consumePendingRefresh()) {
			ToastUtils.showLong(AppContextHolder.getContext(), R.string.gift_lack_of_balance);
			return;
		}

		Activity activity = ActivityTracker.getInstance().getTopActivity();
		ARouter.getInstance()
				.build("/recharge/main")
				.withString("mSceneChannel", sceneChannel)
				.withString("mDefTab", defTab)
				.navigation(activity);
	}

	public void setSearchPresenter(TransferSearchUserPresenter presenter) {
		TransferSearchHolder.getInstance().setSearchPresenter(presenter);
	}

	@Override
	public void onResume(Activity activity) {
	}
}
