/*
 * Declares two Retrofit calls on the relative path profile, each sending appKey as the
 * Authorization header. One is a POST carrying a TrueProfile body and reading the answer as a
 * JSONObject. The other is a GET reading the answer as a TrueProfile.
 */
package com.truecaller.android.sdk.network;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.truecaller.android.sdk.TrueProfile;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * LIBRARY scope lets lint flag any use of this interface from outside its own library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ProfileService {

    @POST("profile")
    retrofit2.Call<JSONObject> a(@NonNull @Header("Authorization") final String appKey, @NonNull @retrofit2.http.Body final TrueProfile profile);

    @GET("profile")
    retrofit2.Call<TrueProfile> a(@NonNull @Header("Authorization") final String appKey);
}
