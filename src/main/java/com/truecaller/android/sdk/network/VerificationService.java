package com.truecaller.android.sdk.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.truecaller.android.sdk.models.ApiRequests.InstallationRequest;
import com.truecaller.android.sdk.models.ApiRequests.VerificationRequest;

import java.util.Map;

import p.z.i_2;
import p.z.n_2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface VerificationService {

    /**
     * Both overloads share one name and differ only by body type; create accepts a null
     * installation, verify does not.
     */
    @n_2("create")
    p.b<Map<String, Object>> a(@NonNull @i_2("appKey") final String appKey, @Nullable @p.z.a_2 final InstallationRequest installation);

    @n_2("verify")
    p.b<Map<String, Object>> a(@NonNull @i_2("appKey") final String appKey, @NonNull @p.z.a_2 final VerificationRequest verificationData);
}
