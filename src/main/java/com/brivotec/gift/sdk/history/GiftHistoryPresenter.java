/*
 * Fetches a user's received or sent gift history through GiftRepository and passes the result to
 * the attached HistoryGiftView. Both requests report through the same two view callbacks, so the
 * view cannot tell which query answered. GiftHistoryFragment starts only one of them, chosen by
 * its queryType.
 */
package com.brivotec.gift.sdk.history;

import com.simple.mvp.SafePresenter;

import app.mvp.view.MvpView;
import app.callback4.BaseCallback;
import app.error2.RequestError;
import app.gift.model.GiftHistoryItem;
import gift.network.GiftRepository;

import java.util.List;

public class GiftHistoryPresenter extends SafePresenter<GiftHistoryPresenter.HistoryGiftView> {
  public GiftRepository repository;

  /**
   * GiftHistoryFragment implements this. Success goes to onFetchHistoryList and failure goes to
   * onFetchError.
   */
  public interface HistoryGiftView extends MvpView {
    void onFetchError(RequestError error);

    void onFetchHistoryList(List<GiftHistoryItem> items);
  }

  public GiftHistoryPresenter() {
    this.repository = new GiftRepository();
  }

  public void fetchReceivedHistory(String userId) {
    this.repository.requestReceivedHistory(userId, new BaseCallback<List<GiftHistoryItem>>() {
      @Override
      public void onSuccess(List<GiftHistoryItem> items) {
        getView().onFetchHistoryList(items);
      }

      @Override
      public void onFailure(RequestError error) {
        getView().onFetchError(error);
      }
    });
  }

  public void fetchSentHistory(String userId) {
    this.repository.requestSendHistory(userId, new BaseCallback<List<GiftHistoryItem>>() {
      @Override
      public void onSuccess(List<GiftHistoryItem> items) {
        getView().onFetchHistoryList(items);
      }

      @Override
      public void onFailure(RequestError error) {
          getView().onFetchError(error);
      }
    });
  }

}
