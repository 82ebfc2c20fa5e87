/*
 * Base for presenters that run a user search by keyword and report to the search view; subclasses
 * supply the search itself.
 */
package app.transfer.search;

import com.brivotec.payment.ui.transfer.search.TransferSearchUserMvp;
import com.simple.mvp.SafePresenter;

public abstract class TransferSearchUserPresenter extends SafePresenter<TransferSearchUserMvp> {

    public abstract void search(String keyword);
}
