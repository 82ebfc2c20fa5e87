/*
 * Shared slot for the user-search presenter used by transfer screens. getSearchPresenter never
 * returns null: when no presenter is set, each call hands out a fresh presenter whose search does
 * nothing.
 */
package app.transfer;

import app.transfer.search.TransferSearchUserPresenter;

public class TransferSearchHolder {

    public static final TransferSearchHolder DEFAULT = new TransferSearchHolder();

    public TransferSearchUserPresenter searchPresenter;

    public static TransferSearchHolder getInstance() {
        return DEFAULT;
    }

    public TransferSearchUserPresenter getSearchPresenter() {
        if (searchPresenter == null) {
            return new NullTransferSearchPresenter();
        }
        return searchPresenter;
    }

    /**
     * Passing null brings back the no-op fallback.
     */
    public void setSearchPresenter(TransferSearchUserPresenter presenter) {
        this.searchPresenter = presenter;
    }

    public static class NullTransferSearchPresenter extends TransferSearchUserPresenter {
        @Override
        public void search(String keyword) {
            // do nothing by default
        }
    }
}
