/*
 * Names the tracker event a logger interface method sends, and is kept at runtime so reflection
 * can read it.
 */
package e.u.y.a.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventName {
    String name();
}
