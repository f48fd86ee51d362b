/*
 * Rating dialog. Each star tap records the count, lights the stars up to it and switches between a
 * store panel (five stars) and a feedback panel (fewer). The OK buttons store in RatePrefs which
 * way the user went before leaving, and every button ends by dismissing. Closing without a choice
 * therefore stores nothing beyond a five-star tap.
 */
package com.tools.qrcode.scan.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.App;
import com.tools.qrcode.scan.common.utils.EventLogger;
import com.tools.qrcode.scan.common.utils.IntentHelper;
import com.tools.qrcode.scan.databinding.RateFeedbackDialogBinding;
import com.tools.qrcode.scan.settings.AppSettings.RatePrefs;
import com.tools.qrcode.scan.ui.common.BaseDialogFragment;

/**
 * Asks the user to rate the app: five stars lead to the store, fewer to a feedback e-mail. The
 * choices are kept in AppSettings.RatePrefs.
 */
public class FiveRateTipDialogFragment extends BaseDialogFragment {
    private RateFeedbackDialogBinding binding;
    /**
     * The last star count tapped, 0 until a tap; it fills the feedback body.
     */
    private int stars;

    public static void showDialog(FragmentManager fragmentManager) {
        new FiveRateTipDialogFragment().show(fragmentManager, "rate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RateFeedbackDialogBinding.inflate(inflater, container, false);
        ImageView[] starViews = {binding.rateDialogStar1, binding.rateDialogStar2, binding.rateDialogStar3,
                binding.rateDialogStar4, binding.rateDialogStar5};
        for (int i = 0; i < starViews.length; i++) {
            // A fresh local on each pass lets each lambda keep its own count: the first star gets
            // 1, the fifth 5.
            int count = i + 1;
            starViews[i].setOnClickListener(v -> onStarClick(starViews, count));
        }
        // These three buttons only dismiss and store nothing, so a later rate prompt stays
        // possible.
        binding.rateClose.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.fiveCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.feedbackCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.fiveOk.setOnClickListener(v -> onRateClick());
        binding.feedbackOk.setOnClickListener(v -> onFeedbackClick());
        return binding.getRoot();
    }

    /** Lights the stars up to the one tapped and offers the store (five) or feedback (fewer). */
    private void onStarClick(ImageView[] starViews, int count) {
        stars = count;
        for (int i = 0; i < starViews.length; i++) {
            // Tapping the third star (count 3) selects indices 0, 1 and 2 and clears 3 and 4.
            starViews[i].setSelected(i < count);
        }
        boolean five = count == starViews.length;
        if (five) {
            // Stored at the tap itself, even if the user then cancels; once it is set,
            // MainResultViewModel.shouldShowRate stops offering the dialog.
            RatePrefs.setRateFiveStar(getContext());
        }
        binding.rateResult.setText(five ? R.string.rate_result_five : R.string.rate_result_low);
        binding.rateToStore.setVisibility(five ? View.VISIBLE : View.GONE);
        binding.otherActions.setVisibility(five ? View.GONE : View.VISIBLE);
        EventLogger.logEvent("Rate", "star", String.valueOf(count));
    }

    /** Opens this app's page in the store app (App.marketPackage). */
    private void onRateClick() {
        // Stored before the attempt, so it counts even when no store app opens.
        RatePrefs.setRateMe(getContext());
        // With App.marketPackage as the target, startActivity throws when that app is not
        // installed; the error is only printed and the dialog still closes.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName()))
                    .setPackage(App.marketPackage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissAllowingStateLoss();
    }

    /** Opens a mail with the rating; the user writes it and picks whom to send it to. */
    private void onFeedbackClick() {
        RatePrefs.setRateFeedback(getContext());
        try {
            // The recipient is empty; the subject is formatted with the app name and the body with
            // the star count.
            IntentHelper.sendEmail(requireContext(), "", getString(R.string.rate_feedback_subject, getString(R.string.app_name)),
                    getString(R.string.rate_feedback_body, stars));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissAllowingStateLoss();
    }
}
