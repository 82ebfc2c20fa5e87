/*
 * Shows the three treasure box levels of a room in a bottom dialog, with either a contribution
 * progress bar or a contributor ranking for the selected level. The presenter fetches the boxes
 * and rankings and answers through viewCallback. Boxes sit in prizeBoxes at the same index as
 * their image in levelImages, so index 0 to 2 links a box to its view. Choosing a level restyles
 * all three images, and then loadSelectedBox decides whether to show progress, cached ranks, or
 * request ranks.
 */
package com.brivotec.chat.chatroom.prize_box;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.BaseRoomBottomDialog;
import com.brivotec.rank.bean.TalriLixItem;

import app.chatroom.prizebox.PrizeBoxPresenter;
import app.chatroom.prizebox.PrizeProgressView;
import app.chatroom.prizebox.PrizeRankView;
import app.chatroom.prizebox.PrizeTipsDialog;
import app.chatroom.model.TreasureBox;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import com.bumptech.glide.Glide;

import java.util.List;

public class PrizeBoxDialog extends BaseRoomBottomDialog {
    /**
     * Padding applied on all sides of each unselected level image; the selected image gets none,
     * so it appears larger.
     */
    public static final int selectedPadding = DisplayUtils.dpToPx(25.0F);

    public PrizeProgressView rankPresenter = new PrizeProgressView();
    public PrizeRankView rankAdapter = new PrizeRankView();
    public PrizeBoxPresenter prizeBoxPresenter = new PrizeBoxPresenter();

    public String roomId = "";
    public int boxLevel;

    public ProgressBar progressBar;
    public ImageView level1Image;
    public ImageView level2Image;
    public ImageView level3Image;

    public SparseArray<ImageView> levelImages = new SparseArray<>();
    /**
     * Boxes keyed by list position, filled only by onFetchPrizeBox; each box's rankItems also
     * serves as the cache of its ranking.
     */
    public SparseArray<TreasureBox> prizeBoxes = new SparseArray<>();


    /**
     * Room and preselected level travel as arguments and are read back in initView.
     */
    public static PrizeBoxDialog newInstance(String roomId, int level) {
        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        args.putInt("box_level", level);

        PrizeBoxDialog fragment = new PrizeBoxDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_prize_box;
    }

    @Override
    public void initView(View view) {
        roomId = getArguments().getString("room_id");
        boxLevel = getArguments().getInt("box_level");
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        level1Image = (ImageView) view.findViewById(R.id.iv_prize_box_level1);
        level2Image = (ImageView) view.findViewById(R.id.iv_prize_box_level2);
        level3Image = (ImageView) view.findViewById(R.id.iv_prize_box_level3);

        levelImages.put(0, level1Image);
        levelImages.put(1, level2Image);
        levelImages.put(2, level3Image);
        level1Image.setOnClickListener(levelClickListener);
        level2Image.setOnClickListener(levelClickListener);
        level3Image.setOnClickListener(levelClickListener);

        rankPresenter.bindViews(view);
        rankAdapter.bindViews(view);
        rankAdapter.hideResult();

        // Attaching comes before the fetch so the box list can reach viewCallback; the box_level
        // argument decides which level starts selected.
        prizeBoxPresenter.attach(getActivity(), viewCallback);
        prizeBoxPresenter.fetchPrizeBox(roomId);


        view.findViewById(R.id.iv_box_question).setOnClickListener(v -> PrizeTipsDialog.show(getActivity()));
    }

    public View.OnClickListener levelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Marks exactly one image selected and the other two unselected, then loads the
            // selected box's data.
            int clickId = v.getId();
            if (clickId == level1Image.getId()) {
                updateLevelView(0, true);
                updateLevelView(1, false);
                updateLevelView(2, false);
            } else if (clickId == level2Image.getId()) {
                updateLevelView(0, false);
                updateLevelView(1, true);
                updateLevelView(2, false);
            } else if (clickId == level3Image.getId()) {
                updateLevelView(0, false);
                updateLevelView(1, false);
                updateLevelView(2, true);
            }

            loadSelectedBox();
        }
    };

    public final void loadSelectedBox() {
        // Acts on the first selected image only; before boxes are loaded none is selected, since
        // only updateLevelView selects, so nothing happens.
        for (int index = 0; index < levelImages.size(); index++) {
            ImageView boxImage = levelImages.get(index);
            if (boxImage.isSelected()) {
                rankAdapter.hideResult();
                TreasureBox prizeBox = prizeBoxes.get(index);
                // Past the threshold, ranks are requested only while rankItems is empty, with
                // progress shown meanwhile; once filled they are shown at once without a request.
                if (prizeBox.isThresholdReached()) {
                    //达到领取标准
                    if (CollectionUtils.isEmpty(prizeBox.rankItems)) {
                        rankPresenter.updateProgress(prizeBox);
                        prizeBoxPresenter.fetchPrizeRank(roomId, prizeBox.level);
                    } else {
                        rankPresenter.hideProgress();
                        rankAdapter.updateRanks(prizeBox.rankItems);
                    }

                } else {
                    //没有达到领取标准，更新进度条
                    rankPresenter.updateProgress(prizeBox);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        prizeBoxPresenter.detach();
    }

    /**
     * Does nothing until both images and boxes exist. A selected image gets no padding and the
     * selected artwork; an unselected one gets selectedPadding and the normal artwork, with the
     * default box icon while loading.
     */
    public final void updateLevelView(int index, boolean select) {
        if (levelImages.size() > 0 && prizeBoxes.size() > 0) {
            ImageView levelView = levelImages.get(index);
            TreasureBox treasureBox = prizeBoxes.get(index);
            int paddingValue = 0;
            if (select) {
                levelView.setSelected(true);
            } else {
                levelView.setSelected(false);
                paddingValue = selectedPadding;
            }
            levelView.setPaddingRelative(paddingValue, paddingValue, paddingValue, paddingValue);

            String url = select ? treasureBox.treasureImageSelected : treasureBox.treasureImage;
            Glide.with(AppContextHolder.getContext())
                    .load(url)
                    .placeholder(R.drawable.icon_box_default)
                    .into(levelView);
        }
    }


    public PrizeBoxViewAdapter viewCallback = new PrizeBoxViewAdapter() {

        @Override
        public void showLoading() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void dimissLoading() {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFetchPrizeBox(List<TreasureBox> datas) {
            // The list is used only when it holds exactly as many boxes as there are level images,
            // three; any other size leaves the dialog as it was.
            if (!CollectionUtils.isEmpty(datas) && datas.size() == levelImages.size()) {
                prizeBoxes.clear();
                for (int index = 0; index < datas.size(); index++) {
                    TreasureBox prizeBox = datas.get(index);
                    prizeBoxes.put(index, prizeBox);
                    // Selects the box whose level equals the box_level argument; if none matches,
                    // no level is selected and loadSelectedBox shows nothing.
                    boolean selected = boxLevel == prizeBox.level;
                    updateLevelView(index, selected);
                }
                //加载选中宝箱的数据
                loadSelectedBox();
            }
        }

        @Override
        public void onFetchPrizeRank(int boxLevel, List<TalriLixItem> data) {
            if (CollectionUtils.isEmpty(data)) {
                return;
            }

            for (int index = 0; index < levelImages.size(); index++) {
                ImageView boxImage = levelImages.get(index);
                if (boxImage.isSelected()) {
                    // A ranking is stored and shown only if it belongs to the level selected now;
                    // one for a level the user has since left is dropped, not cached.
                    if (boxLevel == prizeBoxes.get(index).level) {//判断是否是select的box数据
                        // Replacing rankItems fills the cache that loadSelectedBox checks, so
                        // returning to this level shows ranks without a new request.
                        prizeBoxes.get(index).rankItems.clear();
                        prizeBoxes.get(index).rankItems.addAll(data);
                        rankPresenter.hideProgress();
                        rankAdapter.updateRanks(data);
                    }
                    break;
                }
            }
        }
    };
}
