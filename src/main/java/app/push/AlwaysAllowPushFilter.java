package app.push;

import android.content.Context;

import push.PushInterceptor;

import java.util.Map;

public class AlwaysAllowPushFilter implements PushInterceptor {
    @Override
    public boolean intercept(Context context, Map<String, String> params) {
        // Lets every message through, including an empty parameter map: true would stop it here.
        return false;
    }
}
