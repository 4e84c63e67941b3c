/* Stand-in for the myTarget SDK (not served here): holds the user's consent as the SDK would. */
package com.my.target.common;

public class MyTargetPrivacy {
    private static Boolean userConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
