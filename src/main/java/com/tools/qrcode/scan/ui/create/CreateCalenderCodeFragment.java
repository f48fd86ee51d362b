/*
 * Builds a calendar-event QR code from a summary, location, description and start and end
 * date-times picked in dialogs. loadFromModel fills the fields from the shared model's event data,
 * turning its UTC times into local time, or falls back to the current time. setupViews then shows
 * the fields, and each picker or text change updates a field and refreshes the Create button. On
 * save, fillModel turns the local times back into UTC. It writes VCALENDAR text with one VEVENT as
 * the raw value and stores a matching Barcode.CalendarEvent in the format data.
 */
package com.tools.qrcode.scan.ui.create;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.barcode.qrcode.zscanner.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.TextWatcherAdapter;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.databinding.FragmentCreateCalenderCodeBinding;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class CreateCalenderCodeFragment extends BaseCreateCodeFragment {
    private FragmentCreateCalenderCodeBinding binding;

    @StringRes
    private int titleId = R.string.title_create_calendar;

    private String summary;
    private String location;
    private String description;
    /**
     * Months are zero-based, as in Calendar and DatePicker, and are shown and written with one
     * added. Hours use the 24-hour clock.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startHour;
    private int startMinute;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute;

    private void onSaveClick(View v) {
        save();
    }

    /**
     * The picker's month is zero-based, so picking the third month stores 2 and the label shows
     * "-03-".
     */
    private void onStartDateSet(DatePicker view, int year, int month, int day) {
        this.startYear = year;
        this.startMonth = month;
        this.startDay = day;
        binding.tvStartDate.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, startMonth + 1, startDay));
        refreshState();
    }

    private void onStartDateClick(View v) {
        DatePickerDialog dialog = new DatePickerDialog(
                getContext(), this::onStartDateSet, startYear, startMonth, startDay);
        dialog.show();
    }

    private void onStartTimeSet(TimePicker view, int hour, int minute) {
        this.startHour = hour;
        this.startMinute = minute;
        binding.tvStartTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", startHour, startMinute));
        refreshState();
    }

    private void onStartTimeClick(View v) {
        // The final false asks the dialog for a 12-hour display. The chosen hour still arrives as
        // 0 to 23.
        TimePickerDialog dialog = new TimePickerDialog(getContext(), this::onStartTimeSet, startHour, startMinute, false);
        dialog.show();
    }

    private void onEndDateSet(DatePicker view, int year, int month, int day) {
        this.endYear = year;
        this.endMonth = month;
        this.endDay = day;
        binding.tvEndDate.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, endMonth + 1, endDay));
        refreshState();
    }

    private void onEndDateClick(View v) {
        DatePickerDialog dialog = new DatePickerDialog(getContext(), this::onEndDateSet, endYear, endMonth, endDay);
        dialog.show();
    }

    private void onEndTimeSet(TimePicker view, int hour, int minute) {
        this.endHour = hour;
        this.endMinute = minute;
        binding.tvEndTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", endHour, endMinute));
        refreshState();
    }

    private void onEndTimeClick(View v) {
        TimePickerDialog dialog = new TimePickerDialog(getContext(), this::onEndTimeSet, endHour, endMinute, false);
        dialog.show();
    }

    private void setupViews() {
        binding.tvTitle.setText(titleId);

        binding.btnBack.setOnClickListener(this::onCancelClick);

        binding.btnCreate.setOnClickListener(this::onSaveClick);
        if (isEditMode()) {
            binding.tvBtnCreate.setText(R.string.action_save);
        }

        // Each field is filled before its watcher is added, so these setText calls do not run
        // refreshState. The last line of this method does that.
        binding.etSummary.setText(summary);
        binding.etSummary.setHint(getContext().getString(R.string.hint_summary));
        binding.etSummary.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    summary = s.toString();
                }
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etSummary);
        binding.etLocation.setText(location);
        binding.etLocation.setHint(getContext().getString(R.string.hint_location));
        binding.etLocation.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    location = s.toString();
                }
                refreshState();
            }
        });
        binding.etDescription.setText(description);
        binding.etDescription.setHint(getContext().getString(R.string.hint_des));
        binding.etDescription.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    description = s.toString();
                }
                refreshState();
            }
        });

        // loadFromModel has already filled these fields, so the labels show either the event's
        // local times or the current time.
        binding.tvStartDate.setHint("Date");
        binding.tvStartDate.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", startYear, startMonth + 1, startDay));
        binding.tvStartDate.setOnClickListener(this::onStartDateClick);

        binding.tvStartTime.setHint("Time");
        binding.tvStartTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", startHour, startMinute));
        binding.tvStartTime.setOnClickListener(this::onStartTimeClick);

        binding.tvEndDate.setHint(R.string.hint_date);
        binding.tvEndDate.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", endYear, endMonth + 1, endDay));
        binding.tvEndDate.setOnClickListener(this::onEndDateClick);

        binding.tvEndTime.setHint(R.string.hint_time);
        binding.tvEndTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", endHour, endMinute));
        binding.tvEndTime.setOnClickListener(this::onEndTimeClick);

        refreshState();
    }

    private void onCancelClick(View v) {
        cancel();
    }

    @Override
    public void refreshState() {
        // Only the summary is required. Dates, times, location and description do not affect the
        // button.
        boolean valid = summary != null && summary.length() > 0;
        binding.btnCreate.setEnabled(valid);
        binding.tvBtnCreate.setEnabled(valid);
    }

    @Override
    public void fillModel(QRCodeModel qrCodeModel) {
        // Convert the local start time to UTC
        Calendar startDateTime = Calendar.getInstance();
        startDateTime.set(startYear, startMonth, startDay, startHour, startMinute, 0);
        // Subtracting the zone and daylight offsets read for this local time turns it into UTC.
        // For example, 10:30 local at an offset of +2 hours becomes 08:30, written as ...T083000Z.
        // The date fields are read after the shift, so crossing midnight changes the day as well.
        startDateTime.add(Calendar.MILLISECOND, -startDateTime.get(Calendar.ZONE_OFFSET));
        startDateTime.add(Calendar.MILLISECOND, -startDateTime.get(Calendar.DST_OFFSET));
        int utcStartYear = startDateTime.get(Calendar.YEAR);
        int utcStartMonth = startDateTime.get(Calendar.MONTH);
        int utcStartDay = startDateTime.get(Calendar.DAY_OF_MONTH);
        int utcStartHour = startDateTime.get(Calendar.HOUR_OF_DAY);
        int utcStartMinute = startDateTime.get(Calendar.MINUTE);
        // Gives the compact UTC form: four-digit year, then one-based month, day, hour and minute
        // as two digits each. Seconds are fixed at 00 and a Z is appended.
        String formattedStartDateTime = String.format(Locale.ENGLISH,
                "%04d%02d%02dT%02d%02d00Z",
                utcStartYear, utcStartMonth + 1, utcStartDay, utcStartHour, utcStartMinute);

        // Convert the local end time to UTC
        Calendar endDateTime = Calendar.getInstance();
        endDateTime.set(endYear, endMonth, endDay, endHour, endMinute, 0);
        endDateTime.add(Calendar.MILLISECOND, -endDateTime.get(Calendar.ZONE_OFFSET));
        endDateTime.add(Calendar.MILLISECOND, -endDateTime.get(Calendar.DST_OFFSET));
        int utcEndYear = endDateTime.get(Calendar.YEAR);
        int utcEndMonth = endDateTime.get(Calendar.MONTH);
        int utcEndDay = endDateTime.get(Calendar.DAY_OF_MONTH);
        int utcEndHour = endDateTime.get(Calendar.HOUR_OF_DAY);
        int utcEndMinute = endDateTime.get(Calendar.MINUTE);
        String formattedEndDateTime = String.format(Locale.ENGLISH,
                "%04d%02d%02dT%02d%02d00Z",
                utcEndYear, utcEndMonth + 1, utcEndDay, utcEndHour, utcEndMinute);

        // Build the VCALENDAR text with a single VEVENT
        StringBuilder vcalendarBuilder = new StringBuilder();
        // Each property sits on its own line, joined by a bare \n. Optional properties are left
        // out when empty.
        vcalendarBuilder.append("BEGIN:").append("VCALENDAR").append("\n");
        vcalendarBuilder.append("VERSION:").append("2.0");
        if (!TextUtils.isEmpty(summary)) {
            // The summary is also written as PRODID when present. A line break in a text value is
            // written as the escape \n, so the value stays on its line.
            vcalendarBuilder.append("\n").append("PRODID:").append(summary.replace("\n", "\\n"));
        }
        vcalendarBuilder.append("\n").append("BEGIN:").append("VEVENT");
        if (!TextUtils.isEmpty(summary)) {
            vcalendarBuilder.append("\n").append("SUMMARY:").append(summary.replace("\n", "\\n"));
        }
        if (!TextUtils.isEmpty(formattedStartDateTime)) {
            vcalendarBuilder.append("\n").append("DTSTART:").append(formattedStartDateTime);
        }
        if (!TextUtils.isEmpty(formattedEndDateTime)) {
            vcalendarBuilder.append("\n").append("DTEND:").append(formattedEndDateTime);
        }
        if (!TextUtils.isEmpty(location)) {
            // Location and description get the same line-break escape as the summary.
            vcalendarBuilder.append("\n").append("LOCATION:").append(location.replace("\n", "\\n"));
        }
        if (!TextUtils.isEmpty(description)) {
            vcalendarBuilder.append("\n").append("DESCRIPTION:").append(description.replace("\n", "\\n"));
        }
        vcalendarBuilder.append("\n").append("END:").append("VEVENT").append("\n");
        vcalendarBuilder.append("END:").append("VCALENDAR");

        // The event always becomes a QR code of the calendar type, whatever format the model held
        // before.
        qrCodeModel.setRawValue(vcalendarBuilder.toString());
        qrCodeModel.setCodeFormat(QRCodeFormat.QR_CODE);
        qrCodeModel.setCodeType(QRCodeType.TYPE_CALENDAR_EVENT);

        // Set additional format data
        HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();

        // These repeat the UTC values with a one-based month, marked as UTC and keeping the
        // formatted string, so that loadFromModel can turn them back into local time.
        Barcode.CalendarDateTime start = new Barcode.CalendarDateTime(utcStartYear, utcStartMonth + 1, utcStartDay, utcStartHour, utcStartMinute, 0, true, formattedStartDateTime);
        Barcode.CalendarDateTime end = new Barcode.CalendarDateTime(utcEndYear, utcEndMonth + 1, utcEndDay, utcEndHour, utcEndMinute, 0, true, formattedEndDateTime);
        // The two fields this screen does not collect are passed as null.
        Barcode.CalendarEvent qrCodeCalendar = new Barcode.CalendarEvent(summary, description, location, null, null, start, end);
        formatDataMap.put(QRCodeType.TYPE_CALENDAR_EVENT, qrCodeCalendar);
        qrCodeModel.setFormatDataMap(formatDataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel qrCodeModel) {
        // Reads the structured event, not the raw VCALENDAR text. If there is no entry for the
        // calendar type, the fields keep their current values.
        Barcode.CalendarEvent calendar = (Barcode.CalendarEvent) qrCodeModel.getFormatDataMap().get(QRCodeType.TYPE_CALENDAR_EVENT);
        if (calendar != null) {
            this.summary = calendar.getSummary();
            this.location = calendar.getLocation();
            this.description = calendar.getDescription();

            Barcode.CalendarDateTime start = calendar.getStart();
            if (start != null) {
                Calendar startDateTime = Calendar.getInstance();
                // CalendarDateTime months are one-based, so one is subtracted for Calendar.
                // Seconds are not set here and keep those of the current time.
                startDateTime.set(start.getYear(), start.getMonth() - 1, start.getDay(), start.getHours(), start.getMinutes());
                if (start.isUtc()) {
                    // For UTC values, adding the offsets undoes the shift made in fillModel. For
                    // example, 08:30 UTC at +2 hours shows as 10:30. Values not marked as UTC are
                    // taken as local time unchanged.
                    startDateTime.add(Calendar.MILLISECOND, startDateTime.get(Calendar.ZONE_OFFSET));
                    startDateTime.add(Calendar.MILLISECOND, startDateTime.get(Calendar.DST_OFFSET));
                }
                this.startYear = startDateTime.get(Calendar.YEAR);
                this.startMonth = startDateTime.get(Calendar.MONTH);
                this.startDay = startDateTime.get(Calendar.DAY_OF_MONTH);
                this.startHour = startDateTime.get(Calendar.HOUR_OF_DAY);
                this.startMinute = startDateTime.get(Calendar.MINUTE);
            }

            Barcode.CalendarDateTime end = calendar.getEnd();
            if (end != null) {
                Calendar endDateTime = Calendar.getInstance();
                endDateTime.set(end.getYear(), end.getMonth() - 1, end.getDay(), end.getHours(), end.getMinutes());
                if (end.isUtc()) {
                    endDateTime.add(Calendar.MILLISECOND, endDateTime.get(Calendar.ZONE_OFFSET));
                    endDateTime.add(Calendar.MILLISECOND, endDateTime.get(Calendar.DST_OFFSET));
                }
                this.endYear = endDateTime.get(Calendar.YEAR);
                this.endMonth = endDateTime.get(Calendar.MONTH);
                this.endDay = endDateTime.get(Calendar.DAY_OF_MONTH);
                this.endHour = endDateTime.get(Calendar.HOUR_OF_DAY);
                this.endMinute = endDateTime.get(Calendar.MINUTE);
            }
        }

        // Nothing set yet: start and end default to the current time
        if (startYear == 0 && startMonth == 0 && startDay == 0 && startHour == 0 && startMinute == 0
                && endYear == 0 && endMonth == 0 && endDay == 0 && endHour == 0 && endMinute == 0) {
            Calendar current = Calendar.getInstance();
            current.setTimeZone(TimeZone.getDefault());
            startYear = current.get(Calendar.YEAR);
            startMonth = current.get(Calendar.MONTH);
            startDay = current.get(Calendar.DAY_OF_MONTH);
            startHour = current.get(Calendar.HOUR_OF_DAY);
            startMinute = current.get(Calendar.MINUTE);
            endYear = current.get(Calendar.YEAR);
            endMonth = current.get(Calendar.MONTH);
            endDay = current.get(Calendar.DAY_OF_MONTH);
            endHour = current.get(Calendar.HOUR_OF_DAY);
            endMinute = current.get(Calendar.MINUTE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateCalenderCodeBinding.inflate(inflater, container, false);
        // initViewModel runs loadFromModel, so the fields are ready before setupViews shows them.
        initViewModel();
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
