// Stand-in for the Truecaller SDK (not served; a sign-in service): the profile that it shares after a
// phone-number sign-in. Nothing here signs anyone in.
package com.truecaller.android.sdk;

import java.util.Locale;

public class TrueProfile {
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String gender;
    public String street;
    public String city;
    public String zipcode;
    public String countryCode;
    public String facebookId;
    public String twitterId;
    public String email;
    public String url;
    public String avatarUrl;
    public boolean isTrueName;
    public boolean isAmbassador;
    public String companyName;
    public String jobTitle;
    public String payload;
    public String signature;
    public String signatureAlgorithm;
    public String requestNonce;
    public boolean isSimChanged;
    public String verificationMode;
    public long verificationTimestamp;
    public Locale userLocale = Locale.getDefault();
    public String accessToken;
    public boolean isBusiness;
}
