/*
 * Base activity that applies the stored language tag and a 1.15 cap on font scale, tracks whether
 * instance state has been saved, and turns the toolbar home item into back navigation. Above
 * Android N, attachBaseContext builds a context with the new configuration. At N and below it
 * passes the context through unchanged, and getResources patches only the font scale, on every
 * call; the stored language is not applied there.
 */
package com.tools.qrcode.scan.ui.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.settings.AppSettings;

import java.util.Locale;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    // true from onSaveInstanceState until the next onResume
    public boolean instanceStateSaved = false;

    @Override
    public Resources getResources() {
        // 仅针对 ≤ Android N 设置字体缩放
        Resources resources = super.getResources();
        // updateConfiguration changes these Resources in place on every call. For example,
        // scaledDensity/density of 1.3 becomes 1.15, while 1.0 stays 1.0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration config = resources.getConfiguration();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // 允许最大 1.15 倍缩放
            config.fontScale = Math.min(metrics.scaledDensity / metrics.density, 1.15f);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ✅ 给所有 Activity 设置语言
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            String languageTag = AppSettings.LanguagePrefs.getLanguage(newBase);
            // An empty or unset tag falls back to the device default; otherwise the stored tag,
            // such as "fr", is parsed into a Locale.
            Locale targetLocale = !TextUtils.isEmpty(languageTag) ? Locale.forLanguageTag(languageTag) : Locale.getDefault();
            Resources resources = newBase.getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // 允许最大 1.15 倍缩放
            config.fontScale = Math.min(metrics.scaledDensity / metrics.density, 1.15f);
            config.setLocale(targetLocale);

            // The new context's resources use the chosen locale and capped font scale. Because it
            // is attached as the base, every later resource lookup in the activity uses it.
            Context localizedContext = newBase.createConfigurationContext(config);

            super.attachBaseContext(localizedContext);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared after super.onResume, so it is false again only once the activity has resumed.
        instanceStateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Set before super so that code running while the state is saved already sees true.
        instanceStateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Accepts both the framework home id and the app's own R.id.home, and returns true to
        // consume the event after going back.
        if (id == android.R.id.home || id == R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
