/*
 * PushTag implementation with only a no-argument constructor and no members.
 */
package app.push2;

import push.config.PushTag;

public class DefaultPushInterceptor implements PushTag {

    public DefaultPushInterceptor() {
    }

}
