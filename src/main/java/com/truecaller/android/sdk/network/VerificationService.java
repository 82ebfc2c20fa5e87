/*
 * Retrofit interface for two POST endpoints, create and verify, resolved against the client's base
 * URL. Each sends the app key as an appKey header and a JSON body, returning the response as a
 * map.
 */
package com.truecaller.android.sdk.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.truecaller.android.sdk.models.ApiRequests.InstallationRequest;
import com.truecaller.android.sdk.models.ApiRequests.VerificationRequest;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface VerificationService {

    /**
     * The installation body may be null, unlike the verify body.
     */
    @POST("create")
    retrofit2.Call<Map<String, Object>> a(@NonNull @Header("appKey") final String appKey, @Nullable @retrofit2.http.Body final InstallationRequest installation);

    /**
     * Shares the name a with the create call; Java tells them apart by the body type.
     */
    @POST("verify")
    retrofit2.Call<Map<String, Object>> a(@NonNull @Header("appKey") final String appKey, @NonNull @retrofit2.http.Body final VerificationRequest verificationData);
}
