/*
 * Lets the user pick a schedule date, and optionally an hour and minute, from three number
 * pickers, then hands the chosen text to the subclass through setScheduleDate, or calls
 * onSuccessCancel on cancel. The constructor fixes the minimum gap in minutes ahead of now, taken
 * either from a city value or from the user's global parameters. onCreate inflates the layout,
 * then init, setData and setListener run in that order. setData fills the pickers' display arrays
 * and preselects values, and onValueChange keeps selectedDate, selectedHour and selectMint in step
 * as the pickers scroll. On submit the stored strings are joined and checked against the booking
 * time or the gap before being passed on.
 */
package com.belrolin.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.belrolin.R;
import com.belrolin.constant.AppConstant;
import com.belrolin.database.CommonData;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.userdetail.GlobalParams;
import com.belrolin.util.calander.CalenderUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Dialog with date, hour and minute pickers for choosing a schedule time.
 */
public abstract class ScheduleTimeDialog extends Dialog implements
        android.view.View.OnClickListener, AppConstant, NumberPicker.OnValueChangeListener {

    private Context mContext;

    private Button btnSubmit, btnCancel;

    private NumberPicker npDate, npHours, npMint;

    private TextView tvHeading, tvSubHeading;

    private String[] dateValues, hourValues, mintValues;

    /**
     * When true, only the date picker is shown, the date list is built from a different base, and
     * submit passes the date alone without any time check.
     */
    private boolean isNotShowAll;

    private String header = null;

    private boolean isSchedule;

    /**
     * Selections are held as picker labels: dd/MM/yy, a two-digit hour and a two-digit minute.
     * They are seeded from the constructor, filled with defaults in setData when null, and
     * overwritten by onValueChange.
     */
    private String selectedDate = null, selectedHour = null, selectMint = null;

    /**
     * Number of dates offered: offsets 0 to 365 (or 1 to 366) days from the base date.
     */
    private static final int DATE_LIMIT = 366;

    private CreateBookingData createBookingDataObj;

    private static final int HOUR_LIMIT = 24;

    private static final int MINT_LIMIT = 60;

    /**
     * Indices up to this value get a leading zero so every label has two digits; for example, 7
     * becomes 07 while 10 stays 10.
     */
    private static final int LESS_THAN_TEN = 9;

    /**
     * Minutes ahead of now used for the default time and for the one-way pickup check. The value
     * 35 remains only if neither source in the constructor sets it.
     */
    private int minimumBookingTimeGap = 35;

    public ScheduleTimeDialog(Context context, String heading, boolean isNotShowAll,
                              boolean isSchedule, String selectedDate, String selectMint,
                              String selectedHour, boolean isCityWise, int cityWiseMintGap) {
        super(context);
        this.mContext = context;
        this.header = heading;
        this.isNotShowAll = isNotShowAll;
        this.isSchedule = isSchedule;
        this.selectedDate = selectedDate;
        this.selectMint = selectMint;
        this.selectedHour = selectedHour;
        createBookingDataObj = CommonData.getBookingData();
        // With isCityWise false, the whole global parameter list is scanned. If several entries
        // match, the last one wins; if none match, the default stays.
        if (!isCityWise) {
            ArrayList<GlobalParams> globalParameter = CommonData.getUserDetail().getData().getGlobalParameter();
            if (globalParameter != null && globalParameter.size() > 0) {
                for (GlobalParams params : globalParameter) {
                    // ratio id 9 holds the minimum booking time gap
                    if (params.getRatio_id() == 9) {
                        minimumBookingTimeGap = params.getRatio();
                    }
                }
            }
        } else {
            minimumBookingTimeGap = cityWiseMintGap;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window accepts feature requests only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.CommonDialogThemeAnimation;
        setContentView(R.layout.dilaog_schedule_time);
        init();
    }

    private void init() {
        btnCancel = findViewById(R.id.schedule_btn_cancel);
        btnSubmit = findViewById(R.id.schedule_btn_submit);

        npDate = findViewById(R.id.schedule_np_date);
        npHours = findViewById(R.id.schedule_np_hours);
        npMint = findViewById(R.id.schedule_np_mint);

        tvHeading = findViewById(R.id.schedule_tv_heading);
        tvSubHeading = findViewById(R.id.schedule_tv_sub_heading);

        setData();
    }

    private void setData() {
        tvHeading.setText(header);
        if (createBookingDataObj.getRouteType() == 0) {
            tvSubHeading.setVisibility(View.VISIBLE);
        } else {
            tvSubHeading.setVisibility(View.VISIBLE);
        }
        // Any failure inside, such as a date string that doesn't parse, is printed and swallowed,
        // which can leave the pickers partly filled. setListener still runs afterwards.
        try {
            if (isNotShowAll) {
                npMint.setVisibility(View.GONE);
                npHours.setVisibility(View.GONE);
            } else {
                npMint.setVisibility(View.VISIBLE);
                npHours.setVisibility(View.VISIBLE);
            }

            /**
             * Date and month picker
             */
            dateValues = new String[DATE_LIMIT];
            npDate.setMinValue(0);
            npDate.setMaxValue(DATE_LIMIT - 1);
            String date = "";
            // Each index uses a fresh Calendar set to now. In date-only mode the base is the
            // stored schedule date with offset i + 1 when a scheduled booking exists, the passed
            // selectedDate with offset i, or today with offset i + 1. With all pickers shown, the
            // base is today with offset i.
            for (int i = 0; i < DATE_LIMIT; i++) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                if (isNotShowAll) {

                    if (createBookingDataObj.getIsScheduledSelected() == 1) {
                        // Only day, month and year are replaced; the time of day stays at now and
                        // is dropped by the dd/MM/yy output. One is subtracted from the month
                        // because Calendar months start at zero.
                        cal.set(Calendar.DAY_OF_MONTH,
                                Integer.parseInt(CalenderUtils.changeDateFromISOFormat(
                                        createBookingDataObj.getScheduleTimeLocalDate(), "dd", false)));
                        cal.set(Calendar.MONTH,
                                Integer.parseInt(CalenderUtils.changeDateFromISOFormat(
                                        createBookingDataObj.getScheduleTimeLocalDate(), "MM", false)) - 1);
                        cal.set(Calendar.YEAR,
                                Integer.parseInt(CalenderUtils.changeDateFromISOFormat(
                                        createBookingDataObj.getScheduleTimeLocalDate(), "yyyy", false)));

                        cal.add(Calendar.DAY_OF_YEAR, i + 1);
                    } else if (selectedDate != null) {
                        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(CalenderUtils.changeDateFormat(selectedDate, "dd/MM/yy", "dd")));
                        cal.set(Calendar.MONTH, Integer.parseInt(CalenderUtils.changeDateFormat(selectedDate, "dd/MM/yy", "MM")) - 1);
                        cal.set(Calendar.YEAR, Integer.parseInt(CalenderUtils.changeDateFormat(selectedDate, "dd/MM/yy", "yyyy")));
                        cal.add(Calendar.DAY_OF_YEAR, i);
                    } else {
                        cal.add(Calendar.DAY_OF_YEAR, i + 1);
                    }
                } else {
                    cal.add(Calendar.DAY_OF_YEAR, i);
                }
                // The date is formatted to the ISO-like pattern and then converted to dd/MM/yy, so
                // the labels match the format used for parsing selectedDate below.
                date = sdf.format(cal.getTime());
                dateValues[i] = CalenderUtils.changeDateFormat(date,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yy");
            }
            npDate.setDisplayedValues(dateValues);

            int i;

            /**
             * Set Hours from 0 to 23
             */
            hourValues = new String[HOUR_LIMIT];
            npHours.setMinValue(0);
            npHours.setMaxValue(HOUR_LIMIT - 1);
            String value = String.valueOf(0);
            for (i = 0; i < hourValues.length; i++) {
                if (i <= LESS_THAN_TEN) {
                    value = "0" + String.valueOf(i);
                } else {
                    value = String.valueOf(i);
                }
                hourValues[i] = value;
            }
            npHours.setDisplayedValues(hourValues);

            /**
             * Set Minutes values from 0 to 59
             */
            mintValues = new String[MINT_LIMIT];
            npMint.setMinValue(0);
            npMint.setMaxValue(MINT_LIMIT - 1);
            // Index 0 is set here because the loop starts at 1.
            mintValues[0] = "00";
            for (i = 1; i < mintValues.length; i++) {
                if (i <= LESS_THAN_TEN) {
                    value = "0" + String.valueOf(i);
                } else {
                    value = String.valueOf(i);
                }
                mintValues[i] = value;
            }
            npMint.setDisplayedValues(mintValues);

            int minute, hour;

            Calendar calendar;
            calendar = Calendar.getInstance();
            calendar.getTime();
            calendar = Calendar.getInstance();
            // The default time is now plus the gap. For example, at 23:40 with a 35-minute gap the
            // calendar rolls to 00:15 on the next day, giving hour 0 and minute 15.
            calendar.add(Calendar.MINUTE, minimumBookingTimeGap);
            minute = calendar.get(Calendar.MINUTE);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            /*
            * current hour and min
            * */
            for (i = 0; i < hourValues.length; i++) {
                if (selectedHour == null) {
                    if (hour == 0) {
                        if (i == 0) {
                            selectedHour = hourValues[i];
                            npHours.setValue(i);
                        }
                    } else if (i == hour) {
                        selectedHour = hourValues[i];
                        npHours.setValue(i);
                    }
                } else if (i == Integer.parseInt(selectedHour)) {
                    npHours.setValue(i);
                }
            }

            // Minutes follow the same rule: the computed minute when none was passed in, otherwise
            // the parsed passed-in minute.
            for (i = 0; i < mintValues.length; i++) {
                if (selectMint == null) {
                    if (i == minute) {
                        selectMint = mintValues[i];
                        npMint.setValue(i);
                    }
                } else if (i == Integer.parseInt(selectMint)) {
                    npMint.setValue(i);
                }
            }
            /*
            * for select selected date
            * */
            for (i = 0; i < dateValues.length; i++) {
                if (selectedDate == null) {
                    selectedDate = dateValues[0];
                } else if (CalenderUtils.parseDate(selectedDate, "dd/MM/yy").compareTo(
                        CalenderUtils.parseDate(dateValues[i], "dd/MM/yy")) == 0) {
                    npDate.setValue(i);
                    selectedDate = dateValues[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached last, once the display arrays that onValueChange indexes into are in place.
        setListener();
    }

    private void setListener() {
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        npDate.setOnValueChangedListener(this);
        npHours.setOnValueChangedListener(this);
        npMint.setOnValueChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_btn_cancel:
                // Cancel reports to the subclass before the dialog closes.
                onSuccessCancel();
                dismiss();
                break;
            case R.id.schedule_btn_submit:
                // Date-only mode passes just the dd/MM/yy date; if it is null, submit does
                // nothing.
                if (isNotShowAll) {
                    if (selectedDate != null) {
                        setScheduleDate(selectedDate);
                        dismiss();
                    }
                } else {
                    /**
                     * for return trip
                     * */
                    if (isSchedule) {
                        // Joined as dd/MM/yy, HH:mm so that it matches the pattern given to
                        // changeDateToISOFormat.
                        String selectedLocalDate = selectedDate + ", " + selectedHour + ":" + selectMint;
                        String selectedDateStr = CalenderUtils.changeDateToISOFormat(selectedLocalDate,
                                "dd/MM/yy, HH:mm", false);
                        /*
                        * for compare two dates
                        * */
                        if (CalenderUtils.compareTwoDates(selectedDateStr,
                                createBookingDataObj.getScheduleTimeLocalDate())) {
                            // The passed text ends with an Hrs suffix after the minutes, unlike in
                            // date-only mode.
                            setScheduleDate(selectedDate + ", " + selectedHour + ":" + selectMint + "Hrs");
                            dismiss();
                        } else {
                            Toast.makeText(mContext,
                                    R.string.error_return_time_mustbe_greater_than_the_booking_time,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        /*
                        * date, hour and minute must all be selected
                        * */
                        if (selectedDate != null && selectedHour != null && selectMint != null) {
                            // compareDates receives the joined local time and the gap. When it
                            // returns false, the dialog stays open with a toast asking for a
                            // future pickup time.
                            if (CalenderUtils.compareDates(selectedDate + ", " + selectedHour + ":" + selectMint,
                                    minimumBookingTimeGap)) {
                                setScheduleDate(selectedDate + ", " + selectedHour + ":" + selectMint + "Hrs");
                                dismiss();
                            } else {
                                Toast.makeText(mContext,
                                        R.string.error_please_select_a_pickup_time_in_the_future,
                                        Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Each picker's new index maps straight into its display array, so the stored selection is
        // always the label currently shown.
        switch (picker.getId()) {
            case R.id.schedule_np_date:
                selectedDate = dateValues[newVal];
                break;
            case R.id.schedule_np_hours:
                selectedHour = hourValues[newVal];
                break;
            case R.id.schedule_np_mint:
                selectMint = mintValues[newVal];
                break;
        }
    }

    /**
     * Receives the date alone in date-only mode, or the date and time with an Hrs suffix
     * otherwise; it is called just before dismiss.
     */
    public abstract void setScheduleDate(String date);

    public abstract void onSuccessCancel();
}
