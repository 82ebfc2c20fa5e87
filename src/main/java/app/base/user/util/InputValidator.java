/*
 * Checks text against Android's built-in email and phone patterns; null or empty text fails before
 * any pattern runs.
 */
package app.base.user.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks the contact details a user types in.
 */
public class InputValidator {

    public static boolean isValidEmail(CharSequence text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isValidPhone(CharSequence text) {
        return !TextUtils.isEmpty(text) && Patterns.PHONE.matcher(text).matches();
    }
}
