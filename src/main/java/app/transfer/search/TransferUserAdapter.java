/*
 * Lists users found for a transfer. Every row inflates item_transfer_user, whatever its view type,
 * and is bound by TransferUserViewHolder.
 */
package app.transfer.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brivotec.payment.R;
import com.brivotec.user.domain.User;

import app.ui.adapter2.ItemAdapter;

public class TransferUserAdapter extends ItemAdapter<User, TransferUserViewHolder> {
    @NonNull
    @Override
    public TransferUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflate2(R.layout.item_transfer_user, parent);
        return new TransferUserViewHolder(view);
    }
}
