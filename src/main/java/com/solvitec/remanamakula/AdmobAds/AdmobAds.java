package com.solvitec.remanamakula.AdmobAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.FrameLayout;

import com.solvitec.remanamakula.MyConstants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAds {


    /**
     * Only adds and loads the banner when SHOW_BANNER is set; mAdView must not already have a
     * parent or addView throws.
     */
    public static void AdmobBanner(AdView mAdView, FrameLayout adContainerView){
        if (MyConstants.SHOW_BANNER){
            mAdView.setAdUnitId(MyConstants.BANNER_ID);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            adContainerView.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Log.d("BANNER_FAIL_ADMOB",AdmobErrorCode(errorCode));
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    super.onAdImpression();
                }

            });
        }
    }
    /**
     * Shared across activities; it stays null until AdmobInterstitialRequest runs with
     * SHOW_INTERSTITIAL set.
     */
    public static InterstitialAd interstitialAd;
    public static void AdmobInterstitialRequest(final Activity activity){
        if (MyConstants.SHOW_INTERSTITIAL){
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(MyConstants.INTERSTITIAL_ID);
            AdRequest adRequestInterstitial = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequestInterstitial);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Load the next interstitial once this one is closed.
                    AdmobInterstitialRequest(activity);
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Log.d("INTERSTITIAL_FAIL_ADMOB",AdmobErrorCode(errorCode));
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    AdmobInterstitialRequest(activity);
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    super.onAdImpression();
                }

            });
        }
    }

    /**
     * Maps codes 0 to 3 to messages; any other code gets a message with the code alone.
     */
    public static String AdmobErrorCode(int code){
        String result = null;
        switch (code){
            case 0:
                result = "Reklam birimleriniz yeni olduğu için reklam gösterilemiyor. \n Hata Kodu: "+code+" - ERROR_CODE_INTERNAL_ERROR";
                break;
            case 1:
                result = "Reklam birimlerinizi hatalı girdiniz için reklam gösterilemiyor. \n Hata Kodu: "+code+" - ERROR_CODE_INVALID_REQUEST";
                break;
            case 2:
                result = "Ağ bağlantısı olmadığı için reklam gösterilemiyor. \n Hata Kodu: "+code+" - ERROR_CODE_NETWORK_ERROR";
                break;
            case 3:
                result = "Admob şuanda size reklam veremiyor. \n Hata Kodu: "+code+" - ERROR_CODE_NO_FILL";
                break;
            default:
                result = "Reklam gösterilemiyor. \n Hata Kodu: "+code;
                break;
        }
        return result;
    }

    public static final String KEY_INT = "KEY_ADMOB";
    public static int intervalCount;
    public static void PutSharedPrefForAdmob(Activity activity,int data){
        // All three preference helpers must use the same file name so the counter is read and
        // written in one place.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName()+"sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_INT, data);
        // commit writes synchronously, so the count is on disk before the next read.
        editor.commit();
    }

    public static int GetSharedPrefForAdmob(Activity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName()+"sharedAdmob.xml", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_INT,0);
    }

    public static void ClearSharedPrefForAdmob(Activity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName()+"sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears the whole file, which also resets KEY_INT to the default of 0.
        editor.clear().commit();
    }

    /**
     * Counts calls in preferences; the fifth call resets the count and shows a loaded ad, so one
     * ad per five calls. Example: stored counts 0,1,2,3 are incremented, and at 4 the show path
     * runs.
     */
    public static void InterstitialInterval(Activity activity){
        if (GetSharedPrefForAdmob(activity) >= MyConstants.INTERSTITIAL_INTERVAL){
            ClearSharedPrefForAdmob(activity);
            // interstitialAd is dereferenced without a null check, so AdmobInterstitialRequest
            // must have run with SHOW_INTERSTITIAL on first.
            if (interstitialAd.isLoaded()){
                interstitialAd.show();
            }else {
                if (MyConstants.SHOW_INTERSTITIAL){
                }
            }
        }else {
            intervalCount = GetSharedPrefForAdmob(activity);
            intervalCount = intervalCount+1;
            PutSharedPrefForAdmob(activity, intervalCount);
        }
       
        
        
    }
    /**
     * Shows a loaded ad right away; otherwise it only starts a request, and nothing is shown on
     * this call.
     */
    public static void ShowInterstitialAds(Activity activity){

        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }else {
                AdmobInterstitialRequest(activity);
            }
        } else {
            AdmobInterstitialRequest(activity);
        }
    }
}
