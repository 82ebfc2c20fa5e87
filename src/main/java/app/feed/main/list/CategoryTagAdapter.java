/*
 * Shows every tag of the given categories as one flat list in category order, remembering which
 * category each tag came from.
 */
package app.feed.main.list;

import android.view.ViewGroup;
import android.widget.TextView;

import com.share.max.R;
import com.syvano.CateTag;
import com.syvano.FeedCategory;

import app.ui.adapter2.ItemAdapter;
import app.hottag.CateTagViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryTagAdapter extends ItemAdapter<CateTag, CateTagViewHolder> {
    public final List<CateTag> tags = new ArrayList<>();
    public final Map<CateTag, FeedCategory> tagCategories = new HashMap<>();

    public CategoryTagAdapter(List<FeedCategory> categories) {
        for (FeedCategory category : categories) {
            for (CateTag tag : category.getTags()) {
                tags.add(tag);
                // A tag appearing in two categories is listed twice but maps to the later
                // category.
                tagCategories.put(tag, category);
            }
        }

        addAll2(tags);
    }

    @Override
    public CateTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView for this cast.
        TextView itemView = (TextView) inflate2(R.layout.recommend_tag_item_layout, parent);
        return new CateTagViewHolder(itemView);
    }
}
