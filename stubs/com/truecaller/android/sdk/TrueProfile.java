// Stand-in for the TrueCaller SDK's shared profile: the fields the app reads.
package com.truecaller.android.sdk;

public class TrueProfile {
    public String firstName = "";
    public String lastName = "";
    public String phoneNumber = "";
    public String gender = "N";
    public String email = "";
    public String avatarUrl = "";
    public String city = "";
    public String street = "";
    public String jobTitle = "";
}
