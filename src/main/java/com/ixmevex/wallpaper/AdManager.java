/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads,
 * picking the SDK by comparing the value given to setNetwork with network IDs stored in the
 * "energetic" SharedPreferences. All state is static and shared, so calls must run in order:
 * loadSettings, then setNetwork, then a load call. loadAndShow loads an ad and shows it as soon as
 * it arrives. preload loads one that is later checked with isPreloadReady and shown with
 * showPreloaded. Either show path ends in showSelectedAd, directly or after the coupe activity
 * returns through onActivityResult. Per-day counters keyed by prefix, yyyymmdd date and placement
 * record shows ("planting") and clicks ("citrix"), and shouldShowAd caps how often ads appear.
 */
package com.ixmevex.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {


    /**
     * AdMob ad filled by preload. isPreloadReady polls it and showSelectedAd shows it when
     * loadedAdSelected is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * AdMob ad filled by loadAndShow and shown by showSelectedAd when loadedAdSelected is true.
     */
    private static com.google.android.gms.ads.InterstitialAd admobAd;

    /**
     * Facebook ad filled by preload, the counterpart of admobInterstitial.
     */
    private static InterstitialAd fbInterstitial;
    /**
     * Facebook ad filled by loadAndShow, the counterpart of admobAd.
     */
    private static InterstitialAd fbAd;

    /**
     * Lower-cased network name from setNetwork, matched against admobNetwork, facebookNetwork and
     * unityNetwork to pick a branch in every load, check and show method.
     */
    private static String network;

    /**
     * Request code passed with the coupe intent. onActivityResult shows the ad only when the
     * returned code equals it.
     */
    private static int activityRequestCode;
    /**
     * Activity from the latest loadAndShow or preload call. It is used for the same-class checks,
     * for starting coupe in showLoaded and for UnityAds.show.
     */
    private static Activity currentActivity;
    /**
     * Activity passed to showPreloaded, which starts coupe from it.
     */
    private static Activity pendingActivity;
    /**
     * Application context taken in showPreloaded and used for toasts there and in showSelectedAd,
     * so those toasts need showPreloaded to have run.
     */
    private static Context appContext;

    /**
     * Placement of the latest loadAndShow. Its click callbacks read this field when they fire, so
     * a later loadAndShow moves clicks from an earlier ad onto the new placement.
     */
    public static String placement;
    /**
     * Placement of the latest preload, read in the same late way by the preload click callbacks.
     */
    public static String preloadPlacement;

    /**
     * Placement most recently counted as shown by showPreloaded or showLoaded.
     */
    public static String shownPlacement;

    /**
     * Placement of whichever load call ran last, on either path.
     */
    public static String lastPlacement;


    /**
     * The three network IDs are read once from preferences in loadSettings and compared exactly
     * with the lower-cased network.
     */
    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;

    /**
     * Number of load calls since loadSettings. isPreloadReady returns false while it is 0.
     */
    private static int requestCount;

    /**
     * Game and placement IDs from loadAndShow's Unity ID. They are separate from the preload pair
     * below, so the two paths don't overwrite each other.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    public static String preloadUnityGameId = "";
    public static String preloadUnityPlacementId = "";

    /**
     * Built again on each AdMob load, and only the most recent request is kept.
     */
    private static AdRequest adRequest;
    /**
     * Activity used for toasts on the loadAndShow path, set by both load calls.
     */
    private static Context toastContext;
    /**
     * Reassigned by nearly every method and by the click callbacks. Listeners that fire later read
     * whatever instance was stored last.
     */
    private static SharedPreferences prefs;
    /**
     * Default for preference lookups. Missing string keys yield "".
     */
    private static String emptyString;
    /**
     * Text appended to logged and toasted load errors.
     */
    private static String errorSuffix;
    /**
     * Default for the "tracking" request code when that key is absent.
     */
    private static String trackingFallback;
    /**
     * Removed from java.sql.Date text to make the yyyymmdd part of every counter key.
     */
    private static String dashSeparator;

    /**
     * Chooses which ad showSelectedAd shows: true for the loadAndShow ad, false for the preloaded
     * one.
     */
    private static boolean loadedAdSelected = false;

    public static void setNetwork(String net) {
        // This must be called before loadAndShow, preload, isPreloadReady or showSelectedAd. They
        // all call network.equals, and a null network sends them into their catch blocks. The
        // stored network IDs from loadSettings are compared case-sensitively against this
        // lower-cased value.
        network = net.toLowerCase();
    }

    /**
     * Reads configuration once per process. Later calls see facebookNetwork already set and do
     * nothing, so changes to these preferences take effect only after a restart.
     */
    public static void loadSettings(Activity context) {
        if (facebookNetwork == null) {
            prefs = context.getSharedPreferences("energetic", Context.MODE_PRIVATE);

            // requestCount is reset only on this first run, not on later calls.
            requestCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("confirmed", emptyString);
            trackingFallback = prefs.getString("runoff", emptyString);
            // A stored Facebook ID of "" still counts as loaded, because getString returns the
            // non-null default and that alone sets facebookNetwork.
            facebookNetwork = prefs.getString("shaheen", emptyString);
            admobNetwork = prefs.getString("idle", emptyString);
            unityNetwork = prefs.getString("shubhranshu", emptyString);
            // Either "tracking" or its fallback "runoff" must hold an integer string. Otherwise
            // Integer.parseInt throws NumberFormatException out of loadSettings, and the remaining
            // fields stay unset.
            activityRequestCode = Integer.parseInt(prefs.getString("tracking", trackingFallback));
            dashSeparator = "-";
        }
    }

    /**
     * Today's show count for a placement, as written by showPreloaded and showLoaded. Returns 0 if
     * nothing was recorded today.
     */
    public static long todayShowCount(Activity activity, String placementName) {
        // The key is the prefix, then the local date with dashes removed, then the placement name.
        // java.sql.Date prints yyyy-mm-dd, so it becomes yyyymmdd and the counter starts again at
        // local midnight. dashSeparator is set only in loadSettings, so loadSettings must run before
        // this.
        String todayKey = "planting" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + placementName;
        prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
        return prefs.getLong(todayKey, 0);
    }

    /**
     * Today's click count for a placement, read from the "citrix" key that the click and
     * Unity-finish callbacks increment. It returns 0 if nothing was recorded today, and
     * loadSettings must have set dashSeparator first.
     */
    public static long todayClickCount(Activity activity, String placementName) {
        String todayKey = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + placementName;
        prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
        return prefs.getLong(todayKey, 0);
    }

    /**
     * Counts this call for the placement and decides whether an ad may appear. The "money" counter
     * has no date in its key, so it never resets by day. The call is allowed only past the first
     * perDayDataThreshold calls, then on every everyNthClickSafe-th call, and only while the
     * "fiberglass" count is below maxDailyDataThreshold.
     */
    public static Boolean shouldShowAd(Activity activity, String placementName, Long perDayDataThreshold, Long everyNthClickSafe, Long maxDailyDataThreshold) {
        prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String placementKey = "money" + placementName;
        // The incremented count is saved before the test, so calls that return false still move
        // the counter forward.
        Long nCount = prefs.getLong(placementKey, 0) + 1;
        editor.putLong(placementKey, nCount);
        editor.apply();

        prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
        // Read with a fresh preferences handle. Only this method reads this key here.
        Long nCountClick = prefs.getLong("fiberglass" + placementName, 0);

        // Worked example with threshold 2 and every 3: counts 1 and 2 fail the first test. Count 3
        // gives 0 % 3 = 0 and passes. Counts 4 and 5 give remainders 1 and 2. Count 6 passes
        // again. An everyNthClickSafe of 0 makes the modulo throw ArithmeticException after the
        // count is already saved.
        Long divisionTest = nCount - perDayDataThreshold - 1;
        if (nCount <= perDayDataThreshold || divisionTest % everyNthClickSafe != 0 || nCountClick >= maxDailyDataThreshold) {
            return false;
        }
        return true;
    }

    /**
     * Loads an ad and shows it as soon as it is ready. AdMob shows through showLoaded, Facebook
     * shows directly, and Unity shows in onUnityAdsReady. This path uses admobAd, fbAd,
     * unityGameId and unityPlacementId, and keeps them apart from the preload path.
     */
    public static void loadAndShow(String networkID, Activity activity, Long transitionDelay, String placementName) {
        // Set before the try so the catch block can read the "frauen" flag even when the failure
        // comes from a null network.
        prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            toastContext = activity;
            placement = placementName;
            lastPlacement = placementName;

            // Counted before the branch, so even a failed or unmatched load makes isPreloadReady's
            // requestCount test pass.
            requestCount++;
            // If network matches none of the three IDs, this method does nothing and shows no
            // message.
            if (network.equals(admobNetwork)) {

                admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAd.setAdUnitId(networkID);

                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The check is needed because the callback arrives later, and
                        // destroyAds may have cleared admobAd by then.
                        if (admobAd != null) {
                            showLoaded(currentActivity, transitionDelay, placementName);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The error code is printed with errorSuffix appended. The "frauen"
                        // preference decides whether the same text is also shown as a toast.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("frauen", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app from an AdMob ad counts as a click. Two keys for today
                        // are incremented: one for the current placement, and one for the
                        // placement name stored under "ends", which gathers a shared daily total.
                        SharedPreferences.Editor editor = prefs.edit();
                        String todayKey = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + placement;
                        editor.putLong(todayKey, prefs.getLong(todayKey, 0) + 1);
                        String baseKey = prefs.getString("ends", emptyString);
                        String base2Key = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + baseKey;
                        editor.putLong(base2Key, prefs.getLong(base2Key, 0) + 1);
                        editor.apply();
                        // Refreshes prefs from the stored activity, not from the activity passed
                        // to loadAndShow.
                        prefs = currentActivity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                admobAd.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                // Replaces any earlier fbAd without destroying it.
                fbAd = new InterstitialAd(activity, networkID);
                fbAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("frauen", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (fbAd != null) {
                            // Facebook shows straight away and does not go through showLoaded, so
                            // this path adds no "planting" show count and never starts coupe.
                            fbAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // The Facebook click is counted into the same two "citrix" keys as the
                        // AdMob leave-application event.
                        SharedPreferences.Editor editor = prefs.edit();
                        String todayKey = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + placement;
                        editor.putLong(todayKey, prefs.getLong(todayKey, 0) + 1);
                        String baseKey = prefs.getString("ends", emptyString);
                        String base2Key = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + baseKey;
                        editor.putLong(base2Key, prefs.getLong(base2Key, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                fbAd.loadAd();
            } else if (network.equals(unityNetwork)) {
                String[] unityNetworkSplit;
                // The Unity ID is expected as "game#placement". For example "g#p" gives game "g"
                // and placement "p". Zero or more than one '#' leaves both IDs empty and takes the
                // else branch.
                unityNetworkSplit = networkID.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (unityNetworkSplit.length == 2) {
                    unityGameId = unityNetworkSplit[0];
                    unityPlacementId = unityNetworkSplit[1];
                    // The last argument is the Unity test-mode flag, tied to the same "frauen"
                    // preference that turns on error toasts.
                    UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                            // The ready callback can report other placements as well. Only the one
                            // this call requested is shown, and it is shown at once, with no show
                            // count.
                            if (placementId.equals(unityPlacementId)) {
                                UnityAds.show(currentActivity, unityPlacementId);
                            }
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                            // A completed and an errored finish both add to the click counters. A
                            // skipped finish adds nothing.
                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String todayKey = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + placement;
                                editor.putLong(todayKey, prefs.getLong(todayKey, 0) + 1);
                                String baseKey = prefs.getString("ends", emptyString);

                                String base2Key = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + baseKey;
                                editor.putLong(base2Key, prefs.getLong(base2Key, 0) + 1);
                                editor.apply();
                                prefs = currentActivity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
                            } else if (finishState == UnityAds.FinishState.SKIPPED) {

                            } else if (finishState == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String todayKey = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + placement;
                                editor.putLong(todayKey, prefs.getLong(todayKey, 0) + 1);
                                String baseKey = prefs.getString("ends", emptyString);

                                String base2Key = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + baseKey;
                                editor.putLong(base2Key, prefs.getLong(base2Key, 0) + 1);
                                editor.apply();
                                prefs = currentActivity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                            System.out.println(message);
                            if (prefs.getBoolean("frauen", false)) {
                                Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, prefs.getBoolean("frauen", false));
                    // Asks for the placement to load. The ad is then shown by onUnityAdsReady
                    // above.
                    UnityAds.load(unityPlacementId);
                } else {
                    // In this method, this toast covers a malformed Unity ID, not an unknown
                    // network.
                    if (prefs.getBoolean("frauen", false)) {
                        Toast.makeText(toastContext, prefs.getString("scripting", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, including a NullPointerException from an unset network, is printed
            // and, if "frauen" is set, toasted. It is never rethrown.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("frauen", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad without showing it. It is shown later through showPreloaded or
     * onActivityResult, and then showSelectedAd. This path uses admobInterstitial, fbInterstitial,
     * preloadUnityGameId and preloadUnityPlacementId, so a preload does not replace an ad loaded
     * by loadAndShow.
     */
    public static void preload(String networkID, Activity activity, String tagName) {
        prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            toastContext = activity;
            preloadPlacement = tagName;
            lastPlacement = tagName;
            requestCount++;
            if (network.equals(admobNetwork)) {

                // Replaces the previous preloaded AdMob ad. Nothing here shows it on load, because
                // readiness is polled through isPreloadReady.
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(networkID);

                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("AdsLog", errorCode + errorSuffix);
                        if (prefs.getBoolean("frauen", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        // The click is credited to preloadPlacement as read when the event fires,
                        // plus the shared "ends" total.
                        String todayKey = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + preloadPlacement;
                        editor.putLong(todayKey, prefs.getLong(todayKey, 0) + 1);
                        String baseKey = prefs.getString("ends", emptyString);

                        String base2Key = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + baseKey;
                        editor.putLong(base2Key, prefs.getLong(base2Key, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                // Replaces the previous preloaded Facebook ad without destroying it.
                fbInterstitial = new InterstitialAd(activity, networkID);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("AdsLog", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("frauen", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // The Facebook preload click is counted the same way as the AdMob
                        // leave-application event.
                        String todayKey = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + preloadPlacement;
                        editor.putLong(todayKey, prefs.getLong(todayKey, 0) + 1);
                        String baseKey = prefs.getString("ends", emptyString);

                        String base2Key = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + baseKey;
                        editor.putLong(base2Key, prefs.getLong(base2Key, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                fbInterstitial.loadAd();
            } else if (network.equals(unityNetwork)) {
                String[] unityNetworkSplit;
                unityNetworkSplit = networkID.split("#");
                preloadUnityGameId = "";
                preloadUnityPlacementId = "";
                // With a malformed ID, nothing is loaded and no toast is shown.
                // preloadUnityPlacementId stays empty, so isPreloadReady then asks UnityAds about an
                // empty placement.
                if (unityNetworkSplit.length == 2) {
                    preloadUnityGameId = unityNetworkSplit[0];
                    preloadUnityPlacementId = unityNetworkSplit[1];
                    // Initializes Unity with a listener that shows nothing when ready. It only
                    // records finish results and errors.
                    UnityAds.initialize(currentActivity, preloadUnityGameId, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {

                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                            // As in loadAndShow, completed and errored finishes are counted as
                            // clicks and skipped ones are not.
                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String todayKey = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + preloadPlacement;
                                editor.putLong(todayKey, prefs.getLong(todayKey, 0) + 1);
                                String baseKey = prefs.getString("ends", emptyString);

                                String base2Key = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + baseKey;
                                editor.putLong(base2Key, prefs.getLong(base2Key, 0) + 1);
                                editor.apply();
                                prefs = currentActivity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
                            } else if (finishState == UnityAds.FinishState.SKIPPED) {

                            } else if (finishState == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String todayKey = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + preloadPlacement;
                                editor.putLong(todayKey, prefs.getLong(todayKey, 0) + 1);
                                String baseKey = prefs.getString("ends", emptyString);

                                String base2Key = "citrix" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + baseKey;
                                editor.putLong(base2Key, prefs.getLong(base2Key, 0) + 1);
                                editor.apply();
                                prefs = currentActivity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                            System.out.println(message);
                            if (prefs.getBoolean("frauen", false)) {
                                Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, prefs.getBoolean("frauen", false));
                    UnityAds.load(preloadUnityPlacementId);
                }
            } else {
                if (prefs.getBoolean("frauen", false)) {
                    Toast.makeText(toastContext, prefs.getString("scripting", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("AdsLog", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("frauen", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when the preloaded ad is ready and the caller is the same activity class
     * that requested it, compared by local class name. It also needs at least one request since
     * loadSettings.
     */
    public static boolean isPreloadReady(Activity activity) {
        if (currentActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
        // The local class name of the activity that made the last load call must match. For
        // example, an ad preloaded from one screen is reported as not ready from another.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        } else {
            try {
                if (requestCount == 0)
                    return false;
                // AdMob and Facebook need their preloaded object to exist and report loaded. Unity
                // is asked about preloadUnityPlacementId directly.
                if (network.equals(admobNetwork)) {
                    if (admobInterstitial == null)
                        return false;
                    return admobInterstitial.isLoaded();
                } else if (network.equals(facebookNetwork)) {
                    if (fbInterstitial == null)
                        return false;
                    return fbInterstitial.isAdLoaded();
                } else if (network.equals(unityNetwork)) {
                    return UnityAds.isReady(preloadUnityPlacementId);
                } else {
                    if (prefs.getBoolean("frauen", false)) {
                        Toast.makeText(activity, prefs.getString("scripting", emptyString), Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            } catch (Exception ex) {
                // Exceptions, such as a null network, are logged, optionally toasted, and turned
                // into false.
                Log.e("AdsLog", ex.getMessage() + errorSuffix);
                if (prefs.getBoolean("frauen", false)) {
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
                }

                return false;
            }
        }
    }

    /**
     * Shows the ad loaded by preload. The impression is counted before showing, even if the
     * show later fails. currentActivity must already be set by a load call, or the
     * NullPointerException is caught and only toasted.
     */
    public static void showPreloaded(Activity activity, long animationTime, String placementName) {
        prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
        // Clearing the flag here makes showSelectedAd pick the preloaded ad, not the one loaded by
        // loadAndShow.
        loadedAdSelected = false;
        try {
            pendingActivity = activity;
            appContext = activity.getApplicationContext();
            // When the activity doesn't match the one that preloaded, nothing is counted and the
            // "vikas" text is toasted if "frauen" is set.
            if (!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
                if (prefs.getBoolean("frauen", false)) {
                    Toast.makeText(appContext, prefs.getString("vikas", emptyString), Toast.LENGTH_LONG).show();
                }
            } else {
                AdManager.shownPlacement = placementName;
                SharedPreferences.Editor editor = prefs.edit();
                // Two show counts are increased for today: the placement's own count, which
                // todayShowCount reads, and the shared count under the "ends" name.
                String todayKey = "planting" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") +placementName;
                editor.putLong(todayKey, prefs.getLong(todayKey, 0) + 1);
                todayKey = "planting" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + prefs.getString("ends", emptyString);
                editor.putLong(todayKey, prefs.getLong(todayKey, 0)+ 1);
                editor.apply();

                prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);

                // With a nonzero animationTime, coupe runs first, and the ad is shown only when
                // onActivityResult receives RESULT_OK for activityRequestCode. With 0, the ad is shown
                // at once.
                if (animationTime != 0) {
                    // coupe receives the delay in "nihal" and the stored "fade" string.
                    Intent nextScreen = new Intent(appContext, coupe.class);
                    nextScreen.putExtra("nihal", animationTime);
                    nextScreen.putExtra("fade", prefs.getString("fade", emptyString));
                    // The result goes to pendingActivity. The ad appears only if that activity
                    // passes the result on to AdManager.onActivityResult.
                    pendingActivity.startActivityForResult(nextScreen, activityRequestCode);
                } else {
                    showSelectedAd();
                }
            }
        } catch (Exception ex) {
                Log.e("AdsLog", ex.getMessage() + errorSuffix);
                if (prefs.getBoolean("frauen",false)) {
                    Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Called from loadAndShow's AdMob onAdLoaded to count and show the ad loaded there. Setting
     * loadedAdSelected makes showSelectedAd show admobAd, fbAd or the unityPlacementId placement.
     */
    public static void showLoaded(Activity activity, long animationTime, String placementName) {
        // Unlike showPreloaded, this method doesn't check that the activity class matches.
        prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);
        loadedAdSelected = true;
        try {
            AdManager.shownPlacement = placementName;
            SharedPreferences.Editor editor = prefs.edit();
            // Counts today's show for the placement and for the shared "ends" name, the same as
            // showPreloaded.
            String todayKey = "planting" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + placementName;
            editor.putLong(todayKey, prefs.getLong(todayKey, 0) + 1);
            String baseKey = prefs.getString("ends", emptyString);
            String base2Key = "planting" + (new Date(System.currentTimeMillis()).toString()).replace(dashSeparator, "") + baseKey;
            editor.putLong(base2Key, prefs.getLong(base2Key, 0) + 1);
            editor.apply();

            prefs = activity.getSharedPreferences("energetic", Context.MODE_PRIVATE);

            if (animationTime != 0) {
                // showSelectedAd writes "mermaid" again from "cited" just before showing, so this value
                // lasts only while coupe runs.
                prefs.edit().putString("mermaid", prefs.getString("deborah", emptyString)).apply();
                // The intent uses toastContext and currentActivity, the ones stored by the last
                // loadAndShow call, not the activity passed in here.
                Intent nextScreen = new Intent(toastContext, coupe.class);
                nextScreen.putExtra("nihal", animationTime);
                nextScreen.putExtra("fade", prefs.getString("fade", emptyString));
                currentActivity.startActivityForResult(nextScreen, activityRequestCode);
            } else {
                showSelectedAd();
            }
        } catch (Exception ex) {
            if (prefs.getBoolean("frauen",false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ad objects for the current network. AdMob references are only set to null, Facebook
     * ads are destroyed but their references are kept, and Unity is left alone. The null check on
     * network lets this run before setNetwork without throwing.
     */
    public static void destroyAds(Activity activity) {
        try {
            if (network != null) {
                if (network.equals(admobNetwork)) {
                    if (admobInterstitial != null)
                        admobInterstitial = null;
                    if (admobAd != null)
                        admobAd = null;
                } else if (network.equals(facebookNetwork)) {
                    if (fbInterstitial != null)
                        fbInterstitial.destroy();
                    if (fbAd != null)
                        fbAd.destroy();
                } else if (!network.equals(unityNetwork)) {
                    // An unknown network only produces an optional "scripting" toast.
                    if (prefs.getBoolean("frauen",false)) {
                        Toast.makeText(activity, prefs.getString("scripting", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("AdsLog", ex.getMessage());
            if (prefs.getBoolean("frauen",false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Continues a show that was put off through coupe. Any other request code, or a result such as
     * RESULT_CANCELED when coupe is backed out of, leaves the ad unshown.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == activityRequestCode && resultCode == Activity.RESULT_OK) {
            showSelectedAd();
        }
    }

    /**
     * Shows whichever ad the last showPreloaded or showLoaded call selected through
     * loadedAdSelected. prefs must already be set, which any load or show call does.
     */
    static void showSelectedAd() {
        // Before each show, the "cited" value is copied into "mermaid". This replaces anything
        // showLoaded wrote there while coupe was running.
        try {
            String shownMark = prefs.getString("cited", emptyString);
            if (network.equals(admobNetwork)) {
                // If the selected AdMob or Facebook object is null, for example after destroyAds
                // cleared AdMob, nothing is shown and no error is raised.
                if (loadedAdSelected) {
                    if (admobAd != null) {
                        prefs.edit().putString("mermaid", shownMark).apply();
                        admobAd.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("mermaid", shownMark).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (network.equals(facebookNetwork)) {
                if (loadedAdSelected) {
                    if (fbAd != null) {
                        prefs.edit().putString("mermaid", shownMark).apply();
                        fbAd.show();
                    }
                } else {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("mermaid", shownMark).apply();
                        fbInterstitial.show();
                    }
                }
            } else if (network.equals(unityNetwork)) {
                // Unity has no readiness check here. The chosen placement is passed to
                // UnityAds.show with the activity from the latest load call.
                if (loadedAdSelected) {
                    prefs.edit().putString("mermaid", shownMark).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("mermaid", shownMark).apply();
                    UnityAds.show(currentActivity, preloadUnityPlacementId);
                }
            } else {
                if (prefs.getBoolean("frauen", false)) {
                    Toast.makeText(appContext, prefs.getString("scripting", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Failures are logged and, when "frauen" is set, toasted through appContext, which
            // exists only after a showPreloaded call.
            Log.e("AdsLog", ex.getMessage());
            if (prefs.getBoolean("frauen",false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
