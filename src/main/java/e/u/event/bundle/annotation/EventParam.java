/*
 * Sets the Bundle key for a proxied method argument; BundleWriter writes only arguments whose type
 * stays "baseValue".
 */
package e.u.event.bundle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface EventParam {

    String value();

    String type() default "baseValue";
}
