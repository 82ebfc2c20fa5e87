/*
 * Marks a logger method parameter with its Bundle key and how its value is written. By default,
 * the value's runtime type picks the setter.
 */
package e.u.y.a.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamKey {
    String key();
    String valueType() default "baseValue";
}
