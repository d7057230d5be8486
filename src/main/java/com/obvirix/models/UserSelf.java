/*
 * Profile of the signed-in user read from JSON: identity, verification flags, referral codes,
 * earnings, payment details, and contest and league statistics. Helper methods derive display
 * values such as a name, a referral code that falls back to the username, and a payment number
 * that prefers a verified payment ID over the phone. toUser copies only the identity fields into a
 * User.
 */
package com.obvirix.models;

import com.google.gson.annotations.SerializedName;
import com.obvirix.models.social.SocialStats;
import com.obvirix.util.functions.StringUtils;

import java.util.List;

public class UserSelf {
    public int user_id;
    public String first_name = "";
    public String last_name = "";
    public String full_name = "";
    public String username;
    public String phone;
    public String email;
    public String avatar;
    public String gender;
    public int profile_version;
    public Boolean is_phone_verified = false;
    public Boolean is_email_verified;
    public int language = 1;
    public String referred_user_invite_code;
    public String invite_code;
    public String invite_link;
    public String uid;
    public int extra_lives = 0;
    public boolean is_system_generated_username = false;
    public boolean is_referral_code_added = false;

    public boolean is_remainder_set = true;
    public String token = "";
    public String client_id, client_secret;
    public String password;
    public double total_earning = 0;
    public double all_time_earning;
    public PaymentDetails payment_details;
    public String country = "in";

    /**
     * Only a null last_name is dropped; an empty one still returns the first name with a trailing
     * space, e.g. "Ana ".
     */
    public String name() {
        if(last_name == null) {
            return first_name;
        } else {
            return first_name + " " + last_name;
        }
    }

    @SerializedName(value = "contest_stats")
    private ContestStats contestStats;

    @SerializedName(value = "social_status")
    public SocialStats socialStats;

    public List<LeagueStats> league_stats;
    /**
     * Both ranks stay -1 when the response carries no rank.
     */
    public int all_time_rank = -1;
    public int this_week_rank = -1;
    public double this_week_earning;


    /**
     * Copies user_id, username and the three name fields; no other profile data is carried over to
     * the User.
     */
    public User toUser() {
        User user = new User();
        user.user_id = user_id;
        user.username = username;
        user.first_name = first_name;
        user.last_name = last_name;
        user.full_name = full_name;
        return user;
    }

    public ContestStats getContestStats() {
        return contestStats;
    }

    /**
     * Uses a non-empty full_name, otherwise the username, which may itself be null.
     */
    public String displayName() {
        if (full_name != null && full_name.length() > 0) return full_name;
        return username;
    }

    /**
     * Falls back to the username when invite_code is null or empty.
     */
    public String getReferralCode() {
        if (StringUtils.isNullOrEmpty(invite_code)) return username;
        else return invite_code;
    }

    /**
     * Returns payment_service_id only when payment details exist and are verified; otherwise the
     * account phone is returned.
     */
    public String getPaymentNumber() {
        if (payment_details != null && payment_details.is_verified) {
            return payment_details.payment_service_id;
        } else {
            return phone;
        }
    }

    public boolean isPaymentVerified() {
        return payment_details != null && payment_details.is_verified;
    }

    /**
     * True when at least one league stats entry is present.
     */
    public boolean isPlayingCustomConstest() {
        return league_stats != null && league_stats.size() > 0;
    }

    /**
     * Summary of phone, payment number, lives, referral flag, earnings and language; the payment
     * line follows the same verified-payment rule as getPaymentNumber.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("--------------------------------------\n");
        sb.append("Phone: " + phone + "\n");
        sb.append("Payment Phone: " + getPaymentNumber() + "\n");
        sb.append("Extra Lives: " + extra_lives + "\n");
        sb.append("Is Referral Added: " + is_referral_code_added + "\n");
        sb.append("Total Earning: " + total_earning + "\n");
        sb.append("Language: " + language + "\n");
        sb.append("------------------------------------\n\n\n");
        return sb.toString();
    }
}
