/*
 * Debug dialog that shows a list of URLs, one editable text row each, and reports a new list to a
 * UrlListener when one of two buttons is pressed. show4 builds the dialog, attaches the listener
 * and fills the adapter before showing; onCreate then inflates the layout and binds the
 * RecyclerView. The https-to-http button reports the adapter's original strings with the scheme
 * rewritten, ignoring any typing, while the save button reports the text currently in the rows.
 * Both buttons dismiss before notifying, and nothing is reported when no listener is set.
 */
package app.debug;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.util2.DialogUtils;
import app.dialog2.BaseDialog;

import com.syvano.baseui.R;

import java.util.ArrayList;
import java.util.List;

public class DebugDialog extends BaseDialog {

    public UrlAdapter adapter;
    public UrlListener listener;
    public RecyclerView recyclerView;

    public interface UrlListener {
        void onUrlsChanged(List<String> urls);
    }

    public static class UrlViewHolder extends BaseViewHolder<String> {

        public EditText editText;

        public UrlViewHolder(@NonNull View itemView) {
            super(itemView);
            editText = (EditText) itemView;
        }

        @Override
        public void attachItem(String item, int position) {
            super.attachItem(item, position);
            editText.setText(item);
            editText.setTextColor(Color.BLACK);
            editText.setTextSize(15);
            int _6dp = DisplayUtils.dpToPx(6.0F);
            editText.setPadding(_6dp, _6dp, _6dp, _6dp);
        }

        public String getText() {
            return editText.getText().toString();
        }
    }

    public static class UrlAdapter extends ItemAdapter<String, UrlViewHolder> {

        @NonNull
        @Override
        public UrlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a bare EditText with no layout resource, which UrlViewHolder casts its
            // item view back to.
            return new UrlViewHolder(new EditText(parent.getContext()));
        }
    }

    public DebugDialog(Context context) {
        super(context);
        adapter = new UrlAdapter();
    }

    public final List<String> collectUrls() {
        List<String> newUrls = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String url = adapter.getItem(i);
            url = url.replace("https:", "http:");
            newUrls.add(url);
        }
        return newUrls;
    }

    public void setUrls(List<String> urls) {
        // Only a non-empty list is added to the adapter.
        if (CollectionUtils.isNotEmpty(urls)) {
            adapter.addAll2(urls);
        }
    }

    /**
     * Only rows whose holder is currently laid out are read: findViewHolderForAdapterPosition
     * returns null for rows scrolled off screen, so those rows are left out of the result.
     * recyclerView is set in onCreate, so this must not run before the dialog is created.
     */
    public final List<String> collectEditedUrls() {
        List<String> newUrls = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof UrlViewHolder) {
                String url = ((UrlViewHolder) holder).getText();
                newUrls.add(url);
            }
        }
        return newUrls;
    }

    public DebugDialog setListener(UrlListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_host_debug);
        findViewById(R.id.btn_https_to_http).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onUrlsChanged(collectUrls());
                }
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onUrlsChanged(collectEditedUrls());
                }
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public static void show4(Context context, List<String> urls, UrlListener listener) {
        DebugDialog dialog = new DebugDialog(context);
        dialog.setListener(listener);
        dialog.setUrls(urls);
        DialogUtils.showDialog(dialog);
    }
}
