/*
 * Binds feed categories to tag chips, choosing one of two layouts per item from its typeCode. The
 * constructor registers each code with a layout and a holder class, and the resolver maps every
 * item to one of them. The create-tag holder reuses the plain holder's text field but points it at
 * a different view and shows the item's key in quotes.
 */
package app.category;

import android.view.View;
import android.widget.TextView;

import com.syvano.CateTag;
import com.syvano.FeedCategory;
import com.syvano.compose.R;

import app.ui.adapter.DelegateAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class CategoryTagAdapter extends DelegateAdapter<FeedCategory, CategoryTagAdapter.TagViewHolder> {

    public CategoryTagAdapter() {
        register(0, R.layout.item_tag_layout, TagViewHolder.class);
        register(801, R.layout.search_create_tag_layout, CreateTagViewHolder.class);
        // The resolver returns typeCode unchanged, so an item's typeCode has to be 0 or 801 to
        // match a registration.
        setTypeResolver(category -> category.typeCode);
    }

    public static class TagViewHolder extends BaseViewHolder<FeedCategory> {

        public TextView tagNameView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagNameView = (TextView) findView(R.id.tv_tag_name);
        }

        @Override
        public void attachItem(FeedCategory item, int position) {
            // Only the first tag is shown, cast to CateTag. With no tags, the text is cleared.
            if (item.getTags().size() > 0) {
                tagNameView.setText(item.getTags().get(0).name);
            } else {
                tagNameView.setText("");
            }
        }
    }

    public static class CreateTagViewHolder extends TagViewHolder {

        public CreateTagViewHolder(View itemView) {
            super(itemView);
            // This replaces the view the superclass constructor found, so attachItem writes to the
            // create-tag text view instead of the tag-name view.
            tagNameView = (TextView) findView(R.id.create_tag_name_tv);
        }

        @Override
        public void attachItem(FeedCategory item, int position) {
            // A key of abc shows as "abc" with the quotes, and the item's tags are ignored here.
            tagNameView.setText(String.format("\"%s\"", item.key));
        }
    }
}
