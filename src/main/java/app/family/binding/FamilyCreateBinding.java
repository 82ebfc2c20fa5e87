/*
 * Binds the views of a form layout whose root is a ScrollView. The layout holds three EditTexts,
 * two ImageViews for the icon, a close button, a create button, many TextViews and
 * TextDrawableViews, a ConstraintLayout, a Barrier and a Group. bind resolves every child by id on
 * an already inflated root, in a fixed order, and passes them all to the constructor; callers then
 * read the public final fields directly. The first id that resolves to nothing aborts the whole
 * bind with a NullPointerException naming that id, so bind never returns a partly filled instance.
 */
package app.family.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class FamilyCreateBinding implements ViewBinding {
    /**
     * This is the root passed to bind and returned by getRoot; bind fills both this field and root
     * from the same view.
     */
    @NonNull
    public final ScrollView rootView;

    /**
     * A Barrier and a Group are ConstraintLayout helpers, not drawn content, but they still need
     * ids in the layout and are found like any other child.
     */
    @NonNull
    public final Barrier barrierTag;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnCreateFamily;

    @NonNull
    public final ConstraintLayout clFamilyActivityBg;

    @NonNull
    public final EditText etFamilyDesc;

    @NonNull
    public final EditText etFamilyName;

    @NonNull
    public final EditText etFamilyTag;

    @NonNull
    public final Group groupTag;

    @NonNull
    public final ImageView ivFamilyIcon;

    @NonNull
    public final ImageView ivFamilyIconChange;

    /**
     * Same ScrollView instance as rootView, assigned by a cast in bind rather than by a lookup, so
     * the two fields always point at one view.
     */
    @NonNull
    public final ScrollView root;

    @NonNull
    public final TextDrawableView tdvFamilyTag;

    @NonNull
    public final TextView tvFamilyCreateFreeTips;

    @NonNull
    public final TextView tvFamilyCreatePortionTips;

    @NonNull
    public final TextView tvFamilyDesc;

    @NonNull
    public final TextView tvFamilyDescLength;

    @NonNull
    public final TextDrawableView tvFamilyImageTips;

    @NonNull
    public final TextView tvFamilyName;

    @NonNull
    public final TextView tvFamilyNameLength;

    @NonNull
    public final TextView tvFamilyTag;

    @NonNull
    public final TextView tvFamilyTagLength;

    @NonNull
    public final TextDrawableView tvFamilyTagTips;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvTitle;

    /**
     * Takes twenty-five views in field order, with the root appearing twice as rootView and root;
     * bind calls it only after every lookup came back non-null.
     */
    public FamilyCreateBinding(@NonNull ScrollView rootView, @NonNull Barrier barrierTag,
            @NonNull ImageView btnClose, @NonNull TextView btnCreateFamily,
            @NonNull ConstraintLayout clFamilyActivityBg, @NonNull EditText etFamilyDesc,
            @NonNull EditText etFamilyName, @NonNull EditText etFamilyTag,
            @NonNull Group groupTag, @NonNull ImageView ivFamilyIcon,
            @NonNull ImageView ivFamilyIconChange, @NonNull ScrollView root,
            @NonNull TextDrawableView tdvFamilyTag, @NonNull TextView tvFamilyCreateFreeTips,
            @NonNull TextView tvFamilyCreatePortionTips, @NonNull TextView tvFamilyDesc,
            @NonNull TextView tvFamilyDescLength, @NonNull TextDrawableView tvFamilyImageTips,
            @NonNull TextView tvFamilyName, @NonNull TextView tvFamilyNameLength,
            @NonNull TextView tvFamilyTag, @NonNull TextView tvFamilyTagLength,
            @NonNull TextDrawableView tvFamilyTagTips, @NonNull TextView tvTips,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.barrierTag = barrierTag;
        this.btnClose = btnClose;
        this.btnCreateFamily = btnCreateFamily;
        this.clFamilyActivityBg = clFamilyActivityBg;
        this.etFamilyDesc = etFamilyDesc;
        this.etFamilyName = etFamilyName;
        this.etFamilyTag = etFamilyTag;
        this.groupTag = groupTag;
        this.ivFamilyIcon = ivFamilyIcon;
        this.ivFamilyIconChange = ivFamilyIconChange;
        this.root = root;
        this.tdvFamilyTag = tdvFamilyTag;
        this.tvFamilyCreateFreeTips = tvFamilyCreateFreeTips;
        this.tvFamilyCreatePortionTips = tvFamilyCreatePortionTips;
        this.tvFamilyDesc = tvFamilyDesc;
        this.tvFamilyDescLength = tvFamilyDescLength;
        this.tvFamilyImageTips = tvFamilyImageTips;
        this.tvFamilyName = tvFamilyName;
        this.tvFamilyNameLength = tvFamilyNameLength;
        this.tvFamilyTag = tvFamilyTag;
        this.tvFamilyTagLength = tvFamilyTagLength;
        this.tvFamilyTagTips = tvFamilyTagTips;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FamilyCreateBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it holds exactly the id that came back
        // null. For example, if tv_title is absent, the twenty-two earlier lookups succeed and id
        // is left at R.id.tv_title.
        int id;
        // The labelled block acts as a set of early exits: each failed check breaks here, skips
        // the constructor call and falls through to the throw below.
        missingId: {
            id = R.id.barrier_tag;
            // findViewById searches the root and all its descendants, so these views may sit at
            // any depth inside the ScrollView; if an id is reused, the first match found is
            // returned.
            Barrier barrierTag = rootView.findViewById(id);
            if (barrierTag == null) {
                break missingId;
            }

            id = R.id.btn_close;
            ImageView btnClose = rootView.findViewById(id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_create_family;
            TextView btnCreateFamily = rootView.findViewById(id);
            if (btnCreateFamily == null) {
                break missingId;
            }

            id = R.id.cl_family_activity_bg;
            ConstraintLayout clFamilyActivityBg = rootView.findViewById(id);
            if (clFamilyActivityBg == null) {
                break missingId;
            }

            id = R.id.et_family_desc;
            EditText etFamilyDesc = rootView.findViewById(id);
            if (etFamilyDesc == null) {
                break missingId;
            }

            id = R.id.et_family_name;
            EditText etFamilyName = rootView.findViewById(id);
            if (etFamilyName == null) {
                break missingId;
            }

            id = R.id.et_family_tag;
            EditText etFamilyTag = rootView.findViewById(id);
            if (etFamilyTag == null) {
                break missingId;
            }

            id = R.id.group_tag;
            Group groupTag = rootView.findViewById(id);
            if (groupTag == null) {
                break missingId;
            }

            id = R.id.iv_family_icon;
            ImageView ivFamilyIcon = rootView.findViewById(id);
            if (ivFamilyIcon == null) {
                break missingId;
            }

            id = R.id.iv_family_icon_change;
            ImageView ivFamilyIconChange = rootView.findViewById(id);
            if (ivFamilyIconChange == null) {
                break missingId;
            }

            // The root is not looked up: the ScrollView passed in is reused directly. A root of
            // any other type throws ClassCastException here, after the first ten lookups have
            // already passed.
            ScrollView root = (ScrollView) rootView;

            id = R.id.tdv_family_tag;
            // tdv_family_tag and tv_family_tag are distinct ids bound to different types,
            // TextDrawableView and TextView. If the layout swaps the types, binding fails with
            // ClassCastException on assignment rather than with a null.
            TextDrawableView tdvFamilyTag = rootView.findViewById(id);
            if (tdvFamilyTag == null) {
                break missingId;
            }

            id = R.id.tv_family_create_free_tips;
            TextView tvFamilyCreateFreeTips = rootView.findViewById(id);
            if (tvFamilyCreateFreeTips == null) {
                break missingId;
            }

            id = R.id.tv_family_create_portion_tips;
            TextView tvFamilyCreatePortionTips = rootView.findViewById(id);
            if (tvFamilyCreatePortionTips == null) {
                break missingId;
            }

            id = R.id.tv_family_desc;
            TextView tvFamilyDesc = rootView.findViewById(id);
            if (tvFamilyDesc == null) {
                break missingId;
            }

            id = R.id.tv_family_desc_length;
            TextView tvFamilyDescLength = rootView.findViewById(id);
            if (tvFamilyDescLength == null) {
                break missingId;
            }

            id = R.id.tv_family_image_tips;
            // Named like the TextViews but typed as TextDrawableView; the layout must declare that
            // widget for this id, or the assignment throws ClassCastException.
            TextDrawableView tvFamilyImageTips = rootView.findViewById(id);
            if (tvFamilyImageTips == null) {
                break missingId;
            }

            id = R.id.tv_family_name;
            TextView tvFamilyName = rootView.findViewById(id);
            if (tvFamilyName == null) {
                break missingId;
            }

            id = R.id.tv_family_name_length;
            TextView tvFamilyNameLength = rootView.findViewById(id);
            if (tvFamilyNameLength == null) {
                break missingId;
            }

            id = R.id.tv_family_tag;
            TextView tvFamilyTag = rootView.findViewById(id);
            if (tvFamilyTag == null) {
                break missingId;
            }

            id = R.id.tv_family_tag_length;
            TextView tvFamilyTagLength = rootView.findViewById(id);
            if (tvFamilyTagLength == null) {
                break missingId;
            }

            id = R.id.tv_family_tag_tips;
            TextDrawableView tvFamilyTagTips = rootView.findViewById(id);
            if (tvFamilyTagTips == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = rootView.findViewById(id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the first argument and the root argument
            // are the same ScrollView.
            return new FamilyCreateBinding((ScrollView) rootView, barrierTag, btnClose,
                    btnCreateFamily, clFamilyActivityBg, etFamilyDesc, etFamilyName, etFamilyTag,
                    groupTag, ivFamilyIcon, ivFamilyIconChange, root, tdvFamilyTag,
                    tvFamilyCreateFreeTips, tvFamilyCreatePortionTips, tvFamilyDesc,
                    tvFamilyDescLength, tvFamilyImageTips, tvFamilyName, tvFamilyNameLength,
                    tvFamilyTag, tvFamilyTagLength, tvFamilyTagTips, tvTips, tvTitle);
        }
        // getResourceName maps the remembered id back to its package:type/entry name for the
        // message. The error is thrown as a NullPointerException even though nothing was
        // dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
