/*
 * Supplies a three-page pager for the room admin settings: host, admin and joiner setting
 * fragments, each created for the same room id. The pages are built once in the constructor and
 * returned by index. A page's title comes from its fragment when that fragment implements
 * RoleListTitleFragment.
 */
package chatroom.admin.setting;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivotec.chat.chatroom.admin.sub.AdminSettingFragment;
import com.brivotec.chat.chatroom.admin.sub.HostSettingFragment;
import com.brivotec.chat.chatroom.admin.sub.RoleListTitleFragment;
import com.brivotec.chat.chatroom.admin.sub.join.JoinerSettingFragment;

import app.core.ui.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class AdminSettingPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fixed order: index 0 is host, 1 is admin and 2 is joiner; getCount and getItem both rely on
     * it.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public AdminSettingPagerAdapter(FragmentManager fm, String roomId) {
        super(fm);
        fragments.add(HostSettingFragment.newInstance(roomId));
        fragments.add(AdminSettingFragment.newInstance(roomId));
        fragments.add(JoinerSettingFragment.newInstance(roomId));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance rather than creating a new one; an index outside 0..2
        // throws from the list.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = getItem(position);
        // A fragment that supplies no title resource gets an empty title.
        if (fragment instanceof RoleListTitleFragment) {
            int resId = ((RoleListTitleFragment) fragment).getTitleRes();
            return AppContextHolder.getContext().getResources().getString(resId);
        } else {
            return "";
        }
    }
}
