package app.push;

import android.content.Context;

import push.PushInterceptor;

import java.util.Map;

public class AlwaysAllowPushFilter implements PushInterceptor {
    @Override
    public boolean intercept(Context context, Map<String, String> params) {
        // Returns true for every message, including an empty parameter map.
        return true;
    }
}
