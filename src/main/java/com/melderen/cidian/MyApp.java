/*
 * The application: starts the ads SDK and keeps one app-open ad loaded, which SplashActivity shows
 * through showAdIfAvailable before the main screen. With the pro state set there are no ads.
 */
package com.melderen.cidian;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

public class MyApp extends Application {
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!MySPEdit.getInstance(this).getProState()) {
            MobileAds.initialize(this);
            loadAd();
        }
    }

    private void loadAd() {
        if (isLoadingAd || appOpenAd != null || MySPEdit.getInstance(this).getProState()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(this, getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        isLoadingAd = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        isLoadingAd = false;
                    }
                });
    }

    /**
     * Shows the loaded ad over the activity and reports completion when it closes; with no ad
     * loaded (or pro) it reports completion at once and loads the next one.
     */
    public void showAdIfAvailable(Activity activity, final OnShowAdCompleteListener listener) {
        if (appOpenAd == null || MySPEdit.getInstance(this).getProState()) {
            listener.onShowAdComplete();
            loadAd();
            return;
        }
        AppOpenAdView adView = new AppOpenAdView(activity);
        adView.setAppOpenAdPresentationCallback(new AppOpenAdPresentationCallback() {
            @Override
            public void onAppOpenAdClosed() {
                listener.onShowAdComplete();
                loadAd();
            }
        });
        adView.setAppOpenAd(appOpenAd);
        appOpenAd = null;
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
