/*
 * Form values for a user's profile: username, full name, referral code and whether a reminder is
 * set.
 */
package com.obvirix.network;

public class GeneralUserFormData {
    public String username;
    public String full_name;
    public String referer_code;
    public boolean is_remainder_set;

    public GeneralUserFormData(String username, String fullName, String referalCode, boolean is_set_remainder) {
        this.username = username;
        this.full_name = fullName;
        referer_code = referalCode;
        this.is_remainder_set = is_set_remainder;
    }

    /**
     * Sets only the referral code; the other fields stay null or false.
     */
    public GeneralUserFormData(String referalCode) {
        referer_code = referalCode;
    }
}
