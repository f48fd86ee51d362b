/*
 * Shows one scanned or stored code result: its image, detail rows that depend on the code's type,
 * and action tiles that pass those values to other apps, plus share and copy. onCreateView reads
 * the model and an optional bitmap from an activity-scoped MainResultViewModel and builds the
 * header and detail rows with setupViews and bindResult. It then keeps the content hidden behind a
 * loading view with dimmed buttons until showResultActions reveals it, after a native ad loads or
 * a timer fires. Favorite, delete and the more menu change the stored history record on a
 * background thread and report to the host through ResultCallback. Each delayed or ad-driven step
 * checks binding for null, because it can run after the view is gone.
 */
package com.tools.qrcode.scan.ui.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;

import com.barcode.qrcode.zscanner.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.vellaria.ad.manager.AdBannerCollapsibleView;
import com.vellaria.ad.view.NativeViewMulti;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.common.utils.DateUtils;
import com.tools.qrcode.scan.common.utils.EventLogger;
import com.tools.qrcode.scan.common.utils.FileUtils;
import com.tools.qrcode.scan.common.utils.IntentHelper;
import com.tools.qrcode.scan.common.utils.QRCodeUtils;
import com.tools.qrcode.scan.common.utils.ShareUtils;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.databinding.FragmentMainResultBinding;
import com.tools.qrcode.scan.databinding.ViewItemResultActionBinding;
import com.tools.qrcode.scan.databinding.ViewItemResultBinding;
import com.tools.qrcode.scan.databinding.ViewMoreMenuBinding;
import com.tools.qrcode.scan.repository.HistoryRepository;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.ui.common.BaseFragment;
import com.tools.qrcode.scan.ui.common.CommonDialogFragment;
import com.tools.qrcode.scan.ui.setting.FiveRateTipDialogFragment;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Built through createInstance. The host must put the result into the activity's
 * MainResultViewModel before this fragment's view is created.
 */
public class MainResultFragment extends BaseFragment {

    /**
     * Holds the views only between onCreateView and onDestroyView. Outside that span it is null,
     * which is why the delayed steps test it.
     */
    private FragmentMainResultBinding binding;
    /**
     * Comes from the activity's ViewModelProvider, so it is shared with the host activity that
     * supplies the model and bitmap shown here.
     */
    private MainResultViewModel viewModel;
    /**
     * Set once in onCreateView and read by every click handler, so those handlers rely on it being
     * non-null.
     */
    private QRCodeModel qrCodeModel;
    /**
     * A pre-rendered code image from the ViewModel. When present, bindResult shows it ahead of the
     * scan file or a generated image.
     */
    private Bitmap qrBitmap;

    //default title string resource
    @StringRes
    private int titleRes = R.string.result;

    private void onShareClick(View view) {
        shareResult();
    }

    private void onCopyClick(View view) {
        copyRawValue();
    }

    /**
     * The close request goes to the host. With no callback, the back button does nothing.
     */
    private void onCloseClick(View view) {
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * Flips the flag on the in-memory model first so the button state changes at once, then writes
     * the whole model to the history DAO on a background thread.
     */
    private void onFavoriteClick(View view) {
        qrCodeModel.setFavorite(!qrCodeModel.isFavorite());
        binding.btnFavor.setSelected(qrCodeModel.isFavorite());
        ThreadUtils.runInBackground(() -> HistoryRepository.getInstance().getHistoryDao().update(qrCodeModel));
    }

    /**
     * Asks for confirmation, then removes both the history row and the stored scan image.
     */
    private void onDeleteClick(View view) {
        CommonDialogFragment.newInstance(R.string.tip, R.string.tip_item_delete, button -> {
            // Only button 1 reported by the dialog acts; any other choice leaves the record
            // untouched.
            if (button == 1) {
                // The timestamp is the key passed to deleteByTimestamps. A result without a
                // positive timestamp is never deleted, and the host is not told.
                if (qrCodeModel.getTimestamps() > 0) {
                    ThreadUtils.runInBackground(() -> {
                        HistoryRepository.getInstance().getHistoryDao().deleteByTimestamps(qrCodeModel.getTimestamps());
                        // The file delete runs after the row delete in the same background task,
                        // so the scan image goes with its record.
                        FileUtils.deleteFile(qrCodeModel.getScanPath());
                    });

                    // onDeleted is posted 100 ms later on the UI thread and does not wait for the
                    // background task to finish.
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        if (callback != null) {
                            callback.onDeleted();
                        }

                    }, 100);
                }
            }
        }).show(getChildFragmentManager(), "");
    }

    private void onMoreClick(View view) {
        showMoreMenu();
    }

    //more menu delete: removes the history record only
    private void onMenuDeleteClick(View view) {

        // Uses the same confirmation, positive-timestamp check and delayed onDeleted as
        // onDeleteClick, but leaves the file at getScanPath in place.
        CommonDialogFragment.newInstance(R.string.tip, R.string.tip_item_delete, button -> {
            if (button == 1) {
                if (qrCodeModel.getTimestamps() > 0) {
                    ThreadUtils.runInBackground(() -> {
                        HistoryRepository.getInstance().getHistoryDao().deleteByTimestamps(qrCodeModel.getTimestamps());
                    });

                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        if (callback != null) {
                            callback.onDeleted();
                        }

                    }, 100);
                }
            }
        }).show(getChildFragmentManager(), "");
    }

    /**
     * Hands the model to the host. This is reached only from the more menu, which hides the item
     * for vcard results.
     */
    private void onMenuDuplicateClick(View view) {
        if (callback != null) {
            callback.onDuplicate(qrCodeModel);
        }
    }

    /**
     * Inflates one action tile and puts it in the first row with fewer than 4 children, so the
     * rows fill in order and the 5th tile lands in row2. When both rows already hold 4, the tile
     * is returned but never attached, so its listener can never fire. Callers set the click
     * listener on the returned root.
     */
    private ViewItemResultActionBinding addActionButton(@StringRes int titleRes,
                                                        @DrawableRes int iconRes) {

        //check which row has free room, maximum 4 items for a row
        LinearLayout row = null;
        if (binding.row1.getChildCount() < 4) {
            row = binding.row1;
        } else if (binding.row2.getChildCount() < 4) {
            row = binding.row2;
        }

        // This local binding shadows the fragment's binding field for the rest of the method.
        ViewItemResultActionBinding binding = ViewItemResultActionBinding.inflate(getLayoutInflater());
        binding.ivAction.setImageResource(iconRes);
        binding.tvActionTitle.setText(titleRes);
        if (row != null) {
            // A width of zero with weight 1 gives each tile an equal share of its row's width.
            row.addView(binding.getRoot(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // A row is made visible only once it holds a tile.
            row.setVisibility(View.VISIBLE);
        }
        return binding;
    }

    private void onMenuEditClick(View view) {
        if (callback != null) {
            callback.onEdit(qrCodeModel);
        }
    }

    /**
     * Each action helper below runs inside a try/catch that only prints the stack trace, so a
     * missing target app or a bad value does not crash the screen. The analytics event is logged
     * only when the helper returns without throwing.
     */
    private void addCalendarEvent(String title, String location, String desc, long start, long end) {
        try {
            IntentHelper.addCalendarEvent(this.getContext(), title, location, desc, start, end);
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_ADD_CALENDAR");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty number skips the dial intent, but the call event is still logged.
     */
    private void callPhone(String phoneNumber) {
        try {
            if (!TextUtils.isEmpty(phoneNumber)) {
                IntentHelper.callPhone(this.getContext(), phoneNumber);
            }
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_PHONE_CALL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addContact(String name, String phoneNumber, String email, String address) {
        try {
            IntentHelper.addContact(this.getContext(), name, phoneNumber, email, address);
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_ADD_CONTACT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The number and message go to the helper exactly as scanned, so a result without a message
     * passes null.
     */
    private void sendSms(String phoneNumber, String message) {
        try {
            IntentHelper.sendSms(this.getContext(), phoneNumber, message);
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_SEND_SMS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEmail(String address, String subject, String body) {
        try {
            IntentHelper.sendEmail(this.getContext(), address, subject, body);
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_SEND_EMAIL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the SSID reaches the connect helper; the password and encryption type are not passed.
     */
    private void connectWifi(String ssid) {
        try {
            IntentHelper.connectWifi(this.getContext(), ssid);
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_CONNECT_WIFI");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyWifiPassword(String password) {
        try {
            // A null password copies nothing and shows no toast, yet the copy event is still
            // logged.
            if (password != null) {
                ShareUtils.copyToClipboard(this.getContext(), password);
                Toast.makeText(this.getContext(), R.string.toast_suc, Toast.LENGTH_SHORT).show();
            }
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_COPY_WIFI");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shopAmazon(String query) {
        try {
            IntentHelper.searchAmazon(this.getContext(), query);
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_SHOP_AMAZON");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ISBN, product and plain-text results all call this with the raw value as the query.
     */
    private void searchGoogle(String query) {
        try {
            IntentHelper.searchGoogle(this.getContext(), query);
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_SEARCH_GOOGLE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Geo points pass a null address and contact addresses pass 0,0, so a non-empty address always
     * wins and the coordinates are used only without one. For example, (0, 0, "Main St") opens by
     * address and (48.1, 11.5, null) opens by location. (0, 0, null) returns without any intent or
     * event.
     */
    private void openMap(double lat, double lon, String address) {
        if (lat == 0 && lon == 0 && TextUtils.isEmpty(address)) {
            return;
        }

        try {
            if (TextUtils.isEmpty(address)) {
                IntentHelper.openMapByLocation(getContext(), lat, lon);
            } else {
                IntentHelper.openMapByAddress(getContext(), address);
            }
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_OPEN_MAP");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links open through DensityUtils.openUrl rather than IntentHelper, and failures are swallowed
     * like the other actions.
     */
    private void openUrl(String url) {
        try {
            DensityUtils.openUrl(getContext(), url);
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_OPEN_WEB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the raw scanned text. A null raw value skips the share sheet but still logs the share
     * event.
     */
    private void shareResult() {
        try {
            if (qrCodeModel.getRawValue() != null) {
                ShareUtils.shareText(this.getContext(), qrCodeModel.getRawValue());
            }
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_SHARE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the raw value and confirms with a toast. A null raw value copies nothing, but the
     * event is still logged.
     */
    private void copyRawValue() {
        try {
            if (qrCodeModel.getRawValue() != null) {
                ShareUtils.copyToClipboard(this.getContext(), qrCodeModel.getRawValue());
                Toast.makeText(this.getContext(), R.string.toast_suc, Toast.LENGTH_SHORT).show();
            }
            EventLogger.logEvent("ACTION_EVENT", qrCodeModel.getCodeType().getTypeName(), "ACTION_COPY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new popup on each tap of the more button. Each item dismisses the popup before
     * running its handler, so the popup is closed when the dialog or the host callback starts.
     */
    private void showMoreMenu() {
        final ViewMoreMenuBinding moreMenuBinding = ViewMoreMenuBinding.inflate(getLayoutInflater());

        //vcard results hide the duplicate item
        if (qrCodeModel.isVcard()) {
            moreMenuBinding.btnDuplicate.setVisibility(View.GONE);
        }

        // Wrapping in both directions sizes the popup to the inflated menu.
        PopupWindow moreMenuPopupWindow = new PopupWindow(moreMenuBinding.getRoot(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //set click listener; a picked item closes the menu first
        moreMenuBinding.btnEdit.setOnClickListener(v -> { moreMenuPopupWindow.dismiss(); onMenuEditClick(v); });
        moreMenuBinding.btnDelete.setOnClickListener(v -> { moreMenuPopupWindow.dismiss(); onMenuDeleteClick(v); });
        moreMenuBinding.btnDuplicate.setOnClickListener(v -> { moreMenuPopupWindow.dismiss(); onMenuDuplicateClick(v); });

        // Lets a touch outside the popup dismiss it.
        moreMenuPopupWindow.setOutsideTouchable(true);
        // A y offset of minus the button's height lifts the popup by that height, so it opens over
        // the more button instead of under it. For a 48 px button, the popup starts 48 px higher
        // than a plain drop-down.
        moreMenuPopupWindow.showAsDropDown(binding.btnMore, 0, -binding.btnMore.getHeight(), Gravity.TOP | Gravity.START);
    }

    /**
     * Reveals the result once. It is reached from the native ad callback, the 2000 ms fallback and
     * the 500 ms timer for VIP users. A later call finds the loading view gone and the content
     * visible, and returns early.
     */
    private void showResultActions() {
        if (binding == null) {
            return;
        }

        // This guard also keeps the rate dialog from opening twice for one view.
        if (binding.lyLoading.getVisibility() == View.GONE && binding.resultContent.getVisibility() == View.VISIBLE) {
            //already in show status
            return;
        }

        // Reverses the disabled, 0.2 alpha state set in onCreateView.
        binding.btnFavor.setEnabled(true);
        binding.btnFavor.setAlpha(1f);
        binding.btnDelete.setEnabled(true);
        binding.btnDelete.setAlpha(1f);
        binding.btnMore.setEnabled(true);
        binding.btnMore.setAlpha(1f);
        binding.lyLoading.setVisibility(View.GONE);

        binding.resultContent.setVisibility(View.VISIBLE);
        binding.resultButtonView.setVisibility(View.VISIBLE);
        binding.imageContainer.setVisibility(View.VISIBLE);

        // VIP users never see the ad container. Others see it only after the reveal, once the
        // buttons have gone through layout.
        if (!AppSettings.isVip(getContext())) {
            //show the ad container once the result buttons are laid out
            binding.resultButtonView.post(() -> showAdContainer());
        } else {
            binding.adContainer.setVisibility(View.GONE);
        }

        // isAdded keeps the rate dialog off a fragment detached before the timer fired; whether to
        // show it at all is decided by the ViewModel.
        if (isAdded() && viewModel.shouldShowRate()) {
            FiveRateTipDialogFragment.showDialog(getChildFragmentManager());
        }

    }

    /**
     * This runs from a posted Runnable, so it rechecks binding and context in case the view was
     * destroyed in between.
     */
    private void showAdContainer() {
        if (binding == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        binding.adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Renders the raw value in the model's code format. On any exception it returns null, and
     * setting a null bitmap leaves the image view empty.
     */
    private Bitmap generateQrBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = QRCodeUtils.createBarcodeBitmap(qrCodeModel.getRawValue(), qrCodeModel.getCodeFormat());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //call back
    private ResultCallback callback;

    public interface ResultCallback {
        //back button clicked
        void onClose();

        //duplicate item of the more menu
        void onDuplicate(QRCodeModel qrCodeModel);

        //edit item of the more menu
        void onEdit(QRCodeModel qrCodeModel);

        //record deleted
        void onDeleted();

    }

    /**
     * Passes no arguments bundle, because the result itself is read from the ViewModel when the
     * view is created.
     */
    public static MainResultFragment createInstance(ResultCallback callback) {
        MainResultFragment fragment = new MainResultFragment();
        fragment.callback = callback;
        return fragment;
    }

    /**
     * Fills the image and the detail rows, adds the action tiles for the type, and adds share and
     * copy last, so those two take whatever slots remain.
     */
    private void bindResult() {
        // The image comes from the first source that works, in this order: the ViewModel bitmap,
        // then the decoded scan file, then a freshly generated image. The last is used when the
        // file is missing or cannot be decoded.
        if (qrBitmap != null) {
            //qrcode image
            binding.barcodeImageView.setImageBitmap(qrBitmap);
        } else if (qrCodeModel != null && !TextUtils.isEmpty(qrCodeModel.getScanPath())) {
            Bitmap bitmap = BitmapFactory.decodeFile(qrCodeModel.getScanPath());
            if (bitmap != null) {
                binding.barcodeImageView.setImageBitmap(bitmap);
            } else {
                binding.barcodeImageView.setImageBitmap(generateQrBitmap());
            }
        } else {
            binding.barcodeImageView.setImageBitmap(generateQrBitmap());
        }

        // With no format data map, nothing below runs: no detail rows are added, and not even
        // share and copy.
        if (qrCodeModel.getFormatDataMap() != null) {
            QRCodeType codeType = QRCodeType.TYPE_UNKNOWN;
            Object resultObject = null;
            // The loop keeps the last entry it visits, so with several entries only that one is
            // shown. An empty map keeps TYPE_UNKNOWN with a null object, which adds no detail rows
            // but still adds share and copy.
            for (Map.Entry<QRCodeType, Object> entry : qrCodeModel.getFormatDataMap().entrySet()) {
                codeType = entry.getKey();
                resultObject = entry.getValue();
            }

            EventLogger.logEvent("ScanResult", "type", codeType.getTypeName());
            // Vcard results show the fixed label "MY CARD" and the vcard icon in place of the type
            // name and type icon.
            binding.tvHistoryType.setText(qrCodeModel.isVcard() ? "MY CARD" : codeType.getTypeName());
            binding.ivTypeIcon.setImageResource(qrCodeModel.isVcard() ? R.drawable.ic_vcard_type : QRCodeUtils.getTypeIconRes(codeType));

            // Clearing the content and both tile rows first means a second bind rebuilds the
            // screen instead of stacking duplicates.
            binding.resultContent.removeAllViews();
            binding.row1.removeAllViews();
            binding.row2.removeAllViews();
            if (resultObject != null) {
                // Each branch casts the map value to the ML Kit Barcode type that matches codeType
                // without checking, so the stored value must be of that class.
                if (codeType == QRCodeType.TYPE_EMAIL) {
                    Barcode.Email email = (Barcode.Email) resultObject;

                    ViewItemResultBinding emailBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                    emailBinding.tvTitle.setText(R.string.result_email);
                    emailBinding.tvRow.setText(email.getAddress());
                    binding.resultContent.addView(emailBinding.getRoot());

                    // The subject and body rows appear only when present, while the address row is
                    // always added.
                    if (email.getSubject() != null) {
                        ViewItemResultBinding subjectBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        subjectBinding.tvTitle.setText(R.string.result_subject);
                        subjectBinding.tvRow.setText(email.getSubject());
                        binding.resultContent.addView(subjectBinding.getRoot());
                    }

                    if (email.getBody() != null) {
                        ViewItemResultBinding bodyBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        bodyBinding.tvTitle.setText(R.string.result_body);
                        bodyBinding.tvRow.setText(email.getBody());
                        binding.resultContent.addView(bodyBinding.getRoot());
                    }

                    addActionButton(R.string.action_send_email, R.drawable.btn_email)
                            .getRoot()
                            .setOnClickListener(view -> onEmailClick(email, view));
                } else if (codeType == QRCodeType.TYPE_URL) {
                    Barcode.UrlBookmark urlBookmark = (Barcode.UrlBookmark) resultObject;

                    ViewItemResultBinding urlBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                    urlBinding.tvTitle.setText(R.string.result_url);
                    urlBinding.tvRow.setText(urlBookmark.getUrl());
                    binding.resultContent.addView(urlBinding.getRoot());

                    addActionButton(R.string.action_open, R.drawable.btn_web)
                            .getRoot()
                            .setOnClickListener(view -> onUrlClick(urlBookmark, view));
                } else if (codeType == QRCodeType.TYPE_GEO) {
                    Barcode.GeoPoint geoPoint = (Barcode.GeoPoint) resultObject;
                    ViewItemResultBinding geoBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                    geoBinding.tvTitle.setText(R.string.result_geo);
                    // Latitude and longitude are joined with a bare comma, so 48.1 and 11.5 show
                    // as "48.1,11.5".
                    geoBinding.tvRow.setText(String.format("%s,%s", geoPoint.getLat(), geoPoint.getLng()));
                    binding.resultContent.addView(geoBinding.getRoot());

                    addActionButton(R.string.action_show_map, R.drawable.btn_location)
                            .getRoot()
                            .setOnClickListener(view -> onGeoClick(geoPoint, view));
                } else if (codeType == QRCodeType.TYPE_ISBN) {
                    //txt
                    ViewItemResultBinding txtBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                    txtBinding.tvTitle.setText(R.string.result_isbn);
                    txtBinding.tvRow.setText(String.valueOf(qrCodeModel.getRawValue()));
                    binding.resultContent.addView(txtBinding.getRoot());

                    // ISBN, product and the fallback text branch all use the raw value, not a
                    // parsed field, as the search text.
                    addActionButton(R.string.action_search, R.drawable.btn_google)
                            .getRoot()
                            .setOnClickListener(view -> onIsbnSearchClick(view));
                } else if (codeType == QRCodeType.TYPE_PHONE) {
                    Barcode.Phone phone = (Barcode.Phone) resultObject;

                    //tel
                    ViewItemResultBinding telBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                    telBinding.tvTitle.setText(R.string.result_tel);
                    telBinding.tvRow.setText(phone.getNumber());
                    binding.resultContent.addView(telBinding.getRoot());

                    // Add-contact receives only the number; name, email and address are passed as
                    // null.
                    addActionButton(R.string.action_add_contact, R.drawable.btn_phone)
                            .getRoot()
                            .setOnClickListener(view -> onPhoneAddContactClick(phone, view));

                    addActionButton(R.string.action_call, R.drawable.btn_call)
                            .getRoot()
                            .setOnClickListener(view -> onPhoneCallClick(phone, view));
                } else if (codeType == QRCodeType.TYPE_PRODUCT) {
                    //txt
                    ViewItemResultBinding txtBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                    txtBinding.tvTitle.setText(R.string.result_product);
                    txtBinding.tvRow.setText(String.valueOf(qrCodeModel.getRawValue()));
                    binding.resultContent.addView(txtBinding.getRoot());

                    // Shop and search both use the raw value as the query.
                    addActionButton(R.string.action_shop, R.drawable.btn_shop)
                            .getRoot()
                            .setOnClickListener(view -> onProductShopClick(view));

                    addActionButton(R.string.action_search, R.drawable.btn_google)
                            .getRoot()
                            .setOnClickListener(view -> onProductSearchClick(view));
                } else if (codeType == QRCodeType.TYPE_SMS) {
                    // The SMS add-contact tile, like the phone one, passes only the number.
                    Barcode.Sms sms = (Barcode.Sms) resultObject;

                    //tel
                    ViewItemResultBinding numberBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                    numberBinding.tvTitle.setText(R.string.result_tel);
                    numberBinding.tvRow.setText(sms.getPhoneNumber());
                    binding.resultContent.addView(numberBinding.getRoot());

                    if (sms.getMessage() != null) {
                        ViewItemResultBinding messageBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        messageBinding.tvTitle.setText(R.string.result_sms);
                        messageBinding.tvRow.setText(sms.getMessage());
                        binding.resultContent.addView(messageBinding.getRoot());
                    }

                    addActionButton(R.string.action_add_contact, R.drawable.btn_phone)
                            .getRoot()
                            .setOnClickListener(view -> onSmsAddContactClick(sms, view));

                    addActionButton(R.string.action_send_sms, R.drawable.btn_chat)
                            .getRoot()
                            .setOnClickListener(view -> onSmsSendClick(sms, view));
                } else if (codeType == QRCodeType.TYPE_CONTACT_INFO) {
                    // Each contact value gets its own row, while the action tiles below use only
                    // the first phone, email, address and URL collected in these loops.
                    Barcode.ContactInfo contactInfo = (Barcode.ContactInfo) resultObject;

                    String phone = null;
                    String email = null;
                    String address = null;
                    String name = null;
                    String url = null;

                    //name
                    if (contactInfo.getName() != null) {
                        ViewItemResultBinding nameBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        nameBinding.tvTitle.setText(R.string.result_name);
                        // name is set only here, so a contact without a name object leaves it null
                        // for the add-contact check.
                        name = contactInfo.getName().getFormattedName();
                        nameBinding.tvRow.setText(name);
                        binding.resultContent.addView(nameBinding.getRoot());
                    }

                    //tel
                    for (int index = 0; index < contactInfo.getPhones().size(); index++) {
                        ViewItemResultBinding phoneBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        // Numbers every value after the first by putting its position before the
                        // colon. If the title string were "Tel:", the rows would read "Tel:",
                        // "Tel2:", "Tel3:".
                        phoneBinding.tvTitle.setText(getString(R.string.result_tel).replace(":", (index == 0 ? "" : String.valueOf(index + 1)) + ":"));
                        if (index == 0) {
                            phone = contactInfo.getPhones().get(index).getNumber();
                        }
                        phoneBinding.tvRow.setText(contactInfo.getPhones().get(index).getNumber());
                        binding.resultContent.addView(phoneBinding.getRoot());
                    }

                    //email
                    for (int index = 0; index < contactInfo.getEmails().size(); index++) {
                        if (index == 0) {
                            email = contactInfo.getEmails().get(index).getAddress();
                        }

                        ViewItemResultBinding emailBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        // Uses the same position suffix as the phone titles.
                        emailBinding.tvTitle.setText(getString(R.string.result_email).replace(":", (index == 0 ? "" : String.valueOf(index + 1)) + ":"));
                        emailBinding.tvRow.setText(contactInfo.getEmails().get(index).getAddress());
                        binding.resultContent.addView(emailBinding.getRoot());
                    }

                    //address
                    for (int index = 0; index < contactInfo.getAddresses().size(); index++) {

                        ViewItemResultBinding addressBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        // Uses the same position suffix; the address text itself is built line by
                        // line below.
                        addressBinding.tvTitle.setText(getString(R.string.result_address).replace(":", (index == 0 ? "" : String.valueOf(index + 1)) + ":"));
                        StringBuilder addressBuilder = new StringBuilder();
                        // Address lines are joined with ", ", so two lines "Main St" and "Apt 4"
                        // show as "Main St, Apt 4".
                        for (int line = 0; line < contactInfo.getAddresses().get(index).getAddressLines().length; line++) {
                            addressBuilder.append(line > 0 ? ", " : "").append(contactInfo.getAddresses().get(index).getAddressLines()[line]);
                        }
                        if (index == 0) {
                            // Only the first address feeds the map and add-contact actions.
                            address = addressBuilder.toString();
                        }
                        addressBinding.tvRow.setText(addressBuilder.toString());
                        binding.resultContent.addView(addressBinding.getRoot());
                    }

                    //url
                    for (int index = 0; index < contactInfo.getUrls().size(); index++) {
                        if (index == 0) {
                            url = contactInfo.getUrls().get(index);
                        }

                        ViewItemResultBinding urlBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        // Uses the same position suffix as the other contact titles.
                        urlBinding.tvTitle.setText(getString(R.string.result_url).replace(":", (index == 0 ? "" : String.valueOf(index + 1)) + ":"));
                        urlBinding.tvRow.setText(contactInfo.getUrls().get(index));
                        binding.resultContent.addView(urlBinding.getRoot());
                    }

                    // Up to four single-value tiles here, plus add-contact, share and copy, make
                    // at most 7 tiles, which fits the 8 slots of the two rows.
                    if (phone != null) {
                        String finalPhone = phone;
                        addActionButton(R.string.action_call, R.drawable.btn_call)
                                .getRoot()
                                .setOnClickListener(view -> onContactCallClick(finalPhone, view));
                    }
                    if (email != null) {
                        String finalEmail = email;
                        addActionButton(R.string.action_send_email, R.drawable.btn_email)
                                .getRoot()
                                .setOnClickListener(view -> onContactEmailClick(finalEmail, view));
                    }
                    if (address != null) {
                        String finalAddress = address;
                        addActionButton(R.string.action_show_map, R.drawable.btn_location)
                                .getRoot()
                                .setOnClickListener(view -> onContactMapClick(finalAddress, view));
                    }
                    if (url != null) {
                        String finalUrl = url;
                        addActionButton(R.string.action_open, R.drawable.btn_web)
                                .getRoot()
                                .setOnClickListener(view -> onContactUrlClick(finalUrl, view));
                    }

                    // The URL is left out of this check, so a contact that has only URLs gets no
                    // add-contact tile.
                    if (name != null || phone != null || email != null || address != null) {
                        String finalName = name;
                        String finalPhone = phone;
                        String finalEmail = email;
                        String finalAddress = address;
                        addActionButton(R.string.action_add_contact, R.drawable.btn_phone)
                                .getRoot()
                                .setOnClickListener(view -> onContactAddClick(finalName, finalPhone, finalEmail, finalAddress, view));
                    }
                } else if (codeType == QRCodeType.TYPE_CALENDAR_EVENT) {
                    String title = null;
                    String location = null;
                    // Start and end both default to about the moment of binding, so an event
                    // without dates is added at that time.
                    long startMillis = System.currentTimeMillis();
                    long endMillis = System.currentTimeMillis();
                    String desc = null;

                    //calendar event
                    Barcode.CalendarEvent calendarEvent = (Barcode.CalendarEvent) resultObject;

                    //summary
                    if (!TextUtils.isEmpty(calendarEvent.getSummary())) {
                        ViewItemResultBinding summaryBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        title = String.valueOf(calendarEvent.getSummary());
                        summaryBinding.tvTitle.setText(R.string.result_summary);
                        summaryBinding.tvRow.setText(title);
                        binding.resultContent.addView(summaryBinding.getRoot());
                    }

                    //location
                    if (!TextUtils.isEmpty(calendarEvent.getLocation())) {
                        ViewItemResultBinding locationBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        locationBinding.tvTitle.setText(R.string.result_location);
                        location = String.valueOf(calendarEvent.getLocation());
                        locationBinding.tvRow.setText(location);
                        binding.resultContent.addView(locationBinding.getRoot());
                    }

                    //start
                    if (calendarEvent.getStart() != null) {
                        ViewItemResultBinding startBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        startBinding.tvTitle.setText(R.string.result_start);
                        // The scanned month is lowered by one before it goes to
                        // DateUtils.createDateUtc, so month 3 is passed as 2. The isUtc flag goes
                        // along unchanged.
                        Date date = DateUtils.createDateUtc(
                                calendarEvent.getStart().getYear(),
                                calendarEvent.getStart().getMonth() - 1,
                                calendarEvent.getStart().getDay(),
                                calendarEvent.getStart().getHours(),
                                calendarEvent.getStart().getMinutes(),
                                calendarEvent.getStart().getSeconds(),
                                calendarEvent.getStart().isUtc()
                        );
                        startMillis = date.getTime();
                        // Shown in the device's default date-time format, while startMillis keeps
                        // the instant that is sent to the calendar intent.
                        startBinding.tvRow.setText(DateFormat.getDateTimeInstance().format(date));
                        binding.resultContent.addView(startBinding.getRoot());
                    }

                    //end
                    if (calendarEvent.getEnd() != null) {
                        ViewItemResultBinding endBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        endBinding.tvTitle.setText(R.string.result_end);
                        // The end date gets the same month shift and UTC flag as the start.
                        Date date = DateUtils.createDateUtc(
                                calendarEvent.getEnd().getYear(),
                                calendarEvent.getEnd().getMonth() - 1,
                                calendarEvent.getEnd().getDay(),
                                calendarEvent.getEnd().getHours(),
                                calendarEvent.getEnd().getMinutes(),
                                calendarEvent.getEnd().getSeconds(),
                                calendarEvent.getEnd().isUtc()
                        );
                        endMillis = date.getTime();
                        endBinding.tvRow.setText(DateFormat.getDateTimeInstance().format(date));
                        binding.resultContent.addView(endBinding.getRoot());
                    }

                    //desc
                    if (!TextUtils.isEmpty(calendarEvent.getDescription())) {
                        ViewItemResultBinding descBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        descBinding.tvTitle.setText(R.string.result_desc);
                        desc = String.valueOf(calendarEvent.getDescription());
                        descBinding.tvRow.setText(desc);
                        binding.resultContent.addView(descBinding.getRoot());
                    }

                    // Effectively final copies let the click lambda capture values that were
                    // reassigned above.
                    String finalTitle = title;
                    String finalLocation = location;
                    String finalDesc = desc;
                    long finalStartMillis = startMillis;
                    long finalEndMillis = endMillis;
                    addActionButton(R.string.action_add_event, R.drawable.btn_event)
                            .getRoot()
                            .setOnClickListener(view -> onEventAddClick(
                                    finalTitle,
                                    finalLocation,
                                    finalDesc,
                                    finalStartMillis,
                                    finalEndMillis,
                                    view)
                            );

                } else if (codeType == QRCodeType.TYPE_WIFI) {
                    Barcode.WiFi wifi = (Barcode.WiFi) resultObject;
                    // wifi values
                    if (!TextUtils.isEmpty(wifi.getSsid())) {
                        //wifi ssid
                        ViewItemResultBinding ssidBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        ssidBinding.tvTitle.setText(R.string.result_wifiname);
                        ssidBinding.tvRow.setText(wifi.getSsid());
                        binding.resultContent.addView(ssidBinding.getRoot());

                        // The connect tile exists only when the SSID is not empty.
                        addActionButton(R.string.action_connect, R.drawable.btn_wifi)
                                .getRoot()
                                .setOnClickListener(view -> onWifiConnectClick(wifi, view));
                    }

                    // The password row and its copy tile appear only for a non-empty password.
                    if (!TextUtils.isEmpty(wifi.getPassword())) {
                        //wifi pwd
                        ViewItemResultBinding pwdBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        pwdBinding.tvTitle.setText(R.string.result_psw);
                        pwdBinding.tvRow.setText(wifi.getPassword());
                        binding.resultContent.addView(pwdBinding.getRoot());

                        addActionButton(R.string.action_copy_psw, 2131165412)
                                .getRoot()
                                .setOnClickListener(view -> onWifiCopyClick(wifi, view));
                    }

                    // A negative encryption type adds no type row; any other value is turned into
                    // text by QRCodeUtils.getWifiEncryption.
                    if (wifi.getEncryptionType() >= 0) {
                        //wifi type
                        ViewItemResultBinding typeBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                        typeBinding.tvTitle.setText(R.string.result_type);
                        typeBinding.tvRow.setText(QRCodeUtils.getWifiEncryption(wifi.getEncryptionType()));
                        binding.resultContent.addView(typeBinding.getRoot());
                    }
                } else {
                    //txt
                    ViewItemResultBinding txtBinding = ViewItemResultBinding.inflate(getLayoutInflater());
                    // Any other type, including TYPE_UNKNOWN with a non-null object, shows the raw
                    // value as plain text.
                    txtBinding.tvTitle.setText(R.string.result_txt);
                    txtBinding.tvRow.setText(String.valueOf(qrCodeModel.getRawValue()));
                    binding.resultContent.addView(txtBinding.getRoot());

                    addActionButton(R.string.action_search, R.drawable.btn_google)
                            .getRoot()
                            .setOnClickListener(view -> onTextSearchClick(view));
                }
            }

            // Runs for every type, even when the map value was null and no type tiles were added.
            setupCommonActions();
        }
    }

    private void onEmailClick(Barcode.Email email, View view) {
        sendEmail(email.getAddress(), email.getSubject(), email.getBody());
    }

    private void onUrlClick(Barcode.UrlBookmark urlBookmark, View view) {
        openUrl(urlBookmark.getUrl());
    }

    private void onGeoClick(Barcode.GeoPoint geoPoint, View view) {
        // Geo results open the map by coordinates only.
        openMap(geoPoint.getLat(), geoPoint.getLng(), null);
    }

    private void onIsbnSearchClick(View view) {
        searchGoogle(String.valueOf(qrCodeModel.getRawValue()));
    }

    private void onPhoneAddContactClick(Barcode.Phone phone, View view) {
        addContact(null, phone.getNumber(), null, null);
    }

    private void onPhoneCallClick(Barcode.Phone phone, View view) {
        callPhone(phone.getNumber());
    }

    private void onProductShopClick(View view) {
        shopAmazon(String.valueOf(qrCodeModel.getRawValue()));
    }

    private void onProductSearchClick(View view) {
        searchGoogle(String.valueOf(qrCodeModel.getRawValue()));
    }

    private void onSmsAddContactClick(Barcode.Sms sms, View view) {
        addContact(null, sms.getPhoneNumber(), null, null);
    }

    private void onSmsSendClick(Barcode.Sms sms, View view) {
        sendSms(sms.getPhoneNumber(), sms.getMessage());
    }

    private void onContactCallClick(String phone, View view) {
        callPhone(phone);
    }

    private void onContactEmailClick(String email, View view) {
        // A contact email opens with an empty subject and body.
        sendEmail(email, "", "");
    }

    private void onContactMapClick(String address, View view) {
        // A contact address opens the map by address only.
        openMap(0, 0, address);
    }

    private void onContactUrlClick(String url, View view) {
        openUrl(url);
    }

    private void onContactAddClick(String name, String phone, String email, String address, View view) {
        addContact(name, phone, email, address);
    }

    private void onEventAddClick(String title, String location, String desc, long startMillis, long endMillis, View view) {
        addCalendarEvent(title, location, desc, startMillis, endMillis);
    }

    private void onWifiConnectClick(Barcode.WiFi wifi, View view) {
        connectWifi(wifi.getSsid());
    }

    private void onWifiCopyClick(Barcode.WiFi wifi, View view) {
        copyWifiPassword(wifi.getPassword());
    }

    private void onTextSearchClick(View view) {
        searchGoogle(String.valueOf(qrCodeModel.getRawValue()));
    }

    /**
     * Wires the header. The favor button starts in the model's saved state but stays disabled
     * until showResultActions.
     */
    private void setupViews() {
        //title
        binding.tvTitle.setText(titleRes);

        //set listener
        binding.btnBack.setOnClickListener(view -> onCloseClick(view));

        binding.btnFavor.setSelected(qrCodeModel.isFavorite());
        binding.btnFavor.setOnClickListener(view -> onFavoriteClick(view));

        binding.btnDelete.setOnClickListener(view -> onDeleteClick(view));

        binding.btnMore.setOnClickListener(view -> onMoreClick(view));
    }

    private void setupCommonActions() {
        addActionButton(R.string.action_share, R.drawable.btn_share)
                .getRoot()
                .setOnClickListener(view -> onShareClick(view));
        addActionButton(R.string.action_copy, R.drawable.btn_copy)
                .getRoot()
                .setOnClickListener(view -> onCopyClick(view));
    }

    /**
     * Registers the banner callback. A failed or closed banner leaves the padding as it was.
     */
    private void setupBannerAd() {
        binding.adBanner.setCallback(new AdBannerCollapsibleView.BannerCallback() {
            @Override
            public void onAdLoaded() {
                //pad the scroll content by the banner height once the banner is laid out
                if (binding != null && getContext() != null) {
                    // Posting waits for layout, so updatePadding reads the banner's measured
                    // height rather than 0.
                    binding.adBanner.post(this::updatePadding);
                }
            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClosed() {

            }

            private void updatePadding() {
                if (binding == null) {
                    return;
                }
                if (getContext() == null) {
                    return;
                }

                // Reserves space at the bottom of the scroll content equal to the banner height;
                // for example, a 150 px banner gives 150 px of bottom padding.
                binding.lyScrollContent.setPadding(0, 0, 0, binding.adBanner.getHeight());
            }
        });
    }

    /**
     * The order matters. setupViews and bindResult dereference the model, so it must already be in
     * the ViewModel. The detail rows are built while still hidden, so the later reveal only
     * changes visibility and enabled state.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMainResultBinding.inflate(inflater, container, false);

        // getActivity() scope shares this ViewModel with the host activity.
        viewModel = new ViewModelProvider(getActivity()).get(MainResultViewModel.class);
        qrCodeModel = viewModel.getQrCodeModel();
        qrBitmap = viewModel.getQrBitmap();

        setupViews();
        setupBannerAd();
        bindResult();

        // History results swap the more menu for a direct delete button.
        if (qrCodeModel.isHistory()) {
            binding.btnMore.setVisibility(View.GONE);
            binding.btnDelete.setVisibility(View.VISIBLE);
        }

        // Header buttons start disabled at 0.2 alpha and the content starts hidden behind the
        // loading view; showResultActions reverses both.
        binding.btnFavor.setEnabled(false);
        binding.btnFavor.setAlpha(0.2f);
        binding.btnDelete.setEnabled(false);
        binding.btnDelete.setAlpha(0.2f);
        binding.btnMore.setEnabled(false);
        binding.btnMore.setAlpha(0.2f);

        binding.lyLoading.setVisibility(View.VISIBLE);
        binding.resultContent.setVisibility(View.GONE);
        binding.resultButtonView.setVisibility(View.GONE);
        binding.adContainer.setVisibility(View.GONE);

        //show ad
        if (!AppSettings.isVip(getContext())) {
            // The start time is taken before loadAd, so the reveal is held to at least 500 ms
            // after this point.
            long startMillis = System.currentTimeMillis();
            binding.nativeView.setCallback(new NativeViewMulti.NativeAdCallback() {

                @Override
                public void onAdLoaded() {

                    // For example, an ad that loads after 200 ms delays the reveal by 300 ms more,
                    // landing at 500 ms, while one that loads after 800 ms reveals at once.
                    long elapsed = (System.currentTimeMillis() - startMillis);
                    if (elapsed > 500) {
                        showResultActions();
                    } else {
                        ThreadUtils.runOnUiThreadDelayed(() -> {
                            showResultActions();
                        }, 500 - elapsed);
                    }
                }
            });

            // Whichever comes first, the ad callback or the 2000 ms timer below, reveals the
            // result; the later one finds it shown and returns.
            binding.nativeView.loadAd();

            //show the result even if the ad has not loaded yet
            ThreadUtils.runOnUiThreadDelayed(() -> showResultActions(), 2000);
        } else {
            //show the result after a short delay
            ThreadUtils.runOnUiThreadDelayed(() -> showResultActions(), 500);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The delayed reveals and ad callbacks check binding for null, so this reset stops them
        // from touching a destroyed view.
        binding = null;
    }
}
