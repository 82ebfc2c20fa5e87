/*
 * Lets the user search for another user by keyword and pick one as the target of a transfer. The
 * presenter comes from a shared holder. It is attached in initWidgets and detached in onDestroy.
 * search() shows a progress dialog and asks the presenter to search. The presenter answers through
 * onSearchUserComplete, which dismisses the dialog and then either fills the list or hides it.
 * Tapping a result opens TransferActivity for that user, unless it is the signed-in user.
 */
package com.brivotec.payment.ui.transfer.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.payment.R;
import com.brivotec.payment.ui.transfer.TransferActivity;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.user.domain.User;

import app.error2.RequestError;
import app.transfer.TransferSearchHolder;
import app.transfer.search.TransferSearchUserPresenter;
import app.transfer.search.TransferUserAdapter;
import e.u.session.DefaultSession;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import e.u.ui.callback.SimpleTextWatcher;
import app.util2.DialogUtils;

import java.util.List;

public class TransferSearchUserActivity extends BaseAppCompatActivity implements TransferSearchUserMvp {
    /**
     * Launches the screen with no extras; everything it needs comes from the shared presenter and
     * the session.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TransferSearchUserActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created lazily by showProgress and reused for later searches, so it is null until search()
     * has started one.
     */
    public ProgressDialog progressDialog;
    public EditText keywordInput;
    public View emptyView;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public View clearButton;
    public View searchButton;
    public TransferUserAdapter adapter;
    public TransferSearchUserPresenter presenter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_search;
    }

    @Override
    public void initWidgets() {
        // The presenter is a shared instance held by TransferSearchHolder rather than created
        // here, so it must be attached to this view before any search and detached in onDestroy.
        presenter = TransferSearchHolder.getInstance().getSearchPresenter();
        presenter.attach(this, this);

        View title = findViewById(R.id.tv_nav_title);
        title.setOnClickListener(v -> finish());

        clearButton = findViewById(R.id.btn_clear_input);
        // Starts hidden because the input starts empty; the text watcher below keeps it in step
        // with the text.
        clearButton.setVisibility(View.INVISIBLE);

        keywordInput = findViewById(R.id.edit_keyword);
        clearButton.setOnClickListener(v -> keywordInput.setText(""));

        emptyView = findViewById(R.id.refresh_empty_view);
        emptyText = findViewById(R.id.refresh_empty_tv);
        emptyText.setText(R.string.payment_no_user);

        searchButton = findViewById(R.id.btn_search);
        // Starts disabled for the same reason as the clear button, and the text watcher updates
        // both together.
        searchButton.setEnabled(false);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransferUserAdapter();
        recyclerView.setAdapter(adapter);

        // Enter or the search key on the keyboard starts a search
        keywordInput.setOnKeyListener((view, keyCode, event) -> {
            // Only ACTION_DOWN is handled, so one key press runs one search instead of one for the
            // down and one for the up event; returning true consumes the key.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
                search();
                return true;
            }
            return false;
        });

        keywordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // For example, typing "a" shows the clear button and enables search; deleting back
                // to "" hides and disables them again.
                boolean empty = TextUtils.isEmpty(s.toString());
                if (empty) {
                    clearButton.setVisibility(View.INVISIBLE);
                    searchButton.setEnabled(false);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchButton.setEnabled(true);
                }
            }
        });

        searchButton.setOnClickListener(v -> search());
        adapter.setOnItemClickListener((item, position) -> {
            // Transfers to yourself are refused by comparing the tapped user's id with the
            // session's current user; the toast shows and the screen stays open.
            if (item.id.equals(DefaultSession.getInstance().getCurrentUser().id)) {
                ToastUtils.showLong(this, R.string.payment_cannot_xfer2yourself);
                return;
            }

            TransferActivity.start(TransferSearchUserActivity.this, item);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissDialog(progressDialog);
        presenter.detach();
    }

    @Override
    public void onSearchUserComplete(RequestError error, List<User> users) {
        // The dialog is dismissed first whatever the outcome; an error that comes with no users
        // lands in the empty branch, the same as a search with no matches.
        DialogUtils.dismissDialog(progressDialog);
        if (CollectionUtils.isEmpty(users)) {
            // On an empty result the adapter keeps its previous rows, but the list is hidden so
            // only the no-user text shows.
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Clearing before adding replaces the previous search's rows instead of appending to
            // them.
            adapter.clear();
            adapter.addAll2(users);
        }
    }

    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        DialogUtils.showDialog(progressDialog);
    }

    public final void search() {
        String keyword = keywordInput.getText().toString();

        // Empty input is checked here as well as by the disabled button, because the Enter key
        // path calls this method without going through the button.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        showProgress();
        presenter.search(keyword);
        DisplayUtils.hideKeyboard(this);
    }
}
