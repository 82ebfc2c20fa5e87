// Stand-in for Retrofit's @POST annotation under its shrunk name; p.Retrofit reads it.
package p.z;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface n_2 {
    String value() default "";
}
