/*
 * Ties a fragment to the refresh view contract, using RequestError for errors.
 */
package com.syvano.list;

import androidx.fragment.app.Fragment;

import app.error2.RequestError;

public abstract class BaseRefreshFragment<D> extends Fragment implements RefreshMvpView<D, RequestError> {
}
