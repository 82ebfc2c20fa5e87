/*
 * A TagFeedsFragment whose constructor sets isNewTag to true.
 */
package com.share.max.mvp.main;

import com.share.max.mvp.main.fragment.TagFeedsFragment;

public class NewTagFeedsFragment extends TagFeedsFragment {
    public NewTagFeedsFragment() {
        isNewTag = true;
    }
}
