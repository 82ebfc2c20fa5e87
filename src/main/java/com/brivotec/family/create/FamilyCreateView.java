/*
 * Callbacks a family create or edit screen receives: an uploaded file's URL, family config JSON,
 * and the created or updated family.
 */
package com.brivotec.family.create;

import com.brivotec.domain.Family;
import com.simple.mvp.views.LoadingMvpView;

import org.json.JSONObject;

public interface FamilyCreateView extends LoadingMvpView {
    void uploadSuccess(String url);

    void onFamilyConfig(JSONObject data);

    void onCreateFamily(Family family);

    void onUpdateFamily(Family family);
}
