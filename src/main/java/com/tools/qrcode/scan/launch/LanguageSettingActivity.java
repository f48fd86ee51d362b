/*
 * Shows LANGUAGES as a list of rows, each with its name written in its own language. A tap changes
 * only the in-memory selection and redraws the rows. OK stores the selection, marks the splash
 * guide done, opens the main screen and closes this one, while Back leaves without storing
 * anything.
 */
package com.tools.qrcode.scan.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tools.qrcode.scan.MainActivity;
import com.tools.qrcode.scan.databinding.FragmentLanguageSettingBinding;
import com.tools.qrcode.scan.databinding.ItemLanguageBinding;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.ui.common.BaseActivity;
import com.tools.qrcode.scan.ui.common.DataBoundListAdapter;
import com.tools.qrcode.scan.ui.home.HomeViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick the app's language, on the first launch and from the settings. The choice is
 * stored for BaseActivity, ends the first-launch guide, and restarts the main screen in it.
 */
public class LanguageSettingActivity extends BaseActivity {
    // Each language offered here has its strings in res/values-<tag>/.
    private static final String[] LANGUAGES = {"en", "es", "fr", "de"};

    /**
     * Built once in onCreate. Rows are compared by identity, so they must keep the same objects.
     */
    private final List<LocaleInfo> locales = new ArrayList<>();
    /**
     * A language tag such as "es". The row whose tag equals it shows the selection mark.
     */
    private String selected;
    private LanguageAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LanguageSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentLanguageSettingBinding binding = FragmentLanguageSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        for (String tag : LANGUAGES) {
            Locale locale = Locale.forLanguageTag(tag);
            // A locale named in its own language, e.g. "es" gives "español", so each row can be
            // read whatever language the app currently shows.
            locales.add(new LocaleInfo(locale.getDisplayName(locale), tag));
        }
        selected = AppSettings.LanguagePrefs.getLanguage(this);
        if (TextUtils.isEmpty(selected)) {
            // With nothing stored, the device's language code is used, e.g. "fr" on a French
            // device. If that code is not in LANGUAGES, no row is marked until one is tapped.
            selected = Locale.getDefault().getLanguage();
        }
        adapter = new LanguageAdapter();
        adapter.replaceItems(locales);
        binding.recyclerView.setAdapter(adapter);

        binding.btnBack.setOnClickListener(v -> finish());
        binding.btnOk.setOnClickListener(v -> applyLanguage());
    }

    private void applyLanguage() {
        // The language is stored before the main screen is started, so the new screens read the
        // new value.
        AppSettings.LanguagePrefs.setLanguage(this, selected);
        AppSettings.disableSplashGuide(this);
        // A new task recreates every screen, so all of them take the new language.
        startActivity(MainActivity.createIntent(this, HomeViewModel.ACTION_NONE, null));
        // Closing this screen keeps it from staying behind the main screen.
        finish();
    }

    private class LanguageAdapter extends DataBoundListAdapter<LocaleInfo, ItemLanguageBinding> {
        @NonNull
        @Override
        protected ItemLanguageBinding createBinding(ViewGroup parent) {
            return ItemLanguageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void bindItem(ItemLanguageBinding binding, LocaleInfo item) {
            binding.title.setText(item.getDisplayName());
            // Compares tags, so exactly the row matching selected is marked.
            binding.ivSelect.setSelected(item.getLanguage().equals(selected));
            binding.getRoot().setOnClickListener(v -> {
                selected = item.getLanguage();
                // Rebinds every row, so the old row drops its mark and the new one gains it.
                notifyDataSetChanged();
            });
        }

        @Override
        protected boolean isSameItem(LocaleInfo oldItem, LocaleInfo newItem) {
            // The adapter only ever receives the same LocaleInfo objects, so identity is enough
            // for both checks.
            return oldItem == newItem;
        }

        @Override
        protected boolean hasSameContents(LocaleInfo oldItem, LocaleInfo newItem) {
            return oldItem == newItem;
        }
    }
}
