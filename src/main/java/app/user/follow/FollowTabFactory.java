/*
 * Builds one profile tab fragment for a user id from a tab index and sets the matching title on
 * the given tab view.
 */
package app.user.follow;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivotec.user.R;
import com.brivotec.user.ui.profile.users.FollowersFragment;
import com.brivotec.user.ui.profile.users.FollowingFragment;
import com.brivotec.user.ui.profile.users.VisitorsFragment;

public class FollowTabFactory {

    public static Fragment createTab(int i, String userId, TextView tabItem) {
        Fragment fragment;
        int titleId = 0;

        // Only indexes 1 to 3 are valid; any other index returns null and leaves the tab text
        // untouched.
        switch (i) {
            case 1:
                titleId = R.string.followers;
                fragment = FollowersFragment.newInstance(userId);
                break;
            case 2:
                titleId = R.string.following_tab_text;
                fragment = FollowingFragment.newInstance(userId);
                break;
            case 3:
                titleId = R.string.visitors;
                fragment = VisitorsFragment.newInstance(userId);
                break;
            default:
                return null;
        }

        tabItem.setText(titleId);
        return fragment;
    }
}
