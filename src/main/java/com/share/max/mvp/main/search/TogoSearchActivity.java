/*
 * Opens a search screen whose user-results fragment calls back into refresh, which posts a
 * share-target event on the default EventBus and closes the screen. start works from any context,
 * and the state bundle is emptied after the base class has saved into it.
 */
package com.share.max.mvp.main.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivotec.search.AbsSearchActivity;
import com.brivotec.search.SearchUserFragment;

import app.user.search.Refreshable;

import de.greenrobot.event.EventBus;

import app.chat.model.ShareTarget;

public class TogoSearchActivity extends AbsSearchActivity implements Refreshable {

    public static void start(Context context) {
        Intent intent = new Intent(context, TogoSearchActivity.class);
        // Android needs the new-task flag when starting an activity from a context that is not an
        // activity.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    // Posts the refresh event and closes the search screen.
    @Override
    public void refresh() {
        EventBus.getDefault().post(ShareTarget.create(264));
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything the base class just saved, so nothing of it is
        // restored on recreation.
        outState.clear();
    }

    @Override
    public SearchUserFragment createUserFragment() {
        return SearchUserFragment.newInstance(() -> TogoSearchActivity.this.refresh());
    }
}
