// Stand-in for Retrofit's @DELETE annotation under its shrunk name; p.Retrofit reads it.
package p.z;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface b {
    String value() default "";
}
