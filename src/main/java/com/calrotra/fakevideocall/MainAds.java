/*
 * Static ad network identifiers, the more-apps query text and the privacy policy link, read by the
 * activities; HomeActivity uses the Facebook, StartApp, Unity and IronSource values.
 */
package com.calrotra.fakevideocall;

public class MainAds {

    public static String MoreApps="Sample+Studio";

    public static String fb_Banner="YOUR_FB_BANNER_PLACEMENT_ID";
    public static String fb_Interstitial="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String fb_Native="YOUR_FB_NATIVE_PLACEMENT_ID";

    public static String Start_Ads = "YOUR_STARTAPP_APP_ID";
    public static String UnityAds="YOUR_UNITY_GAME_ID";
    public static String IronSourceAds = "YOUR_IRONSOURCE_APP_KEY";
    public static String PrivacyPolicy="https://privacy-policy.example/home";

    public static String admob_Banner="YOUR_ADMOB_BANNER_UNIT_ID";
    public static String admob_Interstitial="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String admob_Native="YOUR_ADMOB_NATIVE_UNIT_ID";

}
