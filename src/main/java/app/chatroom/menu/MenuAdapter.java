/*
 * Binds MenuItem lists to rows inflated from item_bottom_menu, each one rendered by
 * MenuViewHolder.
 */
package app.chatroom.menu;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;

import app.ui.adapter2.ItemAdapter;

public class MenuAdapter extends ItemAdapter<MenuItem, MenuViewHolder> {

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so every row shares the same layout.
        return new MenuViewHolder(inflate2(R.layout.item_bottom_menu, viewGroup));
    }
}
