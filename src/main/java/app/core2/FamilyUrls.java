/*
 * Builds the family list page URL with the given id as its query parameter.
 */
package app.core2;

public final class FamilyUrls {

    public static String buildFamilyUrl(String familyId) {
        return String.format("https://web.example/activity4/family_list/index.html?family_id=%s", familyId);
    }
}
