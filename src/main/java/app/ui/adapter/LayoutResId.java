/*
 * Annotation for constructors holding a layout resource id, kept at runtime so reflection can read
 * it.
 */
package app.ui.adapter;

import androidx.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.CONSTRUCTOR})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface LayoutResId {
    @LayoutRes int value();
}
