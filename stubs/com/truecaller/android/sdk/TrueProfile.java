// Stand-in for the Truecaller SDK (not served; a sign-in service): the profile that it shares after a
// phone-number sign-in. Nothing here signs anyone in.
package com.truecaller.android.sdk;

public class TrueProfile {
}
