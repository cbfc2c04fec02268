package com.solvitec.remanamakula;

import android.app.Application;

import androidx.core.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The app's (plain) Application for tests, set in robolectric.properties. Robolectric gives each test
 * its own external storage folder, so FileProvider's static root cache is cleared for each test.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // sCache maps authorities to roots in the previous test's folder. The field is read by
        // name.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
