// Stand-in for Unity Ads, which is not served here: it fetches and shows no ad.
// A load always succeeds and tells the listener given to the latest initialize, on the main
// thread after the call returns, that the loaded placement is ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;
    private static final Set<String> ready = new HashSet<>();

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
    }

    public static void load(String placementId) {
        IUnityAdsListener loadListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready.add(placementId);
            if (loadListener != null) {
                loadListener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
    }
}
