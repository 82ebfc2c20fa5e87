/*
 * Converts a Truecaller profile into a TGUser keyed by platform t_c and the phone number without
 * its leading plus sign. Gender F maps to girl, any other non-empty value except N maps to boy,
 * and an empty value or N leaves gender empty. The nickname joins first and last name with a space
 * only when both are present. Non-empty name, city, street and job title values are also copied
 * into extraInfo.
 */
package app.login.truecaller;

import android.text.TextUtils;

import com.brivotec.user.domain.User;
import com.truecaller.android.sdk.TrueProfile;
import com.syvano.TGUser;

import login.core.UserMapper;

public class TrueProfileUserMapper implements UserMapper<TrueProfile> {
    @Override
    public User convert(TrueProfile trueProfile) {
        String gender = "";
        // Case-insensitive: "f" gives girl, "M" gives boy, "n" leaves gender as the empty string.
        if (!TextUtils.isEmpty(trueProfile.gender) && !"N".equalsIgnoreCase(trueProfile.gender)) {
            gender = "F".equalsIgnoreCase(trueProfile.gender) ? "girl" : "boy";
        }
        String phone = trueProfile.phoneNumber;
        if(!TextUtils.isEmpty(phone) && phone.startsWith("+")) {
            // Strips one leading plus: "+15550100" becomes "15550100". Numbers without a plus, or
            // null, pass through unchanged.
            phone = phone.substring(1, phone.length());
        }
        TGUser user = new TGUser("t_c", phone);
        String firstName = TextUtils.isEmpty(trueProfile.firstName) ? "" : trueProfile.firstName;
        String lastName = TextUtils.isEmpty(trueProfile.lastName) ? "" : trueProfile.lastName;
        // With only one part present there is no stray space: first name "Ann" and no last name
        // gives "Ann", while "Ann" and "Lee" gives "Ann Lee".
        user.nickname = firstName.isEmpty() || lastName.isEmpty()
                ? firstName + lastName : firstName + " " + lastName;
        user.gender = gender;
        user.avatarUrl = trueProfile.avatarUrl;
        user.email = trueProfile.email;
        if (!TextUtils.isEmpty(trueProfile.firstName)) {
            user.extraInfo.put("first_name", trueProfile.firstName);
        }
        if (!TextUtils.isEmpty(trueProfile.lastName)) {
            user.extraInfo.put("last_name", trueProfile.lastName);
        }
        if (!TextUtils.isEmpty(trueProfile.city)) {
            user.extraInfo.put("city", trueProfile.city);
        }
        if (!TextUtils.isEmpty(trueProfile.street)) {
            // The street value is stored under the key "address".
            user.extraInfo.put("address", trueProfile.street);
        }
        if (!TextUtils.isEmpty(trueProfile.jobTitle)) {
            user.extraInfo.put("jobTitle", trueProfile.jobTitle);
        }

        return user;
    }
}
