package core.recycler.loadmore.view;

/**
 * A list's load-more footer: its status, and whether the list may ask for more now.
 */
public interface LoadMoreView {

    enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    void setStatus(Status status);

    boolean canLoadMore();
}
