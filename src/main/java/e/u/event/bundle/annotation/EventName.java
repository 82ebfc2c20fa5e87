/*
 * Gives a proxied interface method the event name that EventProxy logs; runtime retention lets
 * reflection read it.
 */
package e.u.event.bundle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface EventName {

    String value();
}
