package com.truecaller.android.sdk.network;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.truecaller.android.sdk.TrueProfile;

import org.json.JSONObject;

import p.z.f_2;
import p.z.i_2;
import p.z.n_2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ProfileService {

    @n_2("profile")
    p.b<JSONObject> a(@NonNull @i_2("Authorization") final String appKey, @NonNull @p.z.a_2 final TrueProfile profile);

    @f_2("profile")
    p.b<TrueProfile> a(@NonNull @i_2("Authorization") final String appKey);
}
