/*
 * Shows the room's pending lucky pockets as an animated icon with a count. The ids are held in
 * pocketIds, which the presenter callbacks, the click handler and updatePocketId all change.
 * bindView wires the views, fetches the list and makes a tap open the first id. The open result
 * removes that id and shows the result dialog. Every change ends in refreshPocketView, which shows
 * or hides the icon and count.
 */
package com.brivotec.chat.chatroom.view;

import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.drasafen.DrasaFenPresenter;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;
import com.opensource.svgaplayer.SVGAImageView;

import app.chat.analytics.EventTracker;
import app.drasafen.rules.DrasaFenResultDialog;
import app.chatroom.base.RoomSection;
import common.app.svga.SvgaLoader;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class DrasaFenViewHelper extends RoomSection {

	public SVGAImageView pocketView;
	public TextView countView;
	/**
	 * Pending pocket ids with no duplicates from fetches. Index 0 is what a tap opens.
	 */
	public List<Integer> pocketIds = new ArrayList<>();
	public final DrasaFenPresenter presenter = new DrasaFenPresenter();
	public final DrasaFenPresenter.DrasaFenViewAdapter mDrasaFenMvpView = new DrasaFenPresenter.DrasaFenViewAdapter() {
		@Override
		public void onFetchDrasaFen(List<Integer> list) {
			if (CollectionUtils.isNotEmpty(list)) {
				// Adds only ids not already held, and this changes the caller's list. For example,
				// held [5, 7] and fetched [7, 9] give [5, 7, 9].
				list.removeAll(pocketIds);
				pocketIds.addAll(list);
			}
			refreshPocketView();
		}

		@Override
		public void onClickDrasaFen(int pocketId, ChatUser sender, int coins, List<ChatUser> results) {
			// Removes the opened id before the dialog, so the count drops even when no activity is
			// available to show it.
			updatePocketId(pocketId, false);
			ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
			if (activity != null) {
				DrasaFenResultDialog.companion.show(activity, getChatRoomView().getRoomId(), sender, coins, results);
			}

			EventTracker.openDrasaFen(getChatRoomView().getRoomId(), getChatRoomView().getRoomUserType(), coins);
		}
	};

	/**
	 * Binds the given View to the member.
	 *
	 * @param target The View to bind
	 */
	@Override
	public void bindView(ChatRoomView target) {
		super.bindView(target);

		// A null target leaves both views null, and every later view access checks for that.
		pocketView = target != null ? (SVGAImageView) target.findViewById(R.id.iv_red_pocket) : null;
		countView = target != null ? (TextView) target.findViewById(R.id.tv_red_pocket_cnt) : null;

		presenter.init(target != null ? target.getContext() : null, mDrasaFenMvpView);
		if (target != null) {
			String roomId = target.getRoomId();
			presenter.fetchDrasaFenList(roomId);
		}
		if (pocketView != null) pocketView.setOnClickListener(v -> { });
		if (pocketView != null) {
			SvgaLoader loader = new SvgaLoader(pocketView, "lucky_pocket");
			loader.play("lucky_pocket.svga");
			pocketView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Only the first pending id is opened. It is removed when onClickDrasaFen
					// reports back.
					if (CollectionUtils.isNotEmpty(pocketIds)) {
						String roomId = getChatRoomView().getRoomId();
						presenter.openDrasaFen(roomId, pocketIds.get(0));
					}
				}
			});
		}
	}

	public final synchronized void updatePocketId(int id, boolean add) {
		// Ids of 0 or below are ignored. New ids go to the front so the next tap opens them. For
		// example, [3, 5] with id 3 removed by value becomes [5], where removing by index would
		// throw.
		if (id <= 0) return;
		if (add) pocketIds.add(0, id);
		else pocketIds.remove((Integer) id); // remove by value, not by index
		refreshPocketView();
	}

	public final void playPocketAnimation() {
		if (pocketView != null && pocketView.getVisibility() == View.VISIBLE) {
			SvgaLoader loader = new SvgaLoader(pocketView, "lucky_pocket");
			loader.play("lucky_pocket.svga");
		}
	}

	public final void refreshPocketView() {
		int count = pocketIds.size();
		if (count > 0) {
			if (countView != null) countView.setText(String.valueOf(count));
			if (countView != null) countView.setVisibility(View.VISIBLE);
			// The animation plays only when the icon goes from GONE to visible, not on every count
			// change. An empty list hides the icon and clears its drawable.
			if (pocketView != null && pocketView.getVisibility() == View.GONE) {
				if (pocketView != null) pocketView.setVisibility(View.VISIBLE);
				playPocketAnimation();
			}
		} else {
			if (countView != null) countView.setVisibility(View.GONE);
			if (pocketView != null) pocketView.setVisibility(View.GONE);
			if (pocketView != null) pocketView.setImageDrawable(null);
		}
	}

	@Override
	public void unbindView() {
		super.unbindView();
		presenter.destroy();
	}
}
