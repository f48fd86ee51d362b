/*
 * Shows a newly created or edited code and the actions that go with it. onCreateView reads the
 * model and result type from a CreateResultViewModel scoped to the activity, then setupViews draws
 * the bitmap, wires the buttons and stores the record on a background thread. The action buttons
 * start disabled behind a loading view until showContent runs. That happens after a native ad
 * loads (held to at least 500 ms), after a 2000 ms fallback, or after 500 ms for VIP users. Save,
 * PDF and share first ask for WRITE_EXTERNAL_STORAGE on SDK Q and below. Back, edit, duplicate and
 * delete are handed to the host through ResultCallback.
 */
package com.tools.qrcode.scan.ui.result;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.barcode.qrcode.zscanner.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.vellaria.ad.manager.AdBannerCollapsibleView;
import com.vellaria.ad.view.NativeViewMulti;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.OpenActionModel;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.utils.DateUtils;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.common.utils.EventLogger;
import com.tools.qrcode.scan.common.utils.ImageFileUtils;
import com.tools.qrcode.scan.common.utils.IntentHelper;
import com.tools.qrcode.scan.common.utils.QRCodeUtils;
import com.tools.qrcode.scan.common.utils.ShareUtils;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.databinding.FragmentCreateResultBinding;
import com.tools.qrcode.scan.databinding.ViewMoreMenuBinding;
import com.tools.qrcode.scan.repository.HistoryRepository;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.ui.common.BaseFragment;
import com.tools.qrcode.scan.ui.common.CommonDialogFragment;
import com.tools.qrcode.scan.ui.dialog.BarcodeActionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateResultFragment extends BaseFragment {

    /**
     * Set in onCreateView and nulled in onDestroyView. Delayed runnables and ad callbacks can fire
     * after the view is gone, so the methods they reach check it for null before touching views.
     */
    private FragmentCreateResultBinding binding;
    /**
     * The same instance held by the activity-scoped view model. Toggling favorite changes it in
     * place before it is written to the database.
     */
    private QRCodeModel model;
    private CreateResultType resultType;
    private CreateResultViewModel viewModel;
    /**
     * Built once in setupViews. The small image, the enlarged overlay, gallery export, PDF export
     * and sharing all reuse it.
     */
    private Bitmap qrBitmap;
    /**
     * Set by shareImage after it saves the bitmap, or 300 ms after a successful exportImageFile.
     * Once set, later shares send this file instead of saving again.
     */
    private Uri imageUri;

    /**
     * Assigned only in newInstance. Every use is null-checked, so a fragment built another way
     * just ignores back, edit, duplicate and delete.
     */
    private ResultCallback callback;

    /**
     * The callback goes into an instance field, not into the arguments bundle, so it is held only
     * by this fragment object.
     */
    public static CreateResultFragment newInstance(ResultCallback callback) {
        CreateResultFragment fragment = new CreateResultFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateResultBinding.inflate(inflater, container, false);
        // Uses the activity as the owner, so the view model is the one the previous screen filled.
        // The fragment must be attached when this runs.
        viewModel = new ViewModelProvider(getActivity()).get(CreateResultViewModel.class);
        // Both values must be read before setupViews, because setupViews dereferences model and
        // resultType right away.
        model = viewModel.getQRCodeModel();
        resultType = viewModel.getResultType();
        setupViews();
        setupBannerCallback();
        // 先禁用所有按钮，广告加载完成后再启用
        binding.btnFavor.setEnabled(false);
        binding.btnFavor.setAlpha(0.2f);
        binding.btnMore.setEnabled(false);
        binding.btnMore.setAlpha(0.2f);
        binding.btnSave.setEnabled(false);
        binding.btnShare.setEnabled(false);
        binding.btnPdf.setEnabled(false);
        binding.btnOpen.setEnabled(false);
        // Until showContent runs, the loading view covers the result: the code image is invisible
        // and the raw text is gone.
        binding.viewLoading.setVisibility(View.VISIBLE);
        binding.ivCode.setVisibility(View.INVISIBLE);
        binding.tvRawValue.setVisibility(View.GONE);
        // Stays hidden until showContent posts showBannerAd, and stays hidden for VIP users.
        binding.adContainer.setVisibility(View.GONE);

        // 非 VIP 用户先显示加载页，然后立即加载广告
        if (!AppSettings.isVip(getContext())) {
            // Start of the ad wait. The native ad callback uses it to keep the loading view up for
            // at least 500 ms.
            final long startTime = System.currentTimeMillis();
            binding.nativeView.setCallback(new com.vellaria.ad.view.NativeViewMulti.NativeAdCallback() {
                @Override
                public void onAdLoaded() {
                    long elapsed = System.currentTimeMillis() - startTime;
                    // For example, an ad that loads in 200 ms gets a 300 ms delay, so content
                    // appears at 500 ms. An ad that loads in 800 ms shows content at once.
                    if (elapsed > 500) {
                        // 广告加载超过 500ms，立即显示内容
                        showContent();
                    } else {
                        // 广告加载很快，显示 500ms 加载页后再显示内容
                        ThreadUtils.runOnUiThreadDelayed(() -> showContent(), 500 - elapsed);
                    }
                }
            });
            // The 2000 ms fallback is scheduled right after this, so showContent may run twice. A
            // second run sets the same enabled and visible states again.
            binding.nativeView.loadAd();

            // 2000ms 超时兜底
            ThreadUtils.runOnUiThreadDelayed(() -> showContent(), 2000);
        } else {
            // VIP 用户无广告，显示 500ms 加载页
            ThreadUtils.runOnUiThreadDelayed(() -> showContent(), 500);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Delayed tasks from onCreateView can run up to 2000 ms later. They see null here and
        // return without touching views.
        binding = null;
    }

    private void setupViews() {
        // The title resource depends on both the result type and the code type.
        binding.tvTitle.setText(QRCodeUtils.getResultTitleRes(resultType, model.getCodeType()));
        binding.btnBack.setOnClickListener(this::onBackClick);
        EventLogger.logEvent("CreateResult", "type", model.getCodeType().getTypeName());

        // The button's selected state mirrors the stored favorite flag. onFavoriteClick keeps the
        // two in step.
        binding.btnFavor.setSelected(model.isFavorite());
        binding.btnFavor.setOnClickListener(this::onFavoriteClick);
        binding.btnMore.setOnClickListener(this::onMoreClick);
        binding.ivCode.setOnClickListener(this::showBigCode);
        binding.lyBigCode.setOnClickListener(this::hideBigCode);

        binding.btnSave.setOnClickListener(this::onExportClick);
        binding.btnShare.setOnClickListener(this::shareImage);

        // Built once per view. A size of 1 means only Copy was added, either because the data is
        // null or the type has no extra actions. The open button then becomes a copy button, and
        // showActionMenu makes the same size check to copy directly.
        List<OpenActionModel> actions = buildActions(model);
        if (actions.size() == 1) {
            binding.tvOpen.setText(R.string.action_copy);
            binding.ivOpen.setImageResource(2131165503);
        } else {
            binding.tvOpen.setText(R.string.action_more);
            binding.ivOpen.setImageResource(2131165527);
        }

        binding.btnOpen.setOnClickListener(v -> {
            showActionMenu(actions, v);
        });

        binding.btnPdf.setOnClickListener(this::onPdfClick);

        final String rawValue = model.getRawValue();
        QRCodeFormat codeFormat = model.getCodeFormat();
        binding.tvRawValue.setText(rawValue);
        // The bitmap is encoded from the raw value in the model's own format. The thumbnail and
        // the enlarged view share it.
        qrBitmap = QRCodeUtils.createBarcodeBitmap(rawValue, codeFormat);
        binding.ivCode.setImageBitmap(qrBitmap);
        binding.imgBigCode.setImageBitmap(qrBitmap);
        // A new record gets the current time as its timestamp before the background insert.
        // deleteRecord later finds the row by that timestamp.
        if (resultType.isCreateAction()) {
            model.setTimestamps(System.currentTimeMillis());
            ThreadUtils.runInBackground(() -> insertRecord());
        }
        // Checked separately from the create flag. An edited record keeps the timestamp it already
        // has.
        if (resultType.isEditAction()) {
            ThreadUtils.runInBackground(() -> updateRecord());
        }

        ImageFileUtils.clearCacheDir();
    }

    /**
     * requestEach emits one Permission per requested name, here just one. saveToPdf travels along
     * so that a grant resumes the action that asked.
     */
    private void requestStoragePermission(boolean saveToPdf) {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> handlePermission(saveToPdf, permission), CreateResultFragment::onPermissionError);
    }

    /**
     * Asks again with the same saveToPdf flag. The Snackbar's view argument is not used.
     */
    private void retryStoragePermission(boolean saveToPdf, View view) {
        requestStoragePermission(saveToPdf);
    }

    /**
     * Used when the user has chosen not to be asked again, so the only way left is the system app
     * settings page.
     */
    private void openAppSettings(View view) {
        DensityUtils.openAppSettings(getContext());
    }

    private static void onPermissionError(Throwable throwable) throws Exception {
    }

    /**
     * Three outcomes. A grant resumes PDF or image export, depending on the flag. A denial that
     * still allows a rationale shows a Snackbar whose OK asks again. A permanent denial shows a
     * Snackbar whose OK opens app settings.
     */
    private void handlePermission(boolean saveToPdf, Permission permission) throws Exception {
        if (permission.granted) {
            // All permissions are granted !
            if (saveToPdf) {
                savePdf();
            } else {
                exportImageFile();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            // At least one denied permission without ask never again
            Snackbar.make(binding.getRoot(), R.string.please_open_permission, Snackbar.LENGTH_SHORT)
                    .setAction(android.R.string.ok, view -> retryStoragePermission(saveToPdf, view))
                    .show();
        } else {
            // At least one denied permission with ask never again
            // Need to go to the settings
            Snackbar.make(binding.getRoot(), R.string.please_open_permission, Snackbar.LENGTH_SHORT)
                    .setAction(android.R.string.ok, this::openAppSettings)
                    .show();
        }
    }

    /**
     * The host decides what back means. Without a callback the tap does nothing.
     */
    private void onBackClick(View view) {
        if (callback != null) {
            callback.onBack();
        }
    }

    private void onMoreClick(View view) {
        showMoreMenu();
    }

    /**
     * The enlarged overlay shares qrBitmap with the thumbnail. Tapping the overlay hides it again.
     */
    private void showBigCode(View view) {
        binding.lyBigCode.setVisibility(View.VISIBLE);
    }

    private void hideBigCode(View view) {
        binding.lyBigCode.setVisibility(View.GONE);
    }

    /**
     * Returns early when detached, because export needs a Context. Only SDK Q and below check the
     * storage permission. Without it, the request runs and this click ends; export resumes from
     * handlePermission on a grant.
     */
    private void onExportClick(View view) {
        try {
            if (getContext() == null) {
                return;
            }
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                boolean hasPermission = new RxPermissions(getActivity()).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!hasPermission) {
                    requestStoragePermission(false);
                    return;
                }
            }
            exportImageFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same permission gate as onExportClick, but it passes true so a later grant resumes savePdf.
     */
    private void onPdfClick(View view) {
        if (getContext() == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                boolean hasPermission = new RxPermissions(getActivity()).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!hasPermission) {
                    requestStoragePermission(true);
                    return;
                }
            }
            savePdf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the permission is missing it requests with false. A grant then runs exportImageFile,
     * not the share, and sharing happens on the next tap.
     */
    private void shareImage(View view) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                boolean hasPermission = new RxPermissions(getActivity()).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!hasPermission) {
                    requestStoragePermission(false);
                    return;
                }
            }
            // The saved file is reused for later shares. If saveBitmapToGallery returns null, imageUri stays
            // null and that null is passed to ShareUtils.shareImage.
            if (imageUri == null) {
                String path = ImageFileUtils.saveBitmapToGallery(getContext(), qrBitmap);
                if (path != null) {
                    imageUri = Uri.fromFile(new File(path));
                }
            }
            ShareUtils.shareImage(getContext(), imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a file path as a file Uri for later shares.
     */
    private void setImageUri(String path) {
        imageUri = Uri.fromFile(new File(path));
    }

    /**
     * Called on a background thread from setupViews for create results.
     */
    private void insertRecord() {
        HistoryRepository.getInstance().getHistoryDao().insert(model);
    }

    /**
     * Called on a background thread from setupViews for edit results. It writes the model with the
     * DAO's insert call.
     */
    private void updateRecord() {
        HistoryRepository.getInstance().getHistoryDao().insert(model);
    }

    /**
     * Runs off the UI thread. It writes the whole model, including the new favorite flag.
     */
    private void saveFavorite() {
        HistoryRepository.getInstance().getHistoryDao().update(model);
    }

    /**
     * The flag flips in memory and in the button at once, so the UI responds before the background
     * write finishes.
     */
    private void onFavoriteClick(View view) {
        model.setFavorite(!model.isFavorite());
        binding.btnFavor.setSelected(model.isFavorite());
        ThreadUtils.runInBackground(() -> saveFavorite());
    }

    private void onEditClick(View view) {
        if (callback != null) {
            callback.onEdit(model);
        }
    }

    /**
     * Deletes by timestamp, the value setupViews stamps on new records.
     */
    private void deleteRecord() {
        HistoryRepository.getInstance().getHistoryDao().deleteByTimestamps(model.getTimestamps());
    }

    private void onDeleted() {
        if (callback != null) {
            callback.onDeleted();
        }
    }

    /**
     * Only which == 1 together with a positive timestamp deletes and then closes through
     * onDeleted. Any other answer, or a timestamp of 0 or less, leaves the record and the screen
     * as they are.
     */
    private void onDeleteConfirmed(int which) {
        if (which == 1 && model.getTimestamps() > 0) {
            ThreadUtils.runInBackground(() -> deleteRecord());
            // onDeleted is delayed by 100 ms to give the background delete a head start before the
            // callback leaves the screen. The two are not synchronised, so the delete may still be
            // running when onDeleted() is called.
            ThreadUtils.runOnUiThreadDelayed(() -> onDeleted(), 100);
        }
    }

    private void onDuplicateClick(View view) {
        if (callback != null) {
            callback.onDuplicate(model);
        }
    }

    /**
     * The dialog lives in the child fragment manager and reports the chosen button to
     * onDeleteConfirmed.
     */
    private void showDeleteDialog(View view) {
        CommonDialogFragment.newInstance(
                R.string.tip, R.string.tip_item_delete, this::onDeleteConfirmed
        ).show(getChildFragmentManager(), "");
    }

    /**
     * 设置广告位高度回调
     */
    private void setupBannerCallback() {
        // The banner's height is read inside post so that it is measured after layout. Reading it
        // straight in the callback could give 0.
        binding.adBanner.setCallback(new AdBannerCollapsibleView.BannerCallback() {
            @Override
            public void onAdLoaded() {
                // 调整滚动区域的 padding
                if (binding != null && getContext() != null) {
                    binding.adBanner.post(() -> {
                        adjustPadding();
                    });
                }
            }

            @Override
            public void onAdCollapsed() {
            }

            @Override
            public void onAdClosed() {

            }

            // The bottom padding of the scroll content matches the banner height, so the last
            // content can scroll above it. For example, a 150 px banner gives 150 px of padding.
            private void adjustPadding() {
                if (binding != null && getContext() != null) {
                    int adBannerHeight = binding.adBanner.getHeight();
                    // 底部留出与广告位等高的 padding
                    binding.lyScrollContent.setPadding(0, 0, 0, adBannerHeight);
                }
            }
        });
    }

    /**
     * Reached from the ad callback, the 500 ms delay and the 2000 ms fallback, possibly after the
     * view is destroyed. The binding check makes those late calls no-ops.
     */
    private void showContent() {
        if (binding == null) {
            return;
        }
        // 启用所有按钮
        binding.btnFavor.setEnabled(true);
        binding.btnFavor.setAlpha(1f);
        binding.btnMore.setEnabled(true);
        binding.btnMore.setAlpha(1f);
        binding.btnSave.setEnabled(true);
        binding.btnShare.setEnabled(true);
        binding.btnPdf.setEnabled(true);
        binding.btnOpen.setEnabled(true);

        // 隐藏加载视图并显示内容
        binding.viewLoading.setVisibility(View.GONE);
        binding.ivCode.setVisibility(View.VISIBLE);
        binding.tvRawValue.setVisibility(View.VISIBLE);

        // 显示广告（VIP 用户不显示）
        if (AppSettings.isVip(getContext())) {
            binding.adContainer.setVisibility(View.GONE);
        } else {
            // The banner reveal is posted to a later UI message instead of running inline.
            binding.lyResult.post(() -> showBannerAd());
        }
    }

    /**
     * Checks binding again, because the posted task can run after onDestroyView.
     */
    private void showBannerAd() {
        if (binding == null) {
            return;
        }
        binding.adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * An empty number skips the dial intent, but the event is still logged. Exceptions from the
     * intent are printed and swallowed.
     */
    private void callPhone(String phoneNum) {
        try {
            if (!TextUtils.isEmpty(phoneNum)) {
                IntentHelper.callPhone(getContext(), phoneNum);
            }
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_PHONE_CALL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches actionName, ignoring case, against the names buildActions assigns. An unknown name
     * does nothing. Each handler catches its own exceptions.
     */
    private void onActionSelected(OpenActionModel actionModel) {
        if ("Copy".equalsIgnoreCase(actionModel.actionName)) {
            copyRawValue();
        } else if ("SendEmail".equalsIgnoreCase(actionModel.actionName)) {
            sendEmail(actionModel.email, actionModel.txtSummary, actionModel.msg);
        } else if ("Open".equalsIgnoreCase(actionModel.actionName)) {
            openWeb(actionModel.txt);
        } else if ("ShowOnMap".equalsIgnoreCase(actionModel.actionName)) {
            openMap(actionModel.lat, actionModel.lng, actionModel.txtAddr);
        } else if ("Search".equalsIgnoreCase(actionModel.actionName)) {
            searchGoogle(actionModel.txt);
        } else if ("AddContact".equalsIgnoreCase(actionModel.actionName)) {
            addContact(actionModel.name, actionModel.phoneNum, actionModel.email, actionModel.txtAddr);
        } else if ("PhoneCall".equalsIgnoreCase(actionModel.actionName)) {
            callPhone(actionModel.phoneNum);
        } else if ("Shop".equalsIgnoreCase(actionModel.actionName)) {
            shopOnAmazon(actionModel.txt);
        } else if ("SendSms".equalsIgnoreCase(actionModel.actionName)) {
            sendSms(actionModel.phoneNum, actionModel.msg);
        } else if ("AddCalendar".equalsIgnoreCase(actionModel.actionName)) {
            addCalendarEvent(actionModel.txtSummary, actionModel.location, actionModel.txtDesc,
                    actionModel.startTime, actionModel.endTime);
        } else if ("ConnectWifi".equalsIgnoreCase(actionModel.actionName)) {
            connectWifi(actionModel.wifiName);
        } else if ("CopyPsw".equalsIgnoreCase(actionModel.actionName)) {
            copyWifiPassword(actionModel.wifiPsw);
        }
    }

    /**
     * The start and end times come from buildActions as epoch milliseconds computed by
     * DateUtils.createDateUtc.
     */
    private void addCalendarEvent(String txtSummary, String location, String txtDesc, long startTime, long endTime) {
        try {
            IntentHelper.addCalendarEvent(getContext(), txtSummary, location, txtDesc, startTime, endTime);
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_ADD_CALENDAR");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null raw value skips the clipboard and the toast, but the copy event is still logged.
     */
    private void copyRawValue() {
        try {
            if (model.getRawValue() != null) {
                ShareUtils.copyToClipboard(getContext(), model.getRawValue());
                Toast.makeText(getContext(), R.string.toast_suc, Toast.LENGTH_SHORT).show();
            }
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_COPY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as copyRawValue. A null password copies nothing but is still logged.
     */
    private void copyWifiPassword(String password) {
        try {
            if (password != null) {
                ShareUtils.copyToClipboard(getContext(), password);
                Toast.makeText(getContext(), R.string.toast_suc, Toast.LENGTH_SHORT).show();
            }
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_COPY_WIFI");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes only the SSID. The password is offered separately through the CopyPsw action.
     */
    private void connectWifi(String ssid) {
        try {
            IntentHelper.connectWifi(getContext(), ssid);
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_CONNECT_WIFI");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Address, subject and body come from the parsed email, or only the address when the email
     * comes from a contact.
     */
    private void sendEmail(String email, String txtSummary, String msg) {
        try {
            IntentHelper.sendEmail(getContext(), email, txtSummary, msg);
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_SEND_EMAIL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the first URL from a bookmark or contact card.
     */
    private void openWeb(String txt) {
        try {
            DensityUtils.openUrl(getContext(), txt);
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_OPEN_WEB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The search text is the raw value, used for ISBN and product codes.
     */
    private void searchGoogle(String txt) {
        try {
            IntentHelper.searchGoogle(getContext(), txt);
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_SEARCH_GOOGLE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns when both coordinates are 0 and there is no address. Otherwise a non-empty address
     * wins over coordinates. A geo code sets only lat and lng, so it opens by location. A
     * contact's ShowOnMap sets only the address, so it opens by address.
     */
    private void openMap(double lat, double lng, String address) {
        if (lat == 0 && lng == 0 && TextUtils.isEmpty(address)) {
            return;
        }
        try {
            if (TextUtils.isEmpty(address)) {
                IntentHelper.openMapByLocation(getContext(), lat, lng);
            } else {
                IntentHelper.openMapByAddress(getContext(), address);
            }
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_OPEN_MAP");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any argument may be null, since buildActions fills only the fields the code provides. A
     * phone or SMS code supplies just the number.
     */
    private void addContact(String name, String phone, String email, String address) {
        try {
            IntentHelper.addContact(getContext(), name, phone, email, address);
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_ADD_CONTACT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The product raw value is the search term.
     */
    private void shopOnAmazon(String txt) {
        try {
            IntentHelper.searchAmazon(getContext(), txt);
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_SHOP_AMAZON");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built only when the SMS code has a non-null message.
     */
    private void sendSms(String phoneNum, String msg) {
        try {
            IntentHelper.sendSms(getContext(), phoneNum, msg);
            EventLogger.logEvent("ACTION_EVENT", model.getCodeType().getTypeName(), "ACTION_SEND_SMS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the calling thread, which is the UI thread from onPdfClick or the permission
     * callback.
     */
    private void savePdf() {
        File pdfFile = ImageFileUtils.saveBitmapAsPdf(getContext(), qrBitmap);
        // ImageFileUtils.saveBitmapAsPdf must return a non-null File. The toast shows only if that file
        // exists afterwards.
        if (pdfFile.exists()) {
            Toast.makeText(getContext(), ImageFileUtils.getSaveMessage(false), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null path means the save failed, so no toast appears and imageUri is not updated. On
     * success, imageUri is set 300 ms later so the next share can reuse this file.
     */
    private void exportImageFile() {
        String path = ImageFileUtils.saveBitmapToGallery(getContext(), qrBitmap);
        if (path != null) {
            Toast.makeText(getContext(), ImageFileUtils.getSaveMessage(true), Toast.LENGTH_SHORT).show();
            ThreadUtils.runOnUiThreadDelayed(() -> setImageUri(path), 300);
        }
    }

    /**
     * Builds a new popup and binding on every tap. Nothing holds the popup after it is dismissed.
     */
    private void showMoreMenu() {
        ViewMoreMenuBinding menuBinding = ViewMoreMenuBinding.inflate(getLayoutInflater());
        // Duplicate is hidden for vCard results.
        if (resultType.isVCard()) {
            menuBinding.btnDuplicate.setVisibility(View.GONE);
        }
        PopupWindow popupWindow = new PopupWindow(menuBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A picked item closes the menu first.
        menuBinding.btnEdit.setOnClickListener(v -> { popupWindow.dismiss(); onEditClick(v); });
        menuBinding.btnDelete.setOnClickListener(v -> { popupWindow.dismiss(); showDeleteDialog(v); });
        menuBinding.btnDuplicate.setOnClickListener(v -> { popupWindow.dismiss(); onDuplicateClick(v); });
        // A touch outside the popup dismisses it.
        popupWindow.setOutsideTouchable(true);
        View anchorView = binding.btnMore;
        // The y offset is minus the button height, so the menu's top lines up with the top of the
        // More button instead of dropping below it.
        popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight(), Gravity.TOP | Gravity.START);
    }

    /**
     * Copy is added first. Each later step casts getQRCodeData to the Barcode class its type
     * implies. Any exception is caught and leaves the actions added so far, so the list may end
     * early.
     */
    private ArrayList<OpenActionModel> buildActions(QRCodeModel model) {
        ArrayList<OpenActionModel> list = new ArrayList<>();
        try {
            QRCodeType type = model.getCodeType();
            list.add(new OpenActionModel("Copy", type, R.string.action_copy, 2131165411));
            Object codeData = model.getQRCodeData();
            // With no parsed data the list holds only Copy, which setupViews and showActionMenu
            // treat as the copy-only case.
            if (codeData == null) {
                return list;
            }
            if (type == QRCodeType.TYPE_EMAIL) {
                Barcode.Email email = (Barcode.Email) codeData;
                OpenActionModel actionModel = new OpenActionModel("SendEmail", type, R.string.action_send_email, 2131165413);
                actionModel.email = email.getAddress();
                actionModel.txtSummary = email.getSubject();
                actionModel.msg = email.getBody();
                list.add(actionModel);
            } else if (type == QRCodeType.TYPE_URL) {
                Barcode.UrlBookmark bookmark = (Barcode.UrlBookmark) codeData;
                OpenActionModel actionModel = new OpenActionModel("Open", type, R.string.action_open, 2131165415);
                actionModel.txt = bookmark.getUrl();
                list.add(actionModel);
            } else if (type == QRCodeType.TYPE_GEO) {
                Barcode.GeoPoint point = (Barcode.GeoPoint) codeData;
                OpenActionModel actionModel = new OpenActionModel("ShowOnMap", type, R.string.action_show_map, 2131165423);
                actionModel.lat = point.getLat();
                actionModel.lng = point.getLng();
                list.add(actionModel);
            } else if (type == QRCodeType.TYPE_ISBN) {
                OpenActionModel actionModel = new OpenActionModel("Search", type, R.string.action_search, 2131165420);
                actionModel.txt = String.valueOf(this.model.getRawValue());
                list.add(actionModel);
            } else if (type == QRCodeType.TYPE_PHONE) {
                // Both phone actions use the same number. AddContact comes before PhoneCall in the
                // dialog.
                Barcode.Phone phone = (Barcode.Phone) codeData;
                OpenActionModel actionModel = new OpenActionModel("AddContact", type, R.string.action_add_contact, 2131165402);
                actionModel.phoneNum = phone.getNumber();
                list.add(actionModel);
                actionModel = new OpenActionModel("PhoneCall", type, R.string.action_call, 2131165405);
                actionModel.phoneNum = phone.getNumber();
                list.add(actionModel);
            } else if (type == QRCodeType.TYPE_PRODUCT) {
                OpenActionModel actionModel = new OpenActionModel("Shop", type, R.string.action_shop, R.drawable.btn_shop);
                actionModel.txt = String.valueOf(this.model.getRawValue());
                list.add(actionModel);
                actionModel = new OpenActionModel("Search", type, R.string.action_search, 2131165420);
                actionModel.txt = String.valueOf(this.model.getRawValue());
                list.add(actionModel);
            } else if (type == QRCodeType.TYPE_SMS) {
                Barcode.Sms sms = (Barcode.Sms) codeData;
                OpenActionModel actionModel = new OpenActionModel("AddContact", type, R.string.action_add_contact, 2131165402);
                actionModel.phoneNum = sms.getPhoneNumber();
                list.add(actionModel);
                // Without a message only AddContact is offered, so the list is Copy and
                // AddContact.
                if (sms.getMessage() != null) {
                    actionModel = new OpenActionModel("SendSms", type, R.string.action_send_sms, 2131165424);
                    actionModel.phoneNum = sms.getPhoneNumber();
                    actionModel.msg = sms.getMessage();
                    list.add(actionModel);
                }
            } else if (type == QRCodeType.TYPE_CONTACT_INFO) {
                if (model.getQRCodeData() == null) {
                    return list;
                }
                Barcode.ContactInfo info = (Barcode.ContactInfo) model.getQRCodeData();
                OpenActionModel actionModel = new OpenActionModel("AddContact", type, R.string.action_add_contact, 2131165402);
                if (info.getName() != null) {
                    actionModel.name = info.getName().getFormattedName();
                }
                // Only the first phone, email, URL and address are used. Each one fills its own
                // sub-action and the combined AddContact action.
                if (!info.getPhones().isEmpty()) {
                    OpenActionModel subAction = new OpenActionModel("PhoneCall", type, R.string.action_call, 2131165405);
                    subAction.phoneNum = (info.getPhones().get(0)).getNumber();
                    actionModel.phoneNum = (info.getPhones().get(0)).getNumber();
                    list.add(subAction);
                }
                if (!info.getEmails().isEmpty()) {
                    OpenActionModel subAction = new OpenActionModel("SendEmail", type, R.string.action_send_email, 2131165413);
                    subAction.email = (info.getEmails().get(0)).getAddress();
                    actionModel.email = (info.getEmails().get(0)).getAddress();
                    list.add(subAction);
                }
                if (!info.getUrls().isEmpty()) {
                    OpenActionModel subAction = new OpenActionModel("Open", type, R.string.action_open, 2131165415);
                    subAction.txt = info.getUrls().get(0);
                    actionModel.txt = info.getUrls().get(0);
                    list.add(subAction);
                }
                if (!info.getAddresses().isEmpty()) {
                    OpenActionModel subAction = new OpenActionModel("ShowOnMap", type, R.string.action_show_map, 2131165423);
                    StringBuilder builder = new StringBuilder();
                    // The address lines are joined with ", ". For example, "1 Main St" and
                    // "Springfield" become "1 Main St, Springfield".
                    for (int i = 0; i < (info.getAddresses().get(0)).getAddressLines().length; i++) {
                        builder.append(i > 0 ? ", " : "").append(info.getAddresses().get(0).getAddressLines()[i]);
                    }
                    subAction.txtAddr = builder.toString();
                    actionModel.txtAddr = builder.toString();
                    list.add(subAction);
                }
                // AddContact goes to index 0, ahead of Copy. A full card gives AddContact, Copy,
                // PhoneCall, SendEmail, Open, ShowOnMap.
                list.add(0, actionModel);
            } else if (type == QRCodeType.TYPE_CALENDAR_EVENT) {
                Barcode.CalendarEvent event = (Barcode.CalendarEvent) codeData;
                OpenActionModel actionModel = new OpenActionModel("AddCalendar", type, R.string.action_add_event, 2131165403);
                if (!TextUtils.isEmpty(event.getSummary())) {
                    actionModel.txtSummary = event.getSummary();
                }
                if (!TextUtils.isEmpty(event.getLocation())) {
                    actionModel.location = event.getLocation();
                }
                if (event.getStart() != null) {
                    // One is subtracted from the barcode month before calling
                    // DateUtils.createDateUtc: March (3) is passed as 2. The isUtc flag is passed
                    // along, and getTime yields epoch milliseconds.
                    actionModel.startTime = DateUtils.createDateUtc(event.getStart().getYear(), event.getStart().getMonth() - 1, event.getStart().getDay(),
                            event.getStart().getHours(), event.getStart().getMinutes(), event.getStart().getSeconds(), event.getStart().isUtc()).getTime();
                }
                if (event.getEnd() != null) {
                    actionModel.endTime = DateUtils.createDateUtc(event.getEnd().getYear(), event.getEnd().getMonth() - 1, event.getEnd().getDay(),
                            event.getEnd().getHours(), event.getEnd().getMinutes(), event.getEnd().getSeconds(), event.getEnd().isUtc()).getTime();
                }
                if (!TextUtils.isEmpty(event.getDescription())) {
                    actionModel.txtDesc = event.getDescription();
                }
                list.add(actionModel);
            } else if (type == QRCodeType.TYPE_WIFI) {
                // Two actions come from one WiFi code: connect by SSID and copy the password.
                Barcode.WiFi wiFi = (Barcode.WiFi) codeData;
                OpenActionModel actionModel = new OpenActionModel("ConnectWifi", type, R.string.action_connect, 2131165410);
                actionModel.wifiName = wiFi.getSsid();
                list.add(actionModel);
                actionModel = new OpenActionModel("CopyPsw", type, R.string.action_copy_psw, 2131165412);
                actionModel.wifiPsw = wiFi.getPassword();
                list.add(actionModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A copy-only list copies straight away without showing a dialog. Longer lists open
     * BarcodeActionDialog, which reports the pick to onActionSelected.
     */
    private void showActionMenu(List<OpenActionModel> list, View view) {
        if (list.size() == 1) {
            copyRawValue();
            return;
        }
        BarcodeActionDialog.showActionDialog(getChildFragmentManager(), list, this::onActionSelected);
    }

    /**
     * Implemented by the host. onBack comes from the back button, onEdit and onDuplicate pass the
     * current model from the More menu, and onDeleted fires 100 ms after a confirmed delete is
     * scheduled.
     */
    public interface ResultCallback {

        void onBack();

        void onDuplicate(QRCodeModel model);

        void onEdit(QRCodeModel model);

        void onDeleted();
    }
}
