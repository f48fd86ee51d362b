/*
 * Hosts four tabs (scan home, create, history, settings) as fragments in one container and
 * switches them by hide and show, so each is created once and keeps its state. A tab switch or a
 * resume may try an interstitial, and the adPending flag makes the resume right after such an
 * attempt skip its own. On creation it registers with the native ad manager, preloads native
 * slots, starts billing, passes any launch action to the activity-scoped HomeViewModel and builds
 * the tab bar. The bar is drawn dark while home is selected and light on the other tabs.
 */
package com.tools.qrcode.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.barcode.qrcode.zscanner.R;
import com.google.android.material.tabs.TabLayout;
import com.vellaria.ad.manager.AdConfig;
import com.vellaria.ad.manager.IntersAdShow;
import com.vellaria.ad.manager.NativeAdManagerMulti;
import com.tools.qrcode.scan.billing.BillingManager;
import com.tools.qrcode.scan.common.BackPressHandler;
import com.tools.qrcode.scan.common.utils.EventLogger;
import com.tools.qrcode.scan.common.utils.StatusBarUtils;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.databinding.ActivityMainBinding;
import com.tools.qrcode.scan.databinding.ViewTabItemBinding;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.ui.common.BaseActivity;
import com.tools.qrcode.scan.ui.create.CreateFragment;
import com.tools.qrcode.scan.ui.dialog.ExitDialogFragment;
import com.tools.qrcode.scan.ui.history.HistoryFragment;
import com.tools.qrcode.scan.ui.home.HomeFragment;
import com.tools.qrcode.scan.ui.home.HomeViewModel;
import com.tools.qrcode.scan.ui.setting.SettingFragment;

import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    private static final String ACTION_TYPE_KEY = "KEY_ACTION_TYPE";
    private static final String ACTION_FROM_KEY = "KEY_ACTION_FROM";
    /**
     * Read only on the first onResume. SplashActivity sets it to false after its app-open ad was
     * shown, and an absent extra counts as true.
     */
    public static final String SHOW_INTERS_AD_KEY = "KEY_SHOW_INTERS_AD";

    private ActivityMainBinding binding;
    private HomeFragment homeFragment;
    private CreateFragment createFragment;
    private HistoryFragment historyFragment;
    private SettingFragment settingFragment;
    private HomeViewModel homeViewModel;

    private boolean pendingFlag = false;
    /**
     * Set to false on the first onResume, so the SHOW_INTERS_AD_KEY extra is read only for the
     * launch resume.
     */
    private boolean firstResume = true;
    /**
     * Holds what the last showIntersWithLimit call returned. When it is true, the next non-first
     * onResume only clears it instead of trying another interstitial. Its starting value is
     * replaced on the first resume.
     */
    private boolean adPending = true;

    /**
     * Hides the other three tabs and adds the create fragment to the shared container only the
     * first time. It then shows it with the light status-bar mode that every tab except home uses.
     */
    private void showCreateTab() {
        hideHomeFragment();
        hideHistoryFragment();
        hideSettingFragment();
        if (createFragment == null) {
            createFragment = new CreateFragment();
            getSupportFragmentManager().beginTransaction().add(binding.fragmentContainer.getId(), createFragment).commitAllowingStateLoss();
        }
        // Commits run asynchronously, so a just-added fragment is not yet visible, and the show
        // and status-bar update also run on its first opening. commitAllowingStateLoss keeps a
        // switch made after state saving from throwing.
        if (!createFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().show(createFragment).commitAllowingStateLoss();
            StatusBarUtils.setStatusBarLightMode(this, true);
        }
    }

    /**
     * Same pattern as the create tab: hide the others, add the fragment once, then show it with
     * light status-bar mode.
     */
    private void showHistoryTab() {
        hideHomeFragment();
        hideCreateFragment();
        hideSettingFragment();
        if (historyFragment == null) {
            historyFragment = new HistoryFragment();
            getSupportFragmentManager().beginTransaction().add(binding.fragmentContainer.getId(), historyFragment).commitAllowingStateLoss();
        }
        if (!historyFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().show(historyFragment).commitAllowingStateLoss();
            StatusBarUtils.setStatusBarLightMode(this, true);
        }
    }

    /**
     * Same pattern, but the status bar is set to non-light mode to match the dark home tab bar.
     * onCreate calls this before the tab bar exists.
     */
    private void showHomeTab() {
        hideCreateFragment();
        hideHistoryFragment();
        hideSettingFragment();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(binding.fragmentContainer.getId(), homeFragment).commitAllowingStateLoss();
        }
        if (!homeFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().show(homeFragment).commitAllowingStateLoss();
            StatusBarUtils.setStatusBarLightMode(this, false);
        }
    }

    /**
     * Same pattern for settings, with light status-bar mode.
     */
    private void showSettingTab() {
        hideHomeFragment();
        hideCreateFragment();
        hideHistoryFragment();
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
            getSupportFragmentManager().beginTransaction().add(binding.fragmentContainer.getId(), settingFragment).commitAllowingStateLoss();
        }
        if (!settingFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().show(settingFragment).commitAllowingStateLoss();
            StatusBarUtils.setStatusBarLightMode(this, true);
        }
    }

    /**
     * Starts a plain launch with no extras, so the first onResume treats SHOW_INTERS_AD_KEY as
     * true and handleLaunchIntent passes ACTION_NONE.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Must run before handleLaunchIntent, which uses homeViewModel. The ViewModel is scoped to
     * this activity, and each VIP value change is passed to updateBannerVisibility.
     */
    private void observeViewModel() {
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        AppSettings.getInstance().vipLiveData.getVipLiveData().observe(this, integer -> {
            updateBannerVisibility(integer);
        });
    }


    /**
     * Clears the task so this activity starts as its only one, carrying an action type for
     * HomeViewModel and a source name. For a source X, the launch is logged as LaunchAppFromX.
     */
    public static Intent createIntent(Context context, int actionType, String from) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ACTION_TYPE_KEY, actionType);
        intent.putExtra(ACTION_FROM_KEY, from);
        return intent;
    }

    /**
     * A missing action extra becomes HomeViewModel.ACTION_NONE, and an empty or missing source
     * logs plain LaunchApp. Any exception, including one from handleAction, is swallowed so it
     * cannot stop onCreate.
     */
    private void handleLaunchIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                int type = intent.getIntExtra(ACTION_TYPE_KEY, HomeViewModel.ACTION_NONE);
                homeViewModel.handleAction(type);
                String from = intent.getStringExtra(ACTION_FROM_KEY);
                if (TextUtils.isEmpty(from)) {
                    EventLogger.logEvent("LaunchApp");
                } else {
                    EventLogger.logEvent("LaunchAppFrom" + from);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Skips a null or already hidden fragment so no empty transaction is committed. The other hide
     * helpers follow the same rule.
     */
    private void hideCreateFragment() {
        if (createFragment != null && !createFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(createFragment).commitAllowingStateLoss();
        }
    }

    private void hideHistoryFragment() {
        if (historyFragment != null && !historyFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(historyFragment).commitAllowingStateLoss();
        }
    }

    private void hideHomeFragment() {
        if (homeFragment != null && !homeFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(homeFragment).commitAllowingStateLoss();
        }
    }

    private void hideSettingFragment() {
        if (settingFragment != null && !settingFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(settingFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Any non-zero VIP value hides the ad container, while zero leaves it as it is, so once hidden
     * it is not shown again here.
     */
    private void updateBannerVisibility(Integer vipLiveData) {
        if (vipLiveData != 0) {
            binding.adContainer.setVisibility(View.GONE);
        }
    }


    private void loadNativeAds() {
        if (binding == null) {
            return;
        }
        //reset show exit dialog flag
        AppSettings.setShowExitDialog(this, false);
        // Loads the native-high and native-wall slots. Just before, the show-exit-dialog setting
        // is cleared; that setting, together with a launch count of at most 2, decides in onCreate
        // whether this load is scheduled.
        NativeAdManagerMulti.getInstance().loadSlot(
                this.getString(R.string.slot_native_high),
                AdUnitIds.ADMOB_NATIVE_HIGH,
                false
        );
        NativeAdManagerMulti.getInstance().loadSlot(
                this.getString(R.string.slot_native_wall),
                AdUnitIds.ADMOB_NATIVE_WALL,
                false
        );
    }

    /**
     * Offers the back press to each visible fragment that implements BackPressHandler, stopping at
     * the first that returns true. Otherwise it opens the exit dialog, whose confirm finishes the
     * activity and whose cancel does nothing. If the dialog fails to show, the error is only
     * printed and the press is ignored.
     */
    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment instanceof BackPressHandler) {
                if (((BackPressHandler) fragment).onBackPressed()) {
                    return;
                }
            }
        }
        try {
            ExitDialogFragment.showExitDialog(getSupportFragmentManager(), new ExitDialogFragment.ExitListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The binding must exist before the slots and tabs use it, restored
     * fragments must be picked up before showHomeTab, and observeViewModel must come before
     * handleLaunchIntent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registers this activity with the native ad manager before the slot loads; onDestroy
        // clears it only if it still points here.
        NativeAdManagerMulti.getInstance().setCurrentActivity(this);
        NativeAdManagerMulti.getInstance().loadSlot(
                this.getString(R.string.slot_native_high_banner),
                AdUnitIds.ADMOB_NATIVE_HIGH_BANNER,
                false
        );
        NativeAdManagerMulti.getInstance().loadSlot(
                getString(R.string.slot_native_banner),
                AdUnitIds.ADMOB_NATIVE_BANNER,
                false
        );

        // Example: on launch 1 or 2, the native-high and wall slots load after 2000 ms. On launch
        // 3, they load only if the show-exit-dialog setting is on.
        if (AppSettings.MainLauncherPrefs.getLauncherCount(this) <= 2 || AppSettings.isShowExitDialog(this)) {
            ThreadUtils.runOnUiThreadDelayed(this::loadNativeAds, 2000);
        }


        // In test mode the interstitial timeout becomes 120 seconds, its cache is turned off, and
        // the entrance is logged as a test user.
        if (AdConfig.isTestMode()) {
            AdConfig.setInterstitialTimeout(120, TimeUnit.SECONDS);
            AdConfig.setInterstitialCacheEnabled(false);
            EventLogger.logEvent("TestUser", "Entrance", "Main");
        }
        BillingManager.getInstance().initialize(this);
        // After a recreation the fragment manager has restored the tabs added before; they are
        // reused so that no second instance is added over them.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof CreateFragment) {
                createFragment = (CreateFragment) fragment;
            } else if (fragment instanceof HistoryFragment) {
                historyFragment = (HistoryFragment) fragment;
            } else if (fragment instanceof SettingFragment) {
                settingFragment = (SettingFragment) fragment;
            }
        }
        // Home is shown directly because the tab listener is added only after the tabs. The first
        // addTab selects tab 0 without firing the listener, so no tab interstitial runs at start.
        showHomeTab();
        observeViewModel();
        handleLaunchIntent();

        // Index i matches tab i in all three arrays; the light icons go on the light tabs and
        // the dark ones on the dark home tab.
        int[] lightTabIcons = new int[]{
                R.drawable.btn_tab_scan_sel_light,
                R.drawable.btn_tab_create_sel_light,
                R.drawable.btn_tab_his_sel_light,
                R.drawable.btn_tab_set_sel_light

        };
        // The dark icons are the starting set because home is the starting tab.
        int[] darkTabIcons = new int[]{
                R.drawable.btn_tab_scan_sel_dark,
                R.drawable.btn_tab_create_sel_drak,
                R.drawable.btn_tab_his_sel_dark,
                R.drawable.btn_tab_set_sel_dark
        };

        String[] tabTitles = new String[]{
                getString(R.string.scan),
                getString(R.string.btn_create),
                getString(R.string.history),
                getString(R.string.setting)
        };
        // The tag holds the index the listener switches on, and the title is set on both the
        // custom view and the tab itself.
        for (int i = 0; i < darkTabIcons.length; i++) {
            TabLayout.Tab tab = binding.tabLayout.newTab();
            ViewTabItemBinding viewTabItemBinding = ViewTabItemBinding.inflate(getLayoutInflater());
            viewTabItemBinding.ivTabIcon.setImageResource(darkTabIcons[i]);
            viewTabItemBinding.tvTabTitle.setText(tabTitles[i]);
            tab.setCustomView(viewTabItemBinding.getRoot());
            tab.setTag(i);
            tab.setText(tabTitles[i]);
            binding.tabLayout.addTab(tab);
        }
        // Each selection first tries a tab interstitial, then swaps fragments, then restyles every
        // tab for the dark or light bar. Reselecting does nothing.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                adPending = IntersAdShow.showIntersWithLimit(MainActivity.this, "Tab");
                // Tags 0, 1 and 2 map to home, create and history, and any other index falls
                // through to settings.
                int index = (int) tab.getTag();
                if (index == 0) {
                    showHomeTab();
                } else if (index == 1) {
                    showCreateTab();
                } else if (index == 2) {
                    showHistoryTab();
                } else {
                    showSettingTab();
                }
                boolean isHomeTab = index == 0;
                binding.tabLayout.setBackgroundResource(isHomeTab ? R.drawable.bg_home_tab_dark : R.drawable.bg_home_tab_light);
                binding.tabLayout.setTabRippleColorResource(isHomeTab ? R.color.black_dark : R.color.white_light);
                // Every tab, not only the selected one, gets the icon and text colour of the new
                // scheme. For example, choosing index 2 gives every tab its light icon and the
                // light text colour list.
                for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                    // getTabAt can return null, so it is checked before its custom view is read.
                    View customView = binding.tabLayout.getTabAt(i) != null ? binding.tabLayout.getTabAt(i).getCustomView() : null;
                    if (customView != null) {
                        View iconView = customView.findViewById(R.id.iv_tab_icon);
                        View titleView = customView.findViewById(R.id.tv_tab_title);
                        if (iconView instanceof ImageView) {
                            ((ImageView) iconView).setImageResource(isHomeTab ? darkTabIcons[i] : lightTabIcons[i]);
                        }
                        if (titleView instanceof TextView) {
                            ((TextView) titleView).setTextColor(
                                    ResourcesCompat.getColorStateList(
                                            getResources(),
                                            isHomeTab ? R.color.color_home_tab_txt_dark : R.color.color_home_tab_txt_light,
                                            getTheme()
                                    )
                            );
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the ad manager's activity only if it still points here, so a newer activity
            // that registered meanwhile keeps its registration. Errors are only printed.
            if (NativeAdManagerMulti.getInstance().getContext() == this) {
                NativeAdManagerMulti.getInstance().setCurrentActivity(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the splash decides: the extra is false when its ad already showed,
        // so only a new interstitial is requested. If the extra is absent it defaults to true.
        if (firstResume) {
            firstResume = false;
            if (getIntent().getBooleanExtra(SHOW_INTERS_AD_KEY, true)) {
                adPending = IntersAdShow.showIntersWithLimit(this, "Main");
            } else {
                IntersAdShow.requestInters();
            }
        } else {
            // A true flag means the previous tab or resume call just tried an interstitial. This
            // resume consumes the flag instead of trying again under the Home key.
            if (adPending) {
                adPending = false;
            } else {
                adPending = IntersAdShow.showIntersWithLimit(this, "Home");
            }
        }

    }

    /**
     * Selecting through the tab bar fires the listener, so this also swaps fragments, restyles the
     * bar and may try a tab interstitial. If the tab is already selected, nothing happens.
     */
    public void selectCreateTab() {
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(1));
    }

    /**
     * Same as selectCreateTab, for tab 0, the home tab.
     */
    public void selectHomeTab() {
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0));
    }

}
