/*
 * Binds scan history rows and supports an edit mode where rows can be selected for bulk actions.
 * bindItem chooses the icon, type label and a short display text from the parsed barcode data,
 * falling back to the raw value. Date group helpers compare formatted day headers of neighbouring
 * rows so the list can draw per-day sections. Selection state lives on each QRCodeModel. Toggles
 * and selectAll write to the models, and the query methods read them back from the base class's
 * items.
 */
package com.tools.qrcode.scan.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.barcode.qrcode.zscanner.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.App;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.utils.QRCodeUtils;
import com.tools.qrcode.scan.databinding.HistoryListItemBinding;
import com.tools.qrcode.scan.ui.common.DataBoundListAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends DataBoundListAdapter<QRCodeModel, HistoryListItemBinding> {

    private HistoryItemListener listener;
    /**
     * Switched by setEditMode. bindItem reads it to swap the action icon for the selector, and
     * onItemClicked reads it to ignore row taps.
     */
    private boolean editMode = false;
    private boolean allSelected = false;

    public interface HistoryItemListener {
        void onItemClick(QRCodeModel model);
        void onSelectionChanged();
    }

    public HistoryAdapter(HistoryItemListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row, because each row's icon or selector visibility depends on this flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call from models whose select flag is set. It returns an empty
     * list when items is null.
     */
    public List<QRCodeModel> getSelectedItems() {
        List<QRCodeModel> selected = new ArrayList<>();
        if (items != null) {
            for (QRCodeModel scanModel : items) {
                if (scanModel.isSelect()) {
                    selected.add(scanModel);
                }
            }
        }
        return selected;
    }

    /**
     * Always false, so no two history entries are ever reported as matching.
     */
    @Override
    protected boolean isSameItem(QRCodeModel oldItem, QRCodeModel newItem) {
        return false;
    }

    @Override
    protected boolean hasSameContents(QRCodeModel oldItem, QRCodeModel newItem) {
        return false;
    }

    @Override
    protected void bindItem(HistoryListItemBinding binding, QRCodeModel item) {
        binding.setItem(item);

        boolean isVCard = item.isVcard();
        QRCodeType codeType = item.getCodeType();
        // vCard entries always get the contact icon, whatever their code type. Other entries get
        // the type's icon from QRCodeUtils.
        binding.icon.setImageResource(isVCard ? R.drawable.ic_history_contact : QRCodeUtils.getTypeIconRes(codeType));

        String infoText = item.getRawValue();
        Object formatData = null;
        // The parsed object is looked up by the item's own code type. When the map is null or
        // empty, the raw value stays as the text.
        if (item.getFormatDataMap() != null && item.getFormatDataMap().size() > 0) {
            formatData = item.getFormatDataMap().get(codeType);
        }

        // The text is swapped only when the parsed object has the expected class and the chosen
        // field is not null. For example, a TYPE_PHONE item whose map holds a Barcode.Phone with a
        // number shows that number instead of the raw "tel:" text.
        if (formatData != null) {
            switch (codeType) {
                case TYPE_EMAIL:
                    if (formatData instanceof Barcode.Email) {
                        Barcode.Email email = (Barcode.Email) formatData;
                        if (email.getAddress() != null) {
                            infoText = email.getAddress();
                        }
                    }
                    break;
                case TYPE_PHONE:
                    if (formatData instanceof Barcode.Phone) {
                        Barcode.Phone phone = (Barcode.Phone) formatData;
                        if (phone.getNumber() != null) {
                            infoText = phone.getNumber();
                        }
                    }
                    break;
                case TYPE_SMS:
                    if (formatData instanceof Barcode.Sms) {
                        Barcode.Sms sms = (Barcode.Sms) formatData;
                        if (sms.getPhoneNumber() != null) {
                            infoText = sms.getPhoneNumber();
                        }
                    }
                    break;
                case TYPE_CONTACT_INFO:
                    if (formatData instanceof Barcode.ContactInfo) {
                        Barcode.ContactInfo contactInfo = (Barcode.ContactInfo) formatData;
                        if (contactInfo.getName() != null) {
                            // Only the name object is null-checked. The formatted name itself is
                            // used as returned.
                            infoText = contactInfo.getName().getFormattedName();
                        }
                    }
                    break;
                case TYPE_WIFI:
                    if (formatData instanceof Barcode.WiFi) {
                        Barcode.WiFi wiFi = (Barcode.WiFi) formatData;
                        if (wiFi.getSsid() != null) {
                            infoText = wiFi.getSsid();
                        }
                    }
                    break;
                case TYPE_CALENDAR_EVENT:
                    if (formatData instanceof Barcode.CalendarEvent) {
                        Barcode.CalendarEvent event = (Barcode.CalendarEvent) formatData;
                        if (event.getSummary() != null) {
                            infoText = event.getSummary();
                        }
                    }
                    break;
                case TYPE_GEO:
                    if (formatData instanceof Barcode.GeoPoint) {
                        Barcode.GeoPoint geoPoint = (Barcode.GeoPoint) formatData;
                        // Latitude and longitude are joined with a comma, for example 48.85 and
                        // 2.35 become "48.85,2.35".
                        infoText = String.format("%s,%s", geoPoint.getLat(), geoPoint.getLng());
                    }
                    break;
                default:
                    break;
            }
        }

        binding.historyTitle.setText(infoText);

        // Only the time of day is shown here. The calendar day comes from the group header built
        // by getDateHeader.
        String dateFormat = DateFormat.getTimeInstance().format(new Date(item.getTimestamps()));
        binding.historyDate.setText(dateFormat);

        if (isVCard) {
            binding.historyType.setText(R.string.item_vcard);
        } else {
            binding.historyType.setText(codeType.getTypeTitleId());
        }

        // 设置显示模式：编辑模式下显示选中框，普通模式下显示图标
        if (editMode) {
            binding.ivAction.setVisibility(View.GONE);
            binding.btnSelector.setVisibility(View.VISIBLE);
        } else {
            binding.ivAction.setVisibility(View.VISIBLE);
            binding.btnSelector.setVisibility(View.GONE);
        }

        // 设置选中状态
        binding.btnSelector.setSelected(item.isSelect());

        // 设置选择框点击事件 - 直接切换选中状态
        binding.btnSelector.setOnClickListener(view -> onItemSelectToggled(item, binding, view));
    }

    @NonNull
    @Override
    protected HistoryListItemBinding createBinding(ViewGroup parent) {
        HistoryListItemBinding binding = HistoryListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The listener is attached once per binding and reads the item from the binding at click
        // time. So a recycled row reports the model it currently shows.
        binding.getRoot().setOnClickListener(view -> onItemClicked(binding, view));
        return binding;
    }

    /**
     * Returns the localized "today" string when the item falls on the current day. Otherwise it
     * returns the default-locale date string. Both days are formatted the same way and compared as
     * strings.
     */
    public String getDateHeader(int position) {
        if (items == null) {
            return "";
        }

        QRCodeModel item = items.get(position);
        long date = item.getTimestamps();
        String dateStr = DateFormat.getDateInstance().format(new Date(date));
        String today = DateFormat.getDateInstance().format(new Date());
        if (dateStr.equalsIgnoreCase(today)) {
            return App.getAppContext().getResources().getString(R.string.today);
        }
        return String.format("%s", dateStr);
    }

    /**
     * Returns true for a null list and for an empty one, since no item is unselected.
     */
    public boolean areAllSelected() {
        if (items == null) {
            return true;
        }

        for (QRCodeModel item : items) {
            if (!item.isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops scanning once both a selected and an unselected item are found. A null or empty list,
     * or a list where every item has the same state, gives false.
     */
    public boolean hasMixedSelection() {
        if (items == null) {
            return false;
        }

        boolean hasSelected = false;
        boolean hasUnselected = false;

        for (QRCodeModel item : items) {
            if (item.isSelect()) {
                hasSelected = true;
            } else {
                hasUnselected = true;
            }
            if (hasSelected && hasUnselected) {
                break;
            }
        }

        return hasSelected && hasUnselected;
    }

    /**
     * Row taps open the item only outside edit mode. In edit mode only the selector button changes
     * state.
     */
    private void onItemClicked(HistoryListItemBinding binding, View v) {
        if (listener != null && !editMode) {
            listener.onItemClick(binding.getItem());
        }
    }

    // 处理选中切换并通知监听器
    private void onItemSelectToggled(QRCodeModel item, HistoryListItemBinding binding, View v) {
        // 切换选中状态
        item.setSelect(!item.isSelect());
        // 更新UI
        binding.btnSelector.setSelected(item.isSelect());

        // Called after the model and button are updated, so the listener sees the new state
        // through areAllSelected or getSelectedItems.
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Neighbours are compared by their date header, so each calendar day is one group.
     */
    public boolean isFirstInDateGroup(int position) {
        // True at position 0 or when the header differs from the row above. For example, with rows
        // 0 and 1 from today and row 2 from yesterday, rows 0 and 2 start groups.
        if (items == null) return false;

        return position == 0 || !getDateHeader(position).equals(getDateHeader(position - 1));
    }

    public boolean isLastInDateGroup(int position) {
        if (items == null) return false;
        // Short-circuit keeps the last position from reading position + 1. In the example above,
        // rows 1 and 2 end their groups.
        return position == items.size() - 1 || !getDateHeader(position).equals(getDateHeader(position + 1));
    }

    /**
     * Sets the flag on every loaded model, then rebinds all rows so the selectors show the new
     * state.
     */
    public void selectAll(boolean select) {
        allSelected = select;
        if (items != null) {
            for (QRCodeModel item : items) {
                item.setSelect(select);
            }
        }
        notifyDataSetChanged();
    }
}
