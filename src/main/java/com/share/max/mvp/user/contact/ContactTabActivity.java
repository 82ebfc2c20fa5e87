/*
 * Contacts screen that first asks for the contacts permission. Once permission is granted, it
 * shows a loading dialog and fetches friend registration info through ContactInfoPresenter. With
 * more than five users it builds two tabs, invite and contact info, in the moreFive container.
 * With fewer users, or when permission is refused, it adds only the invite fragment to the
 * lessFive container. The presenter is attached only after permission is granted, and onRelease
 * unregisters the "onFetchContactInfos" handler that ContactFriendInfoFragment registers, along
 * with "getProfiles".
 */
package com.share.max.mvp.user.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.share.max.R;
import com.share.max.mvp.main.MainActivity;
import com.syvano.TGUser;
import com.syvano.activity.BaseActivity;

import app.error2.RequestError;
import app.permission2.PermissionCallback;
import e.u.ui.ActivityUtils;
import e.u.ui.CollectionUtils;
import e.u.ui.LocaleHelper;
import e.u.ui.ToastUtils;
import app.tab.appbar.TabViews;
import app.userconfig.LanguageManager;
import app.permission.PermissionRequest;
import app.analytics2.AnalyticsEvents;
import app.dispatch.HandlerRegistry;
import app.feed.main.TabSelectionTracker;
import ui.tabs.TabFragmentAdapter;
import app.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ContactTabActivity extends BaseActivity<ContactInfoPresenter>
        implements ContactInfoPresenter.ContactInfosMvpView , PermissionCallback {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView titleView;
    public FrameLayout lessFiveContainer;
    public FrameLayout moreFiveContainer;
    public TabFragmentAdapter pagerAdapter;
    public InviteFriendFragment inviteFriendFragment;
    public ContactFriendInfoFragment contactInfoFragment;

    public LoadingDialog loadingDialog;
    public View toolbarDivider;
    public View tabDivider;

    public static void startMyself(Context context) {
        context.startActivity(new Intent(context, ContactTabActivity.class));
        // The invite-friend analytics event is logged every time the screen is launched through
        // this method.
        AnalyticsEvents.logOpenInviteFriend();
    }

    @Override
    public ContactInfoPresenter createPresenter() {
        return new ContactInfoPresenter();
    }

    public final void showTabs(List<TGUser> users) {
        // The visible divider moves from the toolbar to the one below the tabs.
        hideToolbarDivider();
        moreFiveContainer.setVisibility(View.VISIBLE);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        inviteFriendFragment = InviteFriendFragment.getInstance(users);
        contactInfoFragment = new ContactFriendInfoFragment();
        // Page order fixes the tab indices: 0 is invite and 1 is contact info. setupTabs and the
        // from_push check both rely on this.
        pagerAdapter.addFragment(inviteFriendFragment, getString(R.string.contact_item_invite));
        pagerAdapter.addFragment(contactInfoFragment, getString(R.string.contact_tab_title));

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per page, so setupTabs must run after it or getTabAt
        // would return null.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        // When the screen is opened from a push, it starts on the contact info tab.
        if (getIntent() != null && getIntent().getBooleanExtra("from_push", false)) {
            viewPager.setCurrentItem(1);
        }

    }

    public final void showInviteOnly(List<TGUser> users) {
        lessFiveContainer.setVisibility(View.VISIBLE);
        inviteFriendFragment = InviteFriendFragment.getInstance(users);
        // commitAllowingStateLoss lets the add go through even when the async result lands after
        // the activity has saved its state. The cost is that the transaction can be lost if that
        // state is later restored.
        getSupportFragmentManager().beginTransaction().add(R.id.contact_less_five,
                inviteFriendFragment, "InviteFriendFragment").commitAllowingStateLoss();
    }

    public final void setupTabs() {
        View inviteTab = TabViews.createTabWithIcon(this, getString(R.string.contact_item_invite),
                0);
        // Only the invite tab starts out bold.
        TabViews.setTabBold(inviteTab, true);
        tabLayout.getTabAt(0).setCustomView(inviteTab);

        tabLayout.getTabAt(1).setCustomView(
                TabViews.createTabWithIcon(this, getString(R.string.contact_tab_title), 0));

        tabLayout.addOnTabSelectedListener(new TabSelectionTracker());
    }

    public final void showEmptyInvite() {
        lessFiveContainer.setVisibility(View.VISIBLE);
        // Permission was refused, so the invite fragment gets an empty user list.
        inviteFriendFragment = InviteFriendFragment.getInstance(new ArrayList<>());
        getSupportFragmentManager().beginTransaction().add(R.id.contact_less_five,
                inviteFriendFragment, "InviteFriendFragment").commitAllowingStateLoss();
    }

    public final void hideToolbarDivider() {
        // Does nothing unless both divider views were found in the layout.
        if (toolbarDivider != null && tabDivider != null) {
            toolbarDivider.setVisibility(View.GONE);
            tabDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getFriendInfosSuccess(List<TGUser> users) {
        if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
        }

        // Six or more users get the tabbed layout; five or fewer, e.g. exactly 5, get the
        // invite-only layout.
        if (CollectionUtils.isNotEmpty(users) && users.size() > 5) {
            showTabs(users);
        } else {
            showInviteOnly(users);
        }
    }

    @Override
    public void getFriendInfosFailure(RequestError e) {
        if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
        }

        // Only a generic connection-failure toast is shown; the error details are not used.
        ToastUtils.showShort(this, R.string.connection_failed);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_tab;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        findViewById(R.id.toolbar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        onAfterInit();
        // INVISIBLE hides the right button but keeps its space in the toolbar.
        findViewById(R.id.toolbar_right_button).setVisibility(View.INVISIBLE);
        tabLayout = (TabLayout) findViewById(R.id.contact_tabs);
        viewPager = (ViewPager) findViewById(R.id.contact_viewpager);
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(R.string.contact_list_title);

        lessFiveContainer = findViewById(R.id.contact_less_five);
        moreFiveContainer = findViewById(R.id.contact_more_five);

        toolbarDivider = findViewById(R.id.toolbar_divider);
        tabDivider = findViewById(R.id.tab_divider);
        // The answer arrives in onRequestResult, which decides everything shown below the toolbar.
        PermissionRequest.contactsRequest().requestPermissions(this, this);
    }

    @Override
    public void setPortraitOrientation() {
        // The chosen app language is applied before the base orientation call.
        LocaleHelper.applyLanguage(this,
                LanguageManager.getInstance().getEffectiveLanguage());
        super.setPortraitOrientation();
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity left, the main screen is started so that going back does
        // not leave the app.
        if (ActivityUtils.isLastActivity()) {
            MainActivity.start(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onRelease() {
        // These keys must match the registrations exactly; "onFetchContactInfos" is the one
        // ContactFriendInfoFragment registers.
        HandlerRegistry.getInstance().unregister("getProfiles");
        HandlerRegistry.getInstance().unregister("onFetchContactInfos");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here as well, so a dialog still showing does not outlive the
        // activity.
        if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
        }
    }

    @Override
    public void onRequestResult(boolean accept) {
        if (accept) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.showIfActive();
            // Attaching here rather than at creation means no fetch result can reach the view
            // before permission is granted.
            presenter.attach(this, this);
            presenter.fetchFriendInfos();
        } else {
            showEmptyInvite();
        }
    }
}
