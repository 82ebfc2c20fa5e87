package com.syvano;

/**
 * The phone and the Facebook, Google and Twitter accounts bound to the user. For Google the name
 * shown is the account's mail.
 */
public class TgThirdPartyAccountInfo {
    public String phoneNumber = "";
    public String facebookId = "";
    public String facebookName = "";
    public String googleId = "";
    public String googleName = "";
    public String twitterId = "";
    public String twitterName = "";
}
