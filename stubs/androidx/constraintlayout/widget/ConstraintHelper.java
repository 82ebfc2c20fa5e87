// Stand-in for androidx.constraintlayout's ConstraintHelper: an invisible view in a ConstraintLayout that refers
// to other children by id (constraint_referenced_ids, the ids' names separated by commas).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.share.max.R;

public abstract class ConstraintHelper extends View {
    private String mReferenceNames;
    private int[] mIds;

    public ConstraintHelper(Context context) {
        super(context);
    }

    public ConstraintHelper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
        // Reads only constraint_referenced_ids; constraint_referenced_tags and setReferencedIds,
        // which the real class offers, are absent here.
        mReferenceNames = a.getString(R.styleable.ConstraintLayout_Layout_constraint_referenced_ids);
        a.recycle();
    }

    public int[] getReferencedIds() {
        if (mIds == null) {
            if (mReferenceNames == null || mReferenceNames.trim().isEmpty()) {
                return new int[0];
            }
            String[] names = mReferenceNames.split(",");
            int[] ids = new int[names.length];
            int count = 0;
            for (String name : names) {
                int id = getResources().getIdentifier(name.trim(), "id", getContext().getPackageName());
                if (id != 0) {
                    ids[count++] = id;
                }
            }
            mIds = java.util.Arrays.copyOf(ids, count);
        }
        return mIds.clone();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
