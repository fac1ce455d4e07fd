/*
 * Shows a form for adding or editing one doctor appointment for the active child, and lets the
 * user cycle through children in an info bar. On start, onActivityCreated runs these steps in
 * order: getBabyInfo loads the active child into the MyApplication state, babyInfoBar shows that
 * child, variableInitializer fills the form and wires the buttons, and setGenderBackground colours
 * the views. The child and the row being edited are shared through MyApplication. Saving writes
 * one row to tblActivity through DBHelper_Activity and one row to tblMeasurements through
 * DBHelper_Baby, then returns to the "lvl1" back-stack entry. A banner ad is created in code and
 * follows the fragment's resume, pause and destroy calls.
 */
package com.evnevel;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The fields are shared by the lifecycle methods and the anonymous listeners. Most are view
 * references looked up on the activity; the rest hold the active child, the time string that is
 * saved, and the measurement row to update.
 */
public class doctorForm extends Fragment {

    /**
     * Reused by getBabyInfo and variableInitializer for single-row lookups; each closes it before
     * its database is closed.
     */
    Cursor c;
    /**
     * 0 means no child is selected. The info bar then shows the add-baby message, and save refuses
     * to write.
     */
    int activeBaby = 0;
    int activeGender = 0;
    /**
     * Row count of the last tblBaby lookup in getBabyInfo.
     */
    int dbCount = 0;
    /**
     * _id of the tblMeasurements row that matches the edited appointment's child and date. It
     * stays 0 when there is none, so the update at save matches no row and an insert follows.
     */
    int mID = 0;
    RelativeLayout layoutBabyDetails;
    LinearLayout layoutBabyName;
    LinearLayout layoutBabyAge;
    LinearLayout layoutMeasurements;
    ImageView imgBaby;
    TextView txtBabyName;
    TextView txtBabyAge;
    TextView txtAddBabyMessage;
    ImageView arrowLeft;
    ImageView arrowRight;
    RelativeLayout layoutDoctorForm;
    LinearLayout layoutBabyInfoBar;
    Button btnApptDate;
    Button btnApptTime;
    Button btnSaveAppt;

    EditText txtNotes;
    EditText txtWeight_lbs;
    EditText txtWeight_oz;
    EditText txtHeight_in;
    EditText txtHeadSize_cm;
    /**
     * The time string written to actStartTime. It is built by createTimeString or read back from
     * the database, while the time button shows a separately formatted copy.
     */
    String unFormatStartTime;
    String selectedTime;

    /**
     * Staging values for the tblActivity columns. Save assigns only type, description, start date,
     * start time and notes; the end date, end time, amount, duration and measure stay null, so
     * they are written as NULL.
     */
    String actType = null;
    String actDesc = null;
    String actStartDate = null;
    String actStartTime = null;
    String actEndDate = null;
    String actEndTime = null;
    String actDuration = null;
    String actAmount = null;
    String actMeasure = null;
    String actNotes = null;
    /**
     * Dates are stored and queried in dbFormat but shown on the date button in frmFormat.
     * convertDate turns the button text back into dbFormat, so anything that sets that text must
     * use frmFormat.
     */
    String dbFormat = "yyyy-MM-dd";
    String frmFormat = "EEE, MMM dd, yyyy";

    private AdView adView;

    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    /**
     * Only inflates the layout. attachToRoot is false because the fragment manager attaches the
     * view itself. All view lookups wait for onActivityCreated, since they go through
     * getActivity().findViewById.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the view from the XML layout
        View rootView = inflater.inflate(R.layout.doctor_form, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        //Set Action Bar title
        getActivity().setTitle("Doctor Appointments");

        //Show icon in action bar
        getActivity().getActionBar().setIcon(R.drawable.icon_doctor);


        // The order matters. variableInitializer's measurement lookup uses the activeBaby that
        // getBabyInfo sets, and both babyInfoBar and setGenderBackground read the child details
        // that getBabyInfo stores in MyApplication.
        getBabyInfo();
        babyInfoBar();
        variableInitializer();
        setGenderBackground();

        //Ad code
        //Create the adView
        adView = new AdView(getActivity());
        // The size and ad unit id must be set before loadAd is called; SMART_BANNER sizes the
        // banner to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        //Reference the parent layout and add the adView
        LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.layoutAdView);
        // The banner goes into the layoutAdView container rather than being declared in the form's
        // XML.
        layout.addView(adView);

        //Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        // Emulator
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();

        // Loading is asynchronous, so the form is usable before any ad arrives.
        adView.loadAd(adRequest);
        //End Ad code
    }

    //Ad code
    /** Called when returning to the fragment */
    @Override
    public void onResume() {
        // Each ad lifecycle call checks for null because adView only exists once onActivityCreated
        // has run.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called when leaving the fragment */
    @Override
    public void onPause() {
        // Pauses the ad before the fragment itself pauses.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called before the fragment is destroyed */
    @Override
    public void onDestroy() {
        // Releases the ad view before the fragment is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    //End Ad code

    private void variableInitializer(){
        //Get ID of row that is passed in (if any)
        int currentID = ((MyApplication) getActivity().getApplication()).getCurrentID();

        // Used only as the default date for a new entry.
        Date now = new Date();
        // frmFormat, because save and the measurement lookup convert the button text back with it.
        // Locale.US keeps day and month names parseable in any device language.
        SimpleDateFormat sdf = new SimpleDateFormat(frmFormat, Locale.US);
        // Reads the time button back as a 12-hour clock with an AM/PM marker. For example, "02:30
        // PM" gives HOUR_OF_DAY 14 and MINUTE 30; the date part of the parse result is ignored.
        SimpleDateFormat timeCalcFormat = new SimpleDateFormat("hh:mm a", Locale.US);

        //Get current time
        final Calendar mCurrentTime = Calendar.getInstance();
        int currentHour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int currentMinute = mCurrentTime.get(Calendar.MINUTE);

        // For a new entry both strings come from the current clock. The raw one is what gets
        // saved, and the formatted one is what the button shows.
        unFormatStartTime = helpfulMethods.createTimeString(currentHour, currentMinute);
        String selectedStartTime = helpfulMethods.setTimeFormat(currentHour, currentMinute);

        //Get references
        btnApptDate = (Button) getActivity().findViewById(R.id.btnApptDate);
        btnApptTime = (Button) getActivity().findViewById(R.id.btnApptTime);
        btnSaveAppt = (Button) getActivity().findViewById(R.id.btnSaveAppt);
        txtNotes = (EditText) getActivity().findViewById(R.id.txtNotes);
        txtWeight_lbs = (EditText) getActivity().findViewById(R.id.txtWeight_lbs);
        txtWeight_oz = (EditText) getActivity().findViewById(R.id.txtWeight_oz);
        txtHeight_in = (EditText) getActivity().findViewById(R.id.txtHeight_in);
        txtHeadSize_cm = (EditText) getActivity().findViewById(R.id.txtHeadSize_cm);

        //Check if ID passed in > 0, if yes, get row information and fill in corresponding info
        if (currentID > 0){
            DBHelper_Activity dbHelperAct = new DBHelper_Activity(getActivity());
            SQLiteDatabase dbAct = dbHelperAct.getReadableDatabase();

            //Get selected record
            c = dbAct.rawQuery("SELECT * FROM tblActivity WHERE _id=?", new String[]{String.valueOf(currentID)});
            c.moveToFirst();
            // Keeps the stored time as it is, so saving without opening the time picker writes it
            // back unchanged.
            unFormatStartTime = c.getString(c.getColumnIndex("actStartTime"));

            //Format Date and Time strings
            btnApptDate.setText(helpfulMethods.convertDate(c.getString(c.getColumnIndex("actStartDate")), dbFormat, frmFormat));
            btnApptTime.setText(helpfulMethods.convertTimeString(unFormatStartTime));

            //Notes
            txtNotes.setText(c.getString(c.getColumnIndex("actNotes")));

            // The activity database is closed before the child database is opened; the two use
            // separate helpers.
            c.close();
            dbAct.close();
            dbHelperAct.close();

            //Get measurement information for specified date
            //First, get Database information
            DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Reset so the id of an earlier lookup cannot reach the update at save.
            mID = 0;

            //Convert date to db format
            String measureDate = helpfulMethods.convertDate(btnApptDate.getText().toString(), frmFormat, dbFormat);

            // Matches on the same child and date pair that save writes, so reopening an
            // appointment finds the measurements saved with it.
            String sqlMeasureQuery = "SELECT * FROM tblMeasurements WHERE mbabyID=" + activeBaby + " AND mDate='" + measureDate + "'";
            Cursor activeBabyMeasure = db.rawQuery(sqlMeasureQuery, null);
            activeBabyMeasure. moveToFirst();

            //If record exists, set details
            if (activeBabyMeasure != null && activeBabyMeasure.moveToFirst()){
                //Get ID - Used for updates if needed
                mID = activeBabyMeasure.getInt(activeBabyMeasure.getColumnIndex("_id"));
                txtHeight_in.setText(activeBabyMeasure.getString(activeBabyMeasure.getColumnIndex("heightIn")));
                txtWeight_lbs.setText(activeBabyMeasure.getString(activeBabyMeasure.getColumnIndex("weightLb")));
                txtWeight_oz.setText(activeBabyMeasure.getString(activeBabyMeasure.getColumnIndex("weightOz")));
                txtHeadSize_cm.setText(activeBabyMeasure.getString(activeBabyMeasure.getColumnIndex("headSize")));
            }

            activeBabyMeasure.close();
            db.close();
            dbHelper.close();
        }else{
            // A new entry defaults to today's date and the current time.
            btnApptDate.setText(sdf.format(now));
            btnApptTime.setText(selectedStartTime);
        }

        //Date Entered Button Click Event
        btnApptDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //The getInstance of the Calendar() will pull current day/year.  In the
                //event that the user has already selected a date, then use the selected
                //date's information.
                final Calendar mCurrentDate = Calendar.getInstance();

                try {
                    mCurrentDate.setTime(sdf.parse(btnApptDate.getText().toString()));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                int mYear = mCurrentDate.get(Calendar.YEAR);
                int mMonth = mCurrentDate.get(Calendar.MONTH);
                int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);

                // Calendar and DatePicker both count months from 0, so the values pass through
                // without shifting. The result is formatted with sdf so the button keeps frmFormat
                // for save's conversion.
                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        mCurrentDate.set(Calendar.YEAR, selectedYear);
                        mCurrentDate.set(Calendar.MONTH, selectedMonth);
                        mCurrentDate.set(Calendar.DAY_OF_MONTH, selectedDay);
                        btnApptDate.setText(sdf.format(mCurrentDate.getTime()));
                    }
                }, mYear, mMonth, mDay);

                mDatePicker.setTitle("Select date");
                mDatePicker.show();
            }
        });

        //Time Entered Button Click Event
        btnApptTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the current time. If the button text does not parse, the picker
                // opens at the current time instead.
                final Calendar mCurrentTime = Calendar.getInstance();

                //The getInstance of the Calendar() will pull current time.  In the
                //event that the user has already selected a Time, then use the selected
                //time's information.

                try {
                    mCurrentTime.setTime(timeCalcFormat.parse(btnApptTime.getText().toString()));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mCurrentTime.get(Calendar.MINUTE);

                // The false argument gives a 12-hour picker. onTimeSet updates the raw string that
                // is saved as well as the displayed text, so the two stay in step.
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        unFormatStartTime = helpfulMethods.createTimeString(selectedHour, selectedMinute);
                        selectedTime = helpfulMethods.setTimeFormat(selectedHour, selectedMinute);
                        btnApptTime.setText(selectedTime);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select time");
                mTimePicker.show();
            }
        });

        //Save the doctor appointment entry
        btnSaveAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Checking to see if a baby is currently selected.
                //If one is not selected, do not allow user to save data
                //and notify them that a baby needs to be added/selected.
                if (activeBaby == 0){
                    Toast.makeText(getActivity(), "A child must be selected to save entry.", Toast.LENGTH_LONG).show();
                }else{
                    //Get date selected, convert date for background processing
                    actType = "8";
                    actDesc = "Doctor Appointment";
                    // Converts the displayed date back to dbFormat. The same value is handed to
                    // MyApplication through setPgDate.
                    actStartDate = helpfulMethods.convertDate(btnApptDate.getText().toString(), frmFormat, dbFormat);
                    ((MyApplication) getActivity().getApplication()).setPgDate(actStartDate);
                    // The raw time string is saved, not the formatted button text.
                    actStartTime = unFormatStartTime;
                    actNotes = txtNotes.getText().toString();

                    DBHelper_Activity dbHelper = new DBHelper_Activity(getActivity());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("babyID", activeBaby);
                    values.put("actType", actType);
                    values.put("actDesc", actDesc);
                    values.put("actStartDate", actStartDate);
                    values.put("actStartTime", actStartTime);
                    values.put("actEndDate", actEndDate);
                    values.put("actEndTime", actEndTime);
                    values.put("actAmount", actAmount);
                    values.put("actDuration", actDuration);
                    values.put("actMeasure", actMeasure);
                    values.put("actNotes", actNotes);

                    // With currentID 0 a new row is inserted; otherwise the row with that _id is
                    // overwritten and keeps its id.
                    if (currentID == 0){
                        //Insert record
                        db.insert("tblActivity", null, values);
                    }else{
                        //Update record based on record ID
                        db.update("tblActivity", values, "_id=" + currentID, null);
                    }

                    // Closed before the child database is opened for the measurement write.
                    db.close();
                    dbHelper.close();

                    txtWeight_lbs = (EditText) getActivity().findViewById(R.id.txtWeight_lbs);
                    txtWeight_oz = (EditText) getActivity().findViewById(R.id.txtWeight_oz);
                    txtHeight_in = (EditText) getActivity().findViewById(R.id.txtHeight_in);
                    txtHeadSize_cm = (EditText) getActivity().findViewById(R.id.txtHeadSize_cm);

                    // Measurements are stored as the fields' text, which is an empty string when a
                    // field is blank. When an existing row is updated, it also takes the date now
                    // selected, even if that differs from the date it was found under.
                    ContentValues mValues = new ContentValues();
                    mValues.put("mbabyID", activeBaby);
                    mValues.put("mDate", actStartDate);
                    mValues.put("heightIn", txtHeight_in.getText().toString());
                    mValues.put("weightLb", txtWeight_lbs.getText().toString());
                    mValues.put("weightOz", txtWeight_oz.getText().toString());
                    mValues.put("headSize", txtHeadSize_cm.getText().toString());

                    //Now, inserting the data into the tblMeasurements table
                    DBHelper_Baby dbHelperBaby = new DBHelper_Baby(getActivity());
                    SQLiteDatabase dbBaby = dbHelperBaby.getWritableDatabase();

                    // A new appointment always adds a measurement row, even when the fields are
                    // empty. Editing updates the row found by mID, or adds one when there is none.
                    if (currentID == 0){
                        //Insert record
                        dbBaby.insert("tblMeasurements", null, mValues);
                        Toast.makeText(getActivity(), "Doctor Appointment was successfully added!", Toast.LENGTH_LONG).show();
                    }else{
                        //Update record based on record ID; with no row for that date (mID 0) add one
                        if (dbBaby.update("tblMeasurements", mValues, "_ID=" + mID, null) == 0)
                            dbBaby.insert("tblMeasurements", null, mValues);
                        // The same message is shown whether the measurement row was updated or
                        // newly inserted.
                        Toast.makeText(getActivity(), "Doctor Appointment was successfully updated!", Toast.LENGTH_LONG).show();
                    }

                    dbBaby.close();
                    dbHelperBaby.close();

                    //Reset all values
                    actType = "0";
                    actDesc = null;
                    actStartDate = null;
                    actStartTime = null;
                    actEndDate = null;
                    actEndTime = null;
                    actDuration = null;
                    actAmount = null;
                    actMeasure = null;
                    actNotes = null;

                    // Flag 0 keeps the "lvl1" entry and pops only the entries above it, which
                    // closes this form.
                    getFragmentManager().popBackStack("lvl1", 0);
                }
            }
        });
    }

    /**
     * Looks up its own views, so it still works when displayBabyInfo calls it before
     * variableInitializer has found them.
     */
    private void setGenderBackground(){
        //Get references
        btnApptDate = (Button) getActivity().findViewById(R.id.btnApptDate);
        btnApptTime = (Button) getActivity().findViewById(R.id.btnApptTime);
        txtNotes = (EditText) getActivity().findViewById(R.id.txtNotes);
        layoutDoctorForm = (RelativeLayout) getActivity().findViewById(R.id.layoutDoctorForm);
        layoutMeasurements = (LinearLayout) getActivity().findViewById(R.id.layoutMeasurements);

        // Reads the gender from MyApplication, so it reflects whatever getBabyInfo, getPrevBaby or
        // getNextBaby last stored.
        activeGender = ((MyApplication) getActivity().getApplication()).getActiveBabyGender();

        // Gender 1 picks the pink and girl drawables; any other value, including 0, picks the blue
        // and boy drawables.
        if (activeGender == 1){
            btnApptDate.setBackgroundResource(R.drawable.btn_pink);
            btnApptTime.setBackgroundResource(R.drawable.btn_pink);
            txtNotes.setBackgroundResource(R.drawable.border_only_girl);
            layoutMeasurements.setBackgroundResource(R.drawable.border_only_girl);
            layoutDoctorForm.setBackgroundResource(R.drawable.border_girl);
        }else{
            btnApptDate.setBackgroundResource(R.drawable.btn_blue);
            btnApptTime.setBackgroundResource(R.drawable.btn_blue);
            txtNotes.setBackgroundResource(R.drawable.border_only_boy);
            layoutMeasurements.setBackgroundResource(R.drawable.border_only_boy);
            layoutDoctorForm.setBackgroundResource(R.drawable.border_boy);
        }
    }

    /**
     * Refreshes the MyApplication child details from tblBaby for the stored child id, so the info
     * bar and colours match the database.
     */
    private void getBabyInfo(){
        //Clean up memory
        System.gc();

        // The child id comes from MyApplication.
        activeBaby = ((MyApplication) getActivity().getApplication()).getActiveBabyID();

        if (activeBaby > 0){
            //Get Database information
            DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            //Get selected record
            c = db.rawQuery("SELECT * FROM tblBaby WHERE babyID = ?", new String[]{String.valueOf(activeBaby)});
            c.moveToFirst();
            dbCount = c.getCount();

            // If no row matches, MyApplication is left as it was while activeBaby keeps the id
            // that was not found.
            if (c.getCount() > 0){
                ((MyApplication) getActivity().getApplication()).setActiveBabyID(c.getInt(c.getColumnIndex("babyID")));
                ((MyApplication) getActivity().getApplication()).setActiveBabyName(c.getString(c.getColumnIndex("babyName")));
                // The age text is computed from the stored date of birth each time, not read from
                // a stored value.
                String activeBabyAge = helpfulMethods.calcAge(c.getString(c.getColumnIndex("babyDOB")));
                ((MyApplication) getActivity().getApplication()).setActiveBabyAge(activeBabyAge);
                ((MyApplication) getActivity().getApplication()).setActiveBabyGender(c.getInt(c.getColumnIndex("babyGender")));
                ((MyApplication) getActivity().getApplication()).setActiveBabyImgPath(c.getString(c.getColumnIndex("babyImagePath")));
            }

            c.close();
            db.close();
            dbHelper.close();
        }else{
            ((MyApplication) getActivity().getApplication()).setActiveBabyID(0);
        }
    }

    /**
     * Wires the info bar so swipes and arrows move through the children in babyID order. The
     * position after the last child and before the first is the add-baby message.
     */
    public void babyInfoBar(){
        layoutBabyDetails = (RelativeLayout) getActivity().findViewById(R.id.layoutBabyDetails);
        layoutBabyInfoBar = (LinearLayout) getActivity().findViewById(R.id.layoutBabyDetailInfo);
        layoutBabyInfoBar.setOnTouchListener(new OnSwipeTouchListener() {

            // Vertical swipes do nothing. A right swipe acts like the right arrow and a left swipe
            // like the left arrow.
            public void onSwipeTop() {
            }
            public void onSwipeRight() {
                getNextBaby();
                displayBabyInfo(activeBaby);
            }
            public void onSwipeLeft() {
                getPrevBaby();
                displayBabyInfo(activeBaby);
            }
            public void onSwipeBottom() {
            }
        });


        arrowLeft = (ImageView) getActivity().findViewById(R.id.imgLeftArrow);
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrevBaby();
                displayBabyInfo(activeBaby);
            }
        });

        arrowRight = (ImageView) getActivity().findViewById(R.id.imgRightArrow);
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNextBaby();
                displayBabyInfo(activeBaby);
            }
        });

        //txtAddBabyMessage
        txtAddBabyMessage = (TextView) getActivity().findViewById(R.id.txtAddBabyMessage);
        txtAddBabyMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Queues a pop back to "lvl0" that keeps that entry, then shows the child entry
                // form on top of it under the "lvl1" name.
                Fragment fragment = new baby_entry_form();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                fm.popBackStack("lvl0", 0);
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack("lvl1");
                transaction.commit();
            }
        });

        // Read again from MyApplication because getBabyInfo may have changed the stored id to 0.
        activeBaby = ((MyApplication) getActivity().getApplication()).getActiveBabyID();
        displayBabyInfo(activeBaby);
    }

    /**
     * Steps back one child, with wraparound through 0. For babyIDs 3, 5 and 9: 9→5, 5→3, 3→0
     * (add-baby message), and 0→9.
     */
    public void getPrevBaby(){
        //Get Database information
        DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        //Get selected record
        String sqlActBabyQuery = "SELECT * FROM tblBaby ORDER BY babyID";
        Cursor actBabyC = db.rawQuery(sqlActBabyQuery, null);
        actBabyC.moveToFirst();


        // From the add-baby position this wraps to the highest babyID; with an empty table
        // activeBaby stays 0.
        if (activeBaby == 0){
            //If no baby currently selected, let's move to the last record in the table
            if (actBabyC.getCount() > 0){
                actBabyC.moveToLast();
                activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
            }
        }else if (actBabyC != null && actBabyC.moveToFirst()){
            if (actBabyC.getCount() != 0){
                //Scroll to active baby in dB
                for(int i = 0; i < actBabyC.getCount(); i++){
                    //Stop once the active baby is reached
                    if(actBabyC.getInt(actBabyC.getColumnIndex("babyID")) == activeBaby){
                        break;
                    }else{
                        actBabyC.moveToNext();
                    }
                }

                //Check if current baby is the first one and set previous index if not
                if (actBabyC.isFirst()){
                    activeBaby = 0;
                }else{
                    actBabyC.moveToPrevious();
                    activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
                }
            }
        }else{
            activeBaby = 0;
        }


        // Child details are copied to MyApplication only when a child was chosen. For 0,
        // displayBabyInfo stores the id.
        if (activeBaby != 0){
            ((MyApplication) getActivity().getApplication()).setActiveBabyID(activeBaby);
            ((MyApplication) getActivity().getApplication()).setActiveBabyName(actBabyC.getString(actBabyC.getColumnIndex("babyName")));
            String bAge = helpfulMethods.calcAge(actBabyC.getString(actBabyC.getColumnIndex("babyDOB")));
            ((MyApplication) getActivity().getApplication()).setActiveBabyAge(bAge);
            ((MyApplication) getActivity().getApplication()).setActiveBabyImgPath(actBabyC.getString(actBabyC.getColumnIndex("babyImagePath")));
            ((MyApplication) getActivity().getApplication()).setActiveBabyGender(actBabyC.getInt(actBabyC.getColumnIndex("babyGender")));
        }

        actBabyC.close();
        db.close();
        dbHelper.close();
    }

    /**
     * Steps forward one child, with wraparound through 0. For babyIDs 3, 5 and 9: 0→3, 3→5, 5→9,
     * and 9→0 (add-baby message).
     */
    public void getNextBaby(){
        //Get Database information
        DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        //Get selected record
        String sqlActBabyQuery = "SELECT * FROM tblBaby ORDER BY babyID";
        Cursor actBabyC = db.rawQuery(sqlActBabyQuery, null);
        actBabyC.moveToFirst();


        if (activeBaby == 0){
            //If no baby currently selected, let's move to the first record in the table
            if (actBabyC.getCount() > 0){
                actBabyC.moveToFirst();
                activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
            }
        }else if (actBabyC != null && actBabyC.moveToFirst()){
            if (actBabyC.getCount() != 0){
                //Scroll to active baby in dB
                for(int i = 0; i < actBabyC.getCount(); i++){
                    if(actBabyC.getInt(actBabyC.getColumnIndex("babyID")) == activeBaby){
                        break;
                    }else{
                        actBabyC.moveToNext();
                    }
                }

                //Check if current baby is the last one, or not found, and set activeBaby = 0 which is the add baby form
                if (actBabyC.isLast() || actBabyC.isAfterLast()){
                    activeBaby = 0;
                }else{
                    actBabyC.moveToNext();
                    activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
                }
            }
        }else{
            activeBaby = 0;
        }


        if (activeBaby != 0){
            ((MyApplication) getActivity().getApplication()).setActiveBabyID(activeBaby);
            ((MyApplication) getActivity().getApplication()).setActiveBabyName(actBabyC.getString(actBabyC.getColumnIndex("babyName")));
            String bAge = helpfulMethods.calcAge(actBabyC.getString(actBabyC.getColumnIndex("babyDOB")));
            ((MyApplication) getActivity().getApplication()).setActiveBabyAge(bAge);
            ((MyApplication) getActivity().getApplication()).setActiveBabyImgPath(actBabyC.getString(actBabyC.getColumnIndex("babyImagePath")));
            ((MyApplication) getActivity().getApplication()).setActiveBabyGender(actBabyC.getInt(actBabyC.getColumnIndex("babyGender")));
        }

        actBabyC.close();
        db.close();
        dbHelper.close();
    }

    /**
     * Shows either the child's name, age and picture or, for an id of 0 or below, only the
     * add-baby message. The parameter hides the field of the same name.
     */
    private void displayBabyInfo(int activeBaby){
        //Get references
        txtAddBabyMessage = (TextView) getActivity().findViewById(R.id.txtAddBabyMessage);
        txtBabyName = (TextView) getActivity().findViewById(R.id.txtBabyName);
        txtBabyAge = (TextView) getActivity().findViewById(R.id.txtBabyAge);
        layoutBabyName = (LinearLayout) getActivity().findViewById(R.id.layoutBabyName);
        layoutBabyAge = (LinearLayout) getActivity().findViewById(R.id.layoutBabyAge);
        imgBaby = (ImageView) getActivity().findViewById(R.id.imgBaby);
        // The picture is square, with both sides set from the babyimagedimen dimension.
        int picHeight = (int) getResources().getDimension(R.dimen.babyimagedimen);
        int picWidth = picHeight;

        //Set placeholder image
        imgBaby.setImageBitmap(helpfulMethods.decodeSampledBitmapFromResource(getResources(), R.drawable.icon_managebaby, picWidth, picHeight));

        if (activeBaby > 0){
            //Baby exists, set Textviews accordingly
            layoutBabyName.setVisibility(View.VISIBLE);
            layoutBabyAge.setVisibility(View.VISIBLE);
            imgBaby.setVisibility(View.VISIBLE);
            txtAddBabyMessage.setVisibility(View.GONE);

            txtBabyName.setText(((MyApplication) getActivity().getApplication()).getActiveBabyName());
            txtBabyAge.setText(((MyApplication) getActivity().getApplication()).getActiveBabyAge());

            //Set active baby image
            if (((MyApplication) getActivity().getApplication()).getActiveBabyImgPath() != null){
                File imgFile = new File(((MyApplication) getActivity().getApplication()).getActiveBabyImgPath());
                if (imgFile.exists()) {
                    imgBaby.setImageBitmap(helpfulMethods.decodeSampledBitmapFromFile(imgFile.getAbsolutePath(), picWidth, picHeight));
                }
            }
        }else{
            //Baby does not exist, show Add Baby message
            layoutBabyName.setVisibility(View.GONE);
            layoutBabyAge.setVisibility(View.GONE);
            imgBaby.setVisibility(View.GONE);
            txtAddBabyMessage.setVisibility(View.VISIBLE);
        }

        ((MyApplication) getActivity().getApplication()).setActiveBabyID(activeBaby);
        setGenderBackground();
    }
}
