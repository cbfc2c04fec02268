/*
 * Shows a splash layout for two seconds after starting an interstitial ad request, then opens
 * MainActivity.
 */
package com.solvitec.remanamakula.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solvitec.remanamakula.AdmobAds.AdmobAds;
import com.solvitec.remanamakula.R;

public class Splash_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdmobAds.AdmobInterstitialRequest(this);
        setContentView(R.layout.splash_screen);

        // The Handler uses the main thread's looper, and finish() in gotoMainActivity keeps Back
        // from returning to the splash.
        new Handler().postDelayed(()->gotoMainActivity(),2000);

    }

    private void gotoMainActivity(){
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }



}
