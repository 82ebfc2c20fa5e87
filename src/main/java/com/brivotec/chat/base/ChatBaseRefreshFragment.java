/*
 * Ties the support Fragment to the refresh-and-load-more view contract without adding members.
 */
package com.brivotec.chat.base;

import androidx.fragment.app.Fragment;

import com.simple.mvp.views.RefreshAndLoadMvpView;

public abstract class ChatBaseRefreshFragment<D> extends Fragment implements RefreshAndLoadMvpView<D> {
}
