/*
 * Settings tab. onViewCreated ties each switch to its stored setting through bindSwitch and gives
 * each row its action. The notification switch goes through setNotificationOpen, which stops the
 * notification, asks for the Android 13 permission or starts the notification. The permission
 * launcher is a field because it must be registered before the fragment starts. The remove-ads
 * card follows the VIP state from AppSettings for as long as the view lives.
 */
package com.tools.qrcode.scan.ui.setting;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Consumer;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.BuildInfo;
import com.tools.qrcode.scan.billing.BillingManager;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.common.utils.ImageFileUtils;
import com.tools.qrcode.scan.databinding.FragmentSettingBinding;
import com.tools.qrcode.scan.launch.LanguageSettingActivity;
import com.tools.qrcode.scan.notification.NotificationService;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.settings.VipType;
import com.tools.qrcode.scan.ui.common.BaseFragment;
import com.vellaria.ad.manager.ConsentManager;

/**
 * The settings tab: the scan switches (beep, vibrate, save history), the notification bar, clearing
 * the cache, the language screen, rating, the privacy policy and options, the version and the
 * remove-ads purchase.
 */
public class SettingFragment extends BaseFragment {
    /** Placeholder privacy policy address. */
    private static final String PRIVACY_POLICY_URL = "https://example.com/privacy";

    /**
     * Set in onCreateView and used from onViewCreated on.
     */
    private FragmentSettingBinding binding;
    // From Android 13 nothing is posted until the user grants this permission; startNotification
    // itself checks whether notifications are now allowed.
    private final ActivityResultLauncher<String> notificationPermission = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> NotificationService.startNotification(requireContext()));

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSettingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        // The first three switches write their setting straight away; only the notification switch
        // has side effects beyond storing.
        bindSwitch(binding.lyBeep, binding.switchBeep, AppSettings.isScanBeep(context), on -> AppSettings.setScanBeep(context, on));
        bindSwitch(binding.lyVibrate, binding.switchVib, AppSettings.isScanVibrate(context), on -> AppSettings.setScanVibrate(context, on));
        bindSwitch(binding.lyPrivacyMode, binding.switchHis, AppSettings.isScanHistory(context), on -> AppSettings.setScanHistory(context, on));
        bindSwitch(binding.lyNoti, binding.switchNoti, AppSettings.isNotificationOpen(context), this::setNotificationOpen);

        binding.lyCache.setOnClickListener(v -> {
            // The toast shows as soon as the call returns, with no check of its outcome.
            ImageFileUtils.clearCacheDir();
            Toast.makeText(context, R.string.done, Toast.LENGTH_SHORT).show();
        });
        binding.lyLanguage.setOnClickListener(v -> LanguageSettingActivity.start(context));
        binding.lyRate.setOnClickListener(v -> FiveRateTipDialogFragment.showDialog(getChildFragmentManager()));
        binding.lyPrivacyPolicy.setOnClickListener(v -> DensityUtils.openUrl(context, PRIVACY_POLICY_URL));
        // Privacy options exist only where the consent service asks for consent.
        binding.lyPrivacyUmp.setVisibility(ConsentManager.getInstance().isEEA(context) ? View.VISIBLE : View.GONE);
        binding.lyPrivacyUmp.setOnClickListener(v -> ConsentManager.getInstance().showPrivacyOptionsForm(requireActivity()));
        binding.tvVersion.setText(BuildInfo.VERSION_NAME);

        binding.lyProCard.setOnClickListener(v -> BillingManager.getInstance().purchaseRemoveAds(requireActivity()));
        // The card shows only for VIP_TYPE_0 and hides for any other type. Observing with the
        // view's lifecycle drops the observer when the view is destroyed, so binding is not
        // touched after that.
        AppSettings.getInstance().vipLiveData.getVipLiveData().observe(getViewLifecycleOwner(),
                type -> binding.lyProCard.setVisibility(type != VipType.VIP_TYPE_0 ? View.GONE : View.VISIBLE));
    }

    /** Shows the stored state; a change of the switch, or a tap on its row, stores the new one. */
    private static void bindSwitch(View row, SwitchCompat toggle, boolean checked, Consumer<Boolean> store) {
        // The switch is checked before the listener is set, so showing the stored value does not
        // write it back.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener((v, on) -> store.accept(on));
        // A row tap flips the switch, which fires the listener, so both paths store through the
        // one consumer.
        row.setOnClickListener(v -> toggle.toggle());
    }

    private void setNotificationOpen(boolean open) {
        Context context = requireContext();
        // The choice is stored before any permission prompt, so it stays on even if the user then
        // denies the permission.
        AppSettings.setNotificationOpen(context, open);
        if (!open) {
            NotificationService.stopNotification(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // Reached only on Android 13 or later while notifications are off; the launcher's
            // result, granted or not, calls startNotification.
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            // Below Android 13, or with notifications already allowed, the notification starts at
            // once.
            NotificationService.startNotification(context);
        }
    }
}
