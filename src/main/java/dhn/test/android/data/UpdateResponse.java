/*
 * Holds the settings answer as plain public fields that Gson fills by name: the top-level status
 * and disableAd, and a nested Data block with ad ratios, counts, positions, the update offer and
 * two groups of ad ids. A field missing from the JSON stays at 0 or null. When the answer has no
 * data object, data itself is null, so readers must check it before reaching into the nested
 * groups.
 */
package dhn.test.android.data;

/**
 * The app-settings server's answer to the splash form, as Gson parses it.
 */
public class UpdateResponse {

    /** 1 or 2: apply the settings; 3: service stopped; anything else changes nothing. */
    public int status;
    public int disableAd;
    public Data data;

    public static class Data {
        public AdRatio adRatio;
        public int rateUsCount;
        public int flickrImg;
        public int blogData;
        public int progressDelay;
        public int rotateData;
        public int showProgress;
        public int reloadAdView;
        public String interstitialPosition;
        public String directPosition;
        public String rotatePosition;
        public String showAdAfterDays;
        public int updateApp;
        public String updateUrl;
        public int versionCode;
        public BannerIds bannerIds;
        public AdIds adIds;
    }

    public static class AdRatio {
        public int googleRatio;
        public int facebookRatio;
    }

    public static class BannerIds {
        public String bannerId;
        public String facebookBannerId;
    }

    public static class AdIds {
        public String nativeId;
        public String facebookNativeId;
        public String facebookInterstitialId;
    }
}
