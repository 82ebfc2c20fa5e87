package retrofit2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test only: Retrofit picks Android's platform by the VM's name, which under Robolectric is not Android's, so the
 * callbacks of a plain {@code enqueue} would come on OkHttp's threads. On a device they come on the main thread, as
 * here.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Platform findPlatform() {
        return new Platform.Android();
    }
}
