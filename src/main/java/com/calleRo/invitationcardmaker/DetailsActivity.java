/*
 * Collects the invitation text: sender, recipient, venue, date, time and two names held in the Mr
 * and Miss fields. On create, findId either refills the fields from the "Key_Edit_1" preferences
 * or blanks them, depending on RimanHelper.current_event_pos. The date and time fields open
 * pickers instead of the keyboard, and the DatePick and timePickerDialog listeners write formatted
 * text back into them. Next copies all seven values into the "Key" preferences and opens
 * CardDisplayPreviewActivity. Back clears RimanHelper.msg_details and finishes.
 */
package com.calleRo.invitationcardmaker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class DetailsActivity extends AppCompatActivity {
    /**
     * Static so FinalActivity can finish this screen when it leaves the flow; onDestroy clears it.
     */
    public static Activity details_activity = null;
    EditText etFromName, etToName, etVenue, etEventDate, etEventTime, etMr, etMiss;
    TimePickerDialog timepickerdialog;
    /**
     * Current hour (0–23) and minute, read fresh each time the time picker opens and used as its
     * starting time.
     */
    private int CalendarHour, CalendarMinute;
    /**
     * AM/PM suffix chosen by the last onTimeSet call.
     */
    String format;
    Button btnClear, btnNext, btnBack;
    Calendar calendar;
    Animation animation;
    LinearLayout layDetails;
    int festNo;
    SharedPreferences pref;
    Typeface typeface;
    TextView tvTitle;
    /**
     * In-memory copies of the seven field values, loaded in findId and refreshed from the fields
     * each time Next is pressed.
     */
    String name_edit, recipient_edit, venue_edit, date_edit, time_edit, strMr, strMiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        findId();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);

                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the values are already in "Key" when the preview activity starts
                // on the next line.
                SharedPreferences.Editor edt = getSharedPreferences("Key", MODE_PRIVATE).edit();
                edt.putString("name", etFromName.getText().toString());
                edt.putString("recipient", etToName.getText().toString());
                edt.putString("venue", etVenue.getText().toString());
                edt.putString("date", etEventDate.getText().toString());
                edt.putString("time", etEventTime.getText().toString());
                edt.putString("mr", etMr.getText().toString());
                edt.putString("miss", etMiss.getText().toString());
                edt.apply();

                name_edit = etFromName.getText().toString();
                recipient_edit = etToName.getText().toString();
                venue_edit = etVenue.getText().toString();
                date_edit = etEventDate.getText().toString();
                time_edit = etEventTime.getText().toString();
                strMr = etMr.getText().toString();
                strMiss = etMiss.getText().toString();

                startActivity(new Intent(DetailsActivity.this, CardDisplayPreviewActivity.class));
            }
        });

        etEventDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the first tap the field can no longer take focus, so later taps only open
                // the picker and its text comes only from DatePick; the keyboard that the first
                // tap may have raised is hidden here.
                etEventDate.setFocusable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etEventDate.getWindowToken(), 0);

                // The picker always opens on today's date rather than on the date already in the
                // field.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datepicker = new DatePickerDialog(DetailsActivity.this, new DatePick(),
                        mYear, mMonth, mDay);
                datepicker.show();
            }
        });

        etEventTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etEventTime.setFocusable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etEventTime.getWindowToken(), 0);
                time_pic();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);

                // Clears only the on-screen fields; values already saved in the "Key" or
                // "Key_Edit_1" preferences are left as they are.
                etFromName.setText("");
                etToName.setText("");
                etVenue.setText("");
                etEventDate.setText("");
                etEventTime.setText("");
                etMr.setText("");
                etMiss.setText("");
                etFromName.requestFocus();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                // msg_details is cleared before leaving, so the message chosen earlier does not
                // carry over to the next time through this screen.
                RimanHelper.msg_details = null;
                BackScreen();
            }
        });

    }


    private void findId() {
        // findId also registers the static reference and assigns every view, so onCreate must call
        // it before attaching any listener.
        details_activity = this;
        animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB_title.ttf");
        tvTitle = findViewById(R.id.tvTitle);

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        etFromName = findViewById(R.id.etFromName);
        etToName = findViewById(R.id.etToName);
        etVenue = findViewById(R.id.etVenue);
        etEventDate = findViewById(R.id.etEventDate);
        etEventTime = findViewById(R.id.etEventTime);
        etMr = findViewById(R.id.etMr);
        etMiss = findViewById(R.id.etMiss);
        btnClear = findViewById(R.id.btnClear);
        btnNext = findViewById(R.id.btnNext);
        btnBack = findViewById(R.id.btnBack);

        layDetails = findViewById(R.id.layDetails);

        Typeface tfDetails = Typeface.createFromAsset(getAssets(), "fonts/fill_details.ttf");
        etFromName.setTypeface(tfDetails);
        etToName.setTypeface(tfDetails);
        etVenue.setTypeface(tfDetails);
        etEventDate.setTypeface(tfDetails);
        etEventTime.setTypeface(tfDetails);
        etMr.setTypeface(tfDetails);
        etMiss.setTypeface(tfDetails);


        // The default is festNo's own value, which is still the int default 0 at this point, so a
        // missing "text" key yields 0.
        festNo = getSharedPreferences("Key1", MODE_PRIVATE).getInt("text", festNo);

        // Position 0 restores the saved "Key_Edit_1" values, each defaulting to an empty string,
        // and position 1 blanks every field; any other position leaves the fields as the layout
        // defines them.
        if (RimanHelper.current_event_pos == 0) {
            SharedPreferences sp = getSharedPreferences("Key_Edit_1", MODE_PRIVATE);
            name_edit = sp.getString("name_1_1", "");
            recipient_edit = sp.getString("recipient_1_1", "");
            venue_edit = sp.getString("venue_1_1", "");
            date_edit = sp.getString("date_1_1", "");
            time_edit = sp.getString("time_1_1", "");
            strMr = sp.getString("mr_1_1", "");
            strMiss = sp.getString("miss_1_1", "");

            //show the saved data
            etFromName.setText(name_edit);
            etToName.setText(recipient_edit);
            etVenue.setText(venue_edit);
            etEventDate.setText(date_edit);
            etEventTime.setText(time_edit);
            etMr.setText(strMr);
            etMiss.setText(strMiss);
        } else if (RimanHelper.current_event_pos == 1) {
            name_edit = "";
            recipient_edit = "";
            venue_edit = "";
            date_edit = "";
            time_edit = "";
            strMr = "";
            strMiss = "";

            etFromName.setText(name_edit);
            etToName.setText(recipient_edit);
            etVenue.setText(venue_edit);
            etEventDate.setText(date_edit);
            etEventTime.setText(time_edit);
            etMr.setText(strMr);
            etMiss.setText(strMiss);
        }
    }

    private void time_pic() {
        calendar = Calendar.getInstance();
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        // The final false selects 12-hour display in the dialog; the result still arrives as a
        // 24-hour hourOfDay and is converted in onTimeSet.
        timepickerdialog = new TimePickerDialog(DetailsActivity.this, new timePickerDialog(), CalendarHour, CalendarMinute, false);
        timepickerdialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity, and BackScreen calls finish again on
        // the same instance.
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (details_activity == this) {
            details_activity = null;
        }
        super.onDestroy();
    }


    /**
     * Converts the picker's 24-hour result to 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, 13–23
     * lose 12 and become PM, and 1–11 stay AM. For example, 14:05 gives "2:05PM" and 0:30 gives
     * "12:30AM".
     */
    class timePickerDialog implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            if (hourOfDay == 0) {
                hourOfDay += 12;
                format = "AM";
            } else if (hourOfDay == 12) {
                format = "PM";
            } else if (hourOfDay > 12) {
                hourOfDay -= 12;
                format = "PM";
            } else {
                format = "AM";
            }
            // Only the minute is zero-padded, and the suffix follows with no space, so 9:07 in the
            // morning reads "9:07AM".
            etEventTime.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute + format);
        }
    }

    class DatePick implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datepicker, int selectedyear,
                              int selectedmonth, int selectedday) {

            // The month is 0-based, so 1 is added, and nothing is zero-padded: day 5 with month
            // index 2 gives "5/3/" followed by the year.
            etEventDate.setText(selectedday + "/" + (selectedmonth + 1) + "/"
                    + selectedyear);
        }
    }
}
