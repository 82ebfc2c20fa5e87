/*
 * Lists greeting phrases as plain text rows. Every row, whatever its viewType, inflates
 * chat_say_hi_item and is bound by a holder that writes its string into one TextView.
 */
package app.chat.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.p2p.message.R;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class SayHiAdapter extends ItemAdapter<String, SayHiAdapter.SayHiViewHolder> {
    public static class SayHiViewHolder extends BaseViewHolder<String> {

        public final TextView wordView;

        public SayHiViewHolder(View view) {
            super(view);
            this.wordView = findView(R.id.tv_say_hi_word);
        }

        @Override
        public void attachItem(String word, int pos) {
            super.attachItem(word, pos);
            // Rebinding a recycled holder simply overwrites the text with the new word.
            this.wordView.setText(word);
        }
    }

    @Override
    @NonNull
    public SayHiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because the adapter has a single row kind.
        return new SayHiViewHolder(this.inflate2(R.layout.chat_say_hi_item, parent));
    }
}
