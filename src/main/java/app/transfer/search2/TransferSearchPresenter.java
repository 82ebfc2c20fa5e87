/*
 * Searches users by keyword, asking for up to 100 results from offset 0 in one request, and passes
 * the error and user list to the view; a null result becomes an empty list.
 */
package app.transfer.search2;


import app.transfer.search.TransferSearchUserPresenter;
import app.user.search.repository.SearchRepository;

import java.util.Collections;

public class TransferSearchPresenter extends TransferSearchUserPresenter {
    public SearchRepository repository = new SearchRepository();

    @Override
    public void search(String key) {
        this.repository.searchUsers(key, 0, 100,
                (error, result) -> getView()
                .onSearchUserComplete(error, result != null ? result.getUsers() : Collections.emptyList()));
    }
}
