/*
 * Records one baby activity: a fragment whose form fits the activity kind from MyApplication's
 * page location. When editing, the form is filled from a tblActivity row; when adding, it uses the
 * page date and the current time. Saving inserts or updates that row. onActivityCreated loads the
 * active baby into MyApplication and the info bar, then variableInitializer binds views and
 * listeners, and a banner ad is added. Date and time pickers recompute the duration text, a
 * Handler loop counts it live on play, and pauseTimer turns it into an end time. Swiping or arrows
 * step through tblBaby rows by babyID and restyle the form by gender.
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
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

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
 * View fields are filled by findViewById on the activity, in several methods and sometimes more
 * than once, so each method that needs a view looks it up again rather than relying on call order.
 * The act* strings are a scratch area that the save handler fills per activity kind and clears
 * after writing.
 */
public class entryForm extends Fragment {

	Button btnStartDate;
	Button btnEndDate;
	Button btnStartTime;
	Button btnEndTime;
	Button btnSubmit;

	ImageView imgStop;
	ImageView imgPause;
	ImageView imgPlay;
	ImageView imgBaby;
	ImageView arrowLeft;
	ImageView arrowRight;

	ImageView btnTimerStopLeft;
	ImageView btnTimerPauseLeft;
	ImageView btnTimerPlayLeft;
	ImageView btnTimerStopRight;
	ImageView btnTimerPauseRight;
	ImageView btnTimerPlayRight;

	ToggleButton btnToggleLeft;
	ToggleButton btnToggleCenter;
	ToggleButton btnToggleRight;

	TextView txtBabyName;
	TextView txtBabyAge;
	TextView txtDuration;
	TextView txtDurationLeft;
	TextView txtDurationRight;
	TextView lbToggle;
	TextView lbDuration;
	TextView lbAutoDetail;
	TextView txtAddBabyMessage;

	LinearLayout layoutBabyName;
	LinearLayout layoutBabyAge;
	LinearLayout layoutStart;
	LinearLayout layoutEnd;
	LinearLayout layoutToggle;
	LinearLayout layoutAutoDetailControls;
	LinearLayout layoutAmount;
	LinearLayout layoutAmt;
	LinearLayout layoutNotes;
	LinearLayout layoutBabyInfoBar;

	RelativeLayout layoutDuration;
	RelativeLayout layoutBabyDetails;
	RelativeLayout layoutEntry;
	RelativeLayout layout_formContainer;

	EditText txtAmount;
	EditText txtNotes;
	AutoCompleteTextView txtAutoCompleteDetail;

	/**
	 * Display text of the last picked time, shared by the time pickers, the stop button and
	 * pauseTimer; it is only a temporary before being copied into a button.
	 */
	String selectedTime;
	/**
	 * Stored forms of the start and end times, written to actStartTime and actEndTime; pauseTimer
	 * parses the start with "HH:mm" and the stop button splits on ":", so both must stay
	 * hour:minute text.
	 */
	String unFormatStartTime;
	String unFormatEndTime;

	Cursor c;
	Spinner spinMeasurement;

	/**
	 * Scratch values for the time pickers: date1 and date2 are the parsed button times and timeDif
	 * is the last computed span in milliseconds, later shown by timeDisplay.
	 */
	Date date1, date2;
	long diff;
	long timeDif;
	/**
	 * 0 means no baby is selected; the save button refuses to write while it is 0, and the baby
	 * navigation uses 0 as the empty slot between the last and first babies.
	 */
	int activeBaby = 0;
	int activeGender = 0;
	int dbCount = 0;
	/**
	 * Column values for one save, set per activity kind by the save switch and cleared after the
	 * database write; the first switch in variableInitializer also puts a display title into
	 * actType, which the save overwrites with the digit string.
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
	 * Each flag is 1 while its button is the active one, and pressing that button again does
	 * nothing; every press sets its own flag to 1 and the other two to 0.
	 */
	int imgStopPtr = 0;
	int imgPausePtr = 0;
	int imgPlayPtr = 0;

	/**
	 * Used only by the play button to read the duration text back as milliseconds.
	 */
	final SimpleDateFormat timerDurationFormat = new SimpleDateFormat(
			"hh:mm:ss:SSS", Locale.US);

	/**
	 * Storage and display date patterns; helpfulMethods.convertDate is called with them in both
	 * orders, database to button when loading and button to database when saving.
	 */
	String dbFormat = "yyyy-MM-dd";
	String frmFormat = "EEE, MMM dd, yyyy";

	/**
	 * Stopwatch state: the displayed time is timeSwapBuff plus (uptime now minus startTime), so
	 * moving startTime earlier by N ms makes the count start at N. SystemClock.uptimeMillis
	 * ignores wall-clock changes but does not advance in deep sleep.
	 */
	private long startTime = 0L;
	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the fragment,
	 * and updateTimerThread runs on that thread when posted.
	 */
	private Handler customHandler = new Handler();
	long timeInMilliseconds = 0L;
	long timeSwapBuff = 0L;
	long updatedTime = 0L;
	long additionalMillis = 0L;

	/**
	 * Built in onActivityCreated, so the lifecycle methods below check it for null before
	 * resuming, pausing or destroying it.
	 */
	private AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.entry_form, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getBabyInfo runs first so MyApplication holds the active baby's name, age, gender and
		// image path before babyInfoBar shows them and setGenderBackground reads the gender.
		super.onActivityCreated(savedInstanceState);

		// sets info about baby into information bar
		getBabyInfo();
		// babyInfoBar calls displayBabyInfo, which calls setGenderBackground before
		// variableInitializer has run; that is why setGenderBackground looks up its own views.
		babyInfoBar();
		// initializes all of the variables/controls from the UI
		variableInitializer();
		// sets the background image for entry form based on gender
		setGenderBackground();

		// SMART_BANNER sizes the banner to the screen width; the ad unit id and the request's test
		// devices are fixed strings.
		adView = new AdView(getActivity());
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		// Add the AdView to its container and build a request.
		LinearLayout layout = (LinearLayout) getActivity().findViewById(
				R.id.layoutAdView);
		// The ad container is looked up on the activity, so the layout for this screen must
		// contain layoutAdView.
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		// Load ads into the adView
		adView.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pauses and resumes the ad with the fragment so it does not keep loading while hidden.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {

		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// A count still running when the form closes ends with it.
		customHandler.removeCallbacks(updateTimerThread);
		// Clears the keep-screen-on flag that the play button sets, since the window outlives this
		// fragment.
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	/**
	 * Binds every form control, picks insert or update mode from MyApplication's current id (0
	 * means a new entry), fills the controls, hides sections by activity kind, and installs all
	 * click and toggle listeners. It looks views up on the activity, so it must run after this
	 * fragment's view is attached, as onActivityCreated ensures.
	 */
	private void variableInitializer() {

		// initializes the variable pageLocation - which activity type is
		// selected for this entry form
		// this variable is used to show the correct set of UI controls based on
		// the activity type selected
		final int page = Integer.parseInt(((MyApplication) getActivity()
				.getApplication()).getPageLocation());
		// initializes the variable _id - either 0 if new entry or id of record
		// for entry to edit data
		// this variable is used to determine if data is to be inserted or
		// updated on the UI forms
		final int currentID = ((MyApplication) getActivity().getApplication())
				.getCurrentID();

		// initializes the date format for showing on each form
		final SimpleDateFormat sdf = new SimpleDateFormat(frmFormat, Locale.US);
		// initializes the time format for showing on each form
		final SimpleDateFormat timeCalcFormat = new SimpleDateFormat("hh:mm a",
				Locale.US);

		// initializes the date time object to the current time
		Calendar mCurrentTime = Calendar.getInstance();
		// HOUR_OF_DAY gives 0 to 23, the form helpfulMethods takes for both the stored and the
		// display time.
		int currentHour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
		int currentMinute = mCurrentTime.get(Calendar.MINUTE);

		// Start and end both default to now, so a new entry begins with a zero-length span and
		// pauseTimer has a start time to add to.
		unFormatStartTime = helpfulMethods.createTimeString(currentHour,
				currentMinute);
		unFormatEndTime = helpfulMethods
				.createTimeString(currentHour, currentMinute);
		// sets the default start and end times
		String selectedStartTime = helpfulMethods.setTimeFormat(currentHour,
				currentMinute);

		// Section layouts are kept so the page switch below can hide whole groups of controls for
		// kinds that do not use them.
		layoutEntry = (RelativeLayout) getActivity().findViewById(
				R.id.layout_entry_form);

		layoutStart = (LinearLayout) getActivity().findViewById(
				R.id.layoutStartDateTimeControls);
		layoutAutoDetailControls = (LinearLayout) getActivity().findViewById(
				R.id.layoutAutoDetailControls);
		layoutDuration = (RelativeLayout) getActivity().findViewById(
				R.id.layoutDurationControls);
		layoutToggle = (LinearLayout) getActivity().findViewById(
				R.id.layoutToggleControls);
		layoutEnd = (LinearLayout) getActivity().findViewById(
				R.id.layoutEndDateTimeControls);
		layoutAmount = (LinearLayout) getActivity().findViewById(
				R.id.layoutAmountControls);
		layoutAmt = (LinearLayout) getActivity().findViewById(
				R.id.layoutAmount);
		layoutNotes = (LinearLayout) getActivity().findViewById(
				R.id.layoutNotesControls);

		lbAutoDetail = (TextView) getActivity()
				.findViewById(R.id.lbAutoDetail);
		lbDuration = (TextView) getActivity().findViewById(R.id.lbDuration);
		btnStartDate = (Button) getActivity().findViewById(R.id.btnStartDate);
		btnEndDate = (Button) getActivity().findViewById(R.id.btnEndDate);
		btnStartTime = (Button) getActivity().findViewById(R.id.btnStartTime);
		btnEndTime = (Button) getActivity().findViewById(R.id.btnEndTime);
		txtDuration = (TextView) getActivity().findViewById(R.id.txtDuration);

		lbToggle = (TextView) getActivity().findViewById(R.id.lbToggle);

		btnToggleLeft = (ToggleButton) getActivity().findViewById(
				R.id.btnToggleLeft);
		btnToggleCenter = (ToggleButton) getActivity().findViewById(
				R.id.btnToggleCenter);
		btnToggleRight = (ToggleButton) getActivity().findViewById(
				R.id.btnToggleRight);
		txtAutoCompleteDetail = (AutoCompleteTextView) getActivity()
				.findViewById(R.id.txtAutoCompleteDetail);
		txtAmount = (EditText) getActivity().findViewById(R.id.txtAmount);
		spinMeasurement = (Spinner) getActivity().findViewById(
				R.id.spinMeasurement);
		txtNotes = (EditText) getActivity().findViewById(R.id.txtNotes);

		// specifies the ArrayAdapter source for the Spinner and applies it to
		// the Spinner
		ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.arrMeasure,
						android.R.layout.simple_spinner_item);
		// The spinner entries come from the arrMeasure array resource; the same adapter is
		// searched later to reselect a stored measure.
		spinAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinMeasurement.setAdapter(spinAdapter);

		// if _id > 0, then we're editing an activity and we need to set all the
		// UI values to the data from the database for viewing
		if (currentID > 0) {

			// Edit mode reads the one tblActivity row with this _id; moveToFirst is not checked,
			// so the id must name an existing row.
			DBHelper_Activity dbHelperAct = new DBHelper_Activity(getActivity());
			SQLiteDatabase dbAct = dbHelperAct.getReadableDatabase();

			c = dbAct.rawQuery("SELECT * FROM tblActivity WHERE _id=?",
					new String[] { String.valueOf(currentID) });
			c.moveToFirst();

			// The raw stored times are kept in the fields so that saving without touching the
			// pickers writes them back unchanged.
			unFormatStartTime = c.getString(c.getColumnIndex("actStartTime"));
			unFormatEndTime = c.getString(c.getColumnIndex("actEndTime"));

			btnStartDate.setText(helpfulMethods.convertDate(
					c.getString(c.getColumnIndex("actStartDate")), dbFormat,
					frmFormat));
			btnStartTime.setText(helpfulMethods
					.convertTimeString(unFormatStartTime));
			// Kinds such as solids, bath, diaper and medicine save a null end date, so the end
			// button falls back to the start date.
			if (c.getString(c.getColumnIndex("actEndDate")) == null) {
				btnEndDate.setText(helpfulMethods.convertDate(
						c.getString(c.getColumnIndex("actStartDate")),
						dbFormat, frmFormat));
			} else {
				btnEndDate.setText(helpfulMethods.convertDate(
						c.getString(c.getColumnIndex("actEndDate")), dbFormat,
						frmFormat));
			}
			if (c.getString(c.getColumnIndex("actEndTime")) == null) {
				// no stored end time, so the end time defaults to the start time
				unFormatEndTime = unFormatStartTime;
				btnEndTime.setText(helpfulMethods
						.convertTimeString(unFormatStartTime));
			} else {
				btnEndTime.setText(helpfulMethods
						.convertTimeString(unFormatEndTime));
			}
			// A null duration shows as "00:00:00", so the play button and start-time picker can
			// still split the text into three numbers.
			if (c.getString(c.getColumnIndex("actDuration")) == null) {
				txtDuration.setText("00:00:00");
			} else {
				txtDuration.setText(c.getString(c
						.getColumnIndex("actDuration")));
			}
			// The stored breast side or diaper reason shows as the checked toggle.
			if ("Breast Feeding - Left".equals(c.getString(c.getColumnIndex("actDesc")))) {
				btnToggleLeft.setChecked(true);
			} else if ("Breast Feeding - Right".equals(c.getString(c.getColumnIndex("actDesc")))) {
				btnToggleRight.setChecked(true);
			} else if ("Diaper Change - Pee".equals(c.getString(c.getColumnIndex("actDesc")))) {
				btnToggleLeft.setChecked(true);
			} else if ("Diaper Change - Both".equals(c.getString(c.getColumnIndex("actDesc")))) {
				btnToggleCenter.setChecked(true);
			} else if ("Diaper Change - Poop".equals(c.getString(c.getColumnIndex("actDesc")))) {
				btnToggleRight.setChecked(true);
			}

			// The description also goes into the hidden autocomplete field for breast and diaper
			// entries; those kinds save from the toggles, so the hidden text is not written.
			txtAutoCompleteDetail.setText(c.getString(c
					.getColumnIndex("actDesc")));
			txtAmount.setText(c.getString(c.getColumnIndex("actAmount")));
			// getPosition finds the stored measure in the arrMeasure list, so the spinner reopens
			// on the unit that was saved.
			spinMeasurement.setSelection(spinAdapter.getPosition(
					c.getString(c.getColumnIndex("actMeasure"))));
			txtNotes.setText(c.getString(c.getColumnIndex("actNotes")));

			// The cursor, database and helper are all closed here; the cursor was read into the
			// controls, so nothing below uses it.
			c.close();
			dbAct.close();
			dbHelperAct.close();

		} else { // otherwise we are adding a new activity so we want to

			// Add mode starts on the page date kept in MyApplication, stored in dbFormat, and
			// shows it on both date buttons.
			String strDate = ((MyApplication) getActivity().getApplication())
					.getPgDate();

			// set the UI values to default values for add feature
			btnStartDate.setText(helpfulMethods.convertDate(strDate, dbFormat,
					frmFormat));
			btnEndDate.setText(helpfulMethods.convertDate(strDate, dbFormat,
					frmFormat));
			// Both time buttons show now in display form, matching the two stored fields set
			// above.
			btnStartTime.setText(selectedStartTime);
			btnEndTime.setText(selectedStartTime);
		}

		// review the pageLocation variable to determine the activity type
		// defaults the UI values to fit the type of activity selected
		switch (page) {
		// Pages 1 to 9 are the entry kinds and match the actType digits the save writes; pages 8
		// to 12 only set the title and icon, so every section stays visible.
		case 1: // bottle feeding
			layoutToggle.setVisibility(View.GONE);
			layoutAutoDetailControls.setVisibility(View.GONE);
			actType = "Bottle";
			getActivity().setTitle(actType);
			getActivity().getActionBar().setIcon(R.drawable.icon_bottle);
			break;
		// Breast feeding hides the centre toggle, leaving a two-way LEFT/RIGHT choice; setTextOn
		// and setTextOff keep the label the same in both states.
		case 2: // breast feeding
			layoutAutoDetailControls.setVisibility(View.GONE);
			layoutAmount.setVisibility(View.GONE);
			actType = "Breast";
			lbToggle.setText("Breast Selection");
			btnToggleCenter.setVisibility(View.GONE);
			btnToggleLeft.setText("LEFT");
			btnToggleLeft.setTextOn("LEFT");
			btnToggleLeft.setTextOff("LEFT");
			btnToggleRight.setText("RIGHT");
			btnToggleRight.setTextOn("RIGHT");
			btnToggleRight.setTextOff("RIGHT");
			getActivity().setTitle(actType);
			getActivity().getActionBar().setIcon(R.drawable.icon_breasts);
			break;
		// Solids, bath, diaper, medicine and milestone entries hide the end date and time, because
		// the save stores a null end for them.
		case 3: // solid foods
			lbAutoDetail.setText("Food Name/Description");
			layoutDuration.setVisibility(View.GONE);
			layoutToggle.setVisibility(View.GONE);
			layoutEnd.setVisibility(View.GONE);
			actType = "Solids";
			getActivity().setTitle(actType);
			getActivity().getActionBar().setIcon(R.drawable.icon_solids);
			break;
		case 4: // bath
			lbAutoDetail.setText("Bath Description");
			layoutDuration.setVisibility(View.GONE);
			layoutToggle.setVisibility(View.GONE);
			layoutEnd.setVisibility(View.GONE);
			layoutAmount.setVisibility(View.GONE);
			actType = "Bath";
			getActivity().setTitle(actType);
			getActivity().getActionBar().setIcon(R.drawable.icon_bath);
			break;
		case 5: // sleep
			lbAutoDetail.setText("Sleep Description");
			layoutToggle.setVisibility(View.GONE);
			layoutAmount.setVisibility(View.GONE);
			actType = "Sleep";
			getActivity().setTitle(actType);
			getActivity().getActionBar().setIcon(R.drawable.icon_sleep);
			break;
		// Diaper change uses all three toggles as PEE, BOTH and POOP; the save maps the checked
		// one to a fixed description.
		case 6: // diaper change
			layoutAutoDetailControls.setVisibility(View.GONE);
			layoutDuration.setVisibility(View.GONE);
			lbToggle.setText("Diaper Change Reason");
			btnToggleLeft.setText("PEE");
			btnToggleLeft.setTextOn("PEE");
			btnToggleLeft.setTextOff("PEE");
			btnToggleCenter.setText("BOTH");
			btnToggleCenter.setTextOn("BOTH");
			btnToggleCenter.setTextOff("BOTH");
			btnToggleRight.setText("POOP");
			btnToggleRight.setTextOn("POOP");
			btnToggleRight.setTextOff("POOP");
			layoutEnd.setVisibility(View.GONE);
			layoutAmount.setVisibility(View.GONE);
			actType = "Diaper";
			getActivity().setTitle(actType);
			getActivity().getActionBar().setIcon(R.drawable.icon_diaper);
			break;
		case 7: // medicine
			lbAutoDetail.setText("Medicine Name/Description");
			layoutToggle.setVisibility(View.GONE);
			lbDuration.setVisibility(View.GONE);
			layoutDuration.setVisibility(View.GONE);
			layoutToggle.setVisibility(View.GONE);
			layoutEnd.setVisibility(View.GONE);
			actType = "Medicine";
			getActivity().setTitle(actType);
			getActivity().getActionBar().setIcon(R.drawable.icon_medicine);
			break;
		case 8: // doctor visit
			getActivity().setTitle("Doctor");
			getActivity().getActionBar().setIcon(R.drawable.icon_medicine);
			break;
		case 9: // milestones
			lbAutoDetail.setText("Activity Description");
			layoutDuration.setVisibility(View.GONE);
			layoutToggle.setVisibility(View.GONE);
			layoutEnd.setVisibility(View.GONE);
			layoutAmount.setVisibility(View.GONE);
			getActivity().setTitle("Milestone");
			getActivity().getActionBar().setIcon(R.drawable.icon_milestone);
			break;
		case 10: // report view
			getActivity().setTitle("Reporting");
			getActivity().getActionBar().setIcon(R.drawable.icon_charts);
			break;
		case 11: // journal
			getActivity().setTitle("Daily Journal");
			getActivity().getActionBar().setIcon(R.drawable.icon_journal);
			break;
		case 12: // manage baby page
			getActivity().setTitle("Manage Baby");
			getActivity().getActionBar().setIcon(R.drawable.icon_managebaby);
			break;
		}

		// Suggestions are earlier descriptions of the same activity kind, read once when the form
		// opens.
		String[] descriptions = populateAutoComplete();
		ArrayAdapter<String> strAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_dropdown_item_1line,
				descriptions);
		txtAutoCompleteDetail.setAdapter(strAdapter);

		btnStartDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The picker opens on the date now shown on the button; if that text does not
				// parse, the calendar keeps today's date.
				final Calendar mCurrentDate = Calendar.getInstance();

				try {
					mCurrentDate.setTime(sdf.parse(btnStartDate
							.getText().toString()));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				int mYear = mCurrentDate.get(Calendar.YEAR);
				int mMonth = mCurrentDate.get(Calendar.MONTH);
				int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog mDatePicker = new DatePickerDialog(
						getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datepicker,
									int selectedYear, int selectedMonth,
									int selectedDay) {

								// Only the date fields are changed, so formatting gives the new
								// day in frmFormat, the same pattern that sdf parses above.
								mCurrentDate.set(Calendar.YEAR, selectedYear);
								mCurrentDate.set(Calendar.MONTH, selectedMonth);
								mCurrentDate.set(Calendar.DAY_OF_MONTH,
										selectedDay);

								btnStartDate.setText(sdf.format(mCurrentDate
										.getTime()));

								// Equal dates, or a duration still at zero, leave the duration as
								// it is; only a set span across two dates is recomputed.
								if (!btnStartDate.getText().toString()
										.equalsIgnoreCase(
												btnEndDate.getText().toString())
										&& (!txtDuration.getText().toString()
												.equalsIgnoreCase("00:00:00"))) {
									try {
										// When the dates differ and a duration is already set,
										// the span is end time minus start time plus one day, as
										// the time pickers count it, so picking again adds no
										// further day: 10:00 AM to 10:30 AM gives "24:30:00".
										timeDif = 86400000
												+ timeCalcFormat.parse(btnEndTime.getText().toString()).getTime()
												- timeCalcFormat.parse(btnStartTime.getText().toString()).getTime();
										timeDisplay(txtDuration, timeDif);
									} catch (ParseException e) {
										// handle the parse exception
										e.printStackTrace();
									}
								}

							}
						}, mYear, mMonth, mDay);
				mDatePicker.setTitle("Select date");
				mDatePicker.show();

			}
		});

		// Same flow as the start date picker, applied to the end date button.
		btnEndDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				final Calendar mCurrentDate = Calendar.getInstance();

				try {
					mCurrentDate.setTime(sdf.parse(btnEndDate
							.getText().toString()));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				int mYear = mCurrentDate.get(Calendar.YEAR);
				int mMonth = mCurrentDate.get(Calendar.MONTH);
				int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog mDatePicker = new DatePickerDialog(
						getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datepicker,
									int selectedYear, int selectedMonth,
									int selectedDay) {

								mCurrentDate.set(Calendar.YEAR, selectedYear);
								mCurrentDate.set(Calendar.MONTH, selectedMonth);
								mCurrentDate.set(Calendar.DAY_OF_MONTH,
										selectedDay);

								btnEndDate.setText(sdf.format(mCurrentDate
										.getTime()));

								if (!btnStartDate.getText().toString()
										.equalsIgnoreCase(
												btnEndDate.getText().toString())
										&& (!txtDuration.getText().toString()
												.equalsIgnoreCase("00:00:00"))) {
									try {
										// Same span as the start-date picker.
										timeDif = 86400000
												+ timeCalcFormat.parse(btnEndTime.getText().toString()).getTime()
												- timeCalcFormat.parse(btnStartTime.getText().toString()).getTime();
										timeDisplay(txtDuration, timeDif);
									} catch (ParseException e) {
										// handle the parse exception
										e.printStackTrace();
									}
								}
							}
						}, mYear, mMonth, mDay);
				mDatePicker.setTitle("Select date");
				mDatePicker.show();
			}
		});

		// Picking a start time updates the stored and shown start, recomputes the duration, and
		// records it as the play button's starting offset.
		btnStartTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar mCurrentTime = Calendar.getInstance();

				try {
					mCurrentTime.setTime(timeCalcFormat.parse(btnStartTime
							.getText().toString()));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// Parsing "hh:mm a" then reading HOUR_OF_DAY turns, for example, "02:15 PM" into
				// 14 for the picker; the last argument false shows a 12-hour dial.
				int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
				int minute = mCurrentTime.get(Calendar.MINUTE);

				TimePickerDialog mTimePicker = new TimePickerDialog(
						getActivity(),
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker timePicker,
									int selectedHour, int selectedMinute) {
								// The stored form is updated before the button text, so both stay
								// in step for the duration calculation below.
								unFormatStartTime = helpfulMethods
										.createTimeString(selectedHour,
												selectedMinute);
								selectedTime = helpfulMethods.setTimeFormat(
										selectedHour, selectedMinute);
								btnStartTime.setText(selectedTime);
								// recalculate the duration, adding a day when
								// the start and end dates differ
								try {
									// Both texts parse to times on the same epoch day, so only
									// hour and minute count: 11:00 PM to 01:00 AM gives minus 22
									// hours, and with different dates the added 86400000 makes it
									// 2 hours, shown as "02:00:00".
									date1 = timeCalcFormat
											.parse(btnStartTime.getText()
													.toString());
									date2 = timeCalcFormat.parse(btnEndTime
											.getText().toString());
									timeDif = date2.getTime() - date1.getTime();
									diff = date1.getTime() + timeDif;

									if (!btnStartDate.getText().toString()
											.equalsIgnoreCase(
													btnEndDate.getText()
															.toString())) {
										timeDif += 86400000;
									}
									timeDisplay(txtDuration, timeDif);

									// The duration just shown is read back as milliseconds, for
									// example "01:30:00" gives 5400000, for the play button to
									// compare against.
									String elapsedTime[] = txtDuration
											.getText().toString().split(":");
									// strip out the text values
									additionalMillis = (Integer
											.parseInt(elapsedTime[0]) * 3600000)
											+ (Integer
													.parseInt(elapsedTime[1]) * 60000)
											+ (Integer
													.parseInt(elapsedTime[2]) * 1000);

								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}, hour, minute, false);
				mTimePicker.setTitle("Select time");
				mTimePicker.show();

			}

		});

		// Picking an end time recomputes the duration the same way as the start picker, but leaves
		// additionalMillis unchanged.
		btnEndTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar mCurrentTime = Calendar.getInstance();

				try {
					mCurrentTime.setTime(timeCalcFormat.parse(btnEndTime
							.getText().toString()));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
				int minute = mCurrentTime.get(Calendar.MINUTE);

				TimePickerDialog mTimePicker = new TimePickerDialog(
						getActivity(),
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker timePicker,
									int selectedHour, int selectedMinute) {

								unFormatEndTime = helpfulMethods
										.createTimeString(selectedHour,
												selectedMinute);
								selectedTime = helpfulMethods.setTimeFormat(
										selectedHour, selectedMinute);

								btnEndTime.setText(selectedTime);

								try {
									date1 = timeCalcFormat
											.parse(btnStartTime.getText()
													.toString());
									date2 = timeCalcFormat.parse(btnEndTime
											.getText().toString());
									// A later end time on the same date gives a positive span, for
									// example 10:00 AM to 10:45 AM gives 2700000, shown as
									// "00:45:00".
									timeDif = date2.getTime() - date1.getTime();
									diff = date1.getTime() + timeDif;

									if (!btnStartDate.getText().toString()
											.equalsIgnoreCase(
													btnEndDate.getText()
															.toString())) {
										timeDif += 86400000;
									}
									timeDisplay(txtDuration, timeDif);

								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}, hour, minute, false);
				mTimePicker.setTitle("Select time");
				mTimePicker.show();

			}

		});

		// The three toggles act as one choice: checking one unchecks the other two and swaps all
		// backgrounds. The setChecked(false) calls trigger the other listeners, but those act only
		// when checked, so there is no loop, and unchecking alone changes nothing.
		btnToggleLeft
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton bView,
							boolean isChecked) {
						if (bView.isChecked()) {
							btnToggleLeft
									.setBackgroundResource(R.drawable.btn_toggle_left_on);
							btnToggleCenter
									.setBackgroundResource(R.drawable.btn_toggle_center_off);
							btnToggleCenter.setChecked(false);
							btnToggleRight
									.setBackgroundResource(R.drawable.btn_toggle_right_off);
							btnToggleRight.setChecked(false);

						}
					}

				});

		btnToggleCenter
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton bView,
							boolean isChecked) {
						if (bView.isChecked()) {
							btnToggleCenter
									.setBackgroundResource(R.drawable.btn_toggle_center_on);
							btnToggleLeft
									.setBackgroundResource(R.drawable.btn_toggle_left_off);
							btnToggleLeft.setChecked(false);
							btnToggleRight
									.setBackgroundResource(R.drawable.btn_toggle_right_off);
							btnToggleRight.setChecked(false);

						}
					}

				});

		btnToggleRight
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton bView,
							boolean isChecked) {
						if (bView.isChecked()) {
							btnToggleRight
									.setBackgroundResource(R.drawable.btn_toggle_right_on);
							btnToggleLeft
									.setBackgroundResource(R.drawable.btn_toggle_left_off);
							btnToggleLeft.setChecked(false);
							btnToggleCenter
									.setBackgroundResource(R.drawable.btn_toggle_center_off);
							btnToggleCenter.setChecked(false);

						}
					}

				});

		// Stop, pause and play share the three flags above, so one of them shows as active and
		// repeat presses on that one are ignored.
		imgStop = (ImageView) getActivity().findViewById(R.id.btnTimerStop);
		imgPause = (ImageView) getActivity().findViewById(R.id.btnTimerPause);
		imgPlay = (ImageView) getActivity().findViewById(R.id.btnTimerPlay);

		imgStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stop moves the end time back to the start time, zeroes the duration and every
				// timer field, cancels the pending count and lets the screen turn off again.
				if (imgStopPtr == 0) {
					imgStopPtr = 1;
					imgPause.setImageResource(R.drawable.timercontrols_pauseoff);
					imgPausePtr = 0;
					imgPlay.setImageResource(R.drawable.timercontrols_playoff);
					imgPlayPtr = 0;
					// set start and end time to unformatted start time
					unFormatEndTime = unFormatStartTime;
					String[] resetTime = unFormatEndTime.split(":");

					selectedTime = helpfulMethods.setTimeFormat(
							Integer.parseInt(resetTime[0]),
							Integer.parseInt(resetTime[1]));

					btnEndTime.setText(selectedTime);

					// stop the timer and reset variables
					txtDuration.setText("00:00:00");
					additionalMillis = 0;
					timeSwapBuff = 0L;
					timeInMilliseconds = 0L;
					// startTime is reset to now so any later run starts counting from zero.
					startTime = SystemClock.uptimeMillis();
					customHandler.removeCallbacks(updateTimerThread);
					getActivity().getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}

			}
		});

		imgPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pause halts the count through pauseTimer, which also sets the end time to start
				// plus the elapsed hours and minutes.
				if (imgPausePtr == 0) {
					imgStopPtr = 0;
					imgPause.setImageResource(R.drawable.timercontrols_pauseon);
					imgPausePtr = 1;
					imgPlay.setImageResource(R.drawable.timercontrols_playoff);
					imgPlayPtr = 0;
					// allow the screen to turn off again
					getActivity().getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

					pauseTimer();
				}
			}
		});

		imgPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Play marks itself active, keeps the screen on, sets startTime back by the
				// current offset so the count continues from it, and starts the update loop.
				if (imgPlayPtr == 0) {
					imgStopPtr = 0;
					imgPause.setImageResource(R.drawable.timercontrols_pauseoff);
					imgPausePtr = 0;
					imgPlay.setImageResource(R.drawable.timercontrols_playon);
					imgPlayPtr = 1;
					// keep the screen on while the timer runs
					getActivity()
							.getWindow()
							.addFlags(
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

					// when play is pressed - we are starting the timer against
					// the new end time
					String elapsedTime[] = txtDuration.getText().toString()
							.split(":");
					// strip out the text values
					int durationCheck = (Integer.parseInt(elapsedTime[0]) * 3600000)
							+ (Integer.parseInt(elapsedTime[1]) * 60000)
							+ (Integer.parseInt(elapsedTime[2]) * 1000);

					// if elapsed time < duration than start timer at elapsed,
					// else start timer at current time
					if (durationCheck <= additionalMillis) {
						// Subtracting the offset from uptime makes the first update show
						// additionalMillis; for example 5400000 makes the count start at
						// "01:30:00".
						startTime = SystemClock.uptimeMillis()
								- additionalMillis;
					} else {
						startTime = SystemClock.uptimeMillis();
					}

					// calculate the time diff in milliseconds
					Date dTime;
					// When the duration text parses with timerDurationFormat, startTime is set
					// again from the parsed value, replacing the choice made just above.
					try {
						dTime = timerDurationFormat.parse(txtDuration.getText()
								.toString());
						long curMillis = dTime.getTime();
						startTime = SystemClock.uptimeMillis() - curMillis;
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// A zero delay runs the first update as soon as the handler's queue reaches
					// it; the runnable then reposts itself.
					customHandler.postDelayed(updateTimerThread, 0);
				}

			}
		});

		// The button label follows the mode chosen by currentID: 0 saves a new row, anything else
		// updates that row.
		btnSubmit = (Button) getActivity().findViewById(R.id.btnSaveFeeding);

		if (currentID == 0) {
			btnSubmit.setText("Save Entry");
		} else {
			btnSubmit.setText("Update Entry");
		}

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Nothing is written without a selected baby, because every row carries babyID.
				if (activeBaby == 0) {
					Toast.makeText(getActivity(),
							"A child must be selected to save entry.",
							Toast.LENGTH_LONG).show();
				} else {
					// convert dates back to db format for storage and queries
					// of db
					String dtStart = helpfulMethods.convertDate(
							btnStartDate.getText().toString(), frmFormat,
							dbFormat);

					((MyApplication) getActivity().getApplication())
							.setPgDate(dtStart);

					// Dates go back to dbFormat here; the start date is also stored as
					// MyApplication's page date before the write.
					String dtEnd = helpfulMethods.convertDate(btnEndDate
							.getText().toString(), frmFormat, dbFormat);

					// initializes the actType variables for storage in database
					// will vary based on activity type

					switch (page) {
					// Each case picks the columns its kind uses and nulls the rest. For the timed
					// kinds 1, 2 and 5, pauseTimer runs after the values are copied, so the stored
					// end time is the one in place before it runs.
					case 1: // bottle feeding

						actType = "1";
						actDesc = "Bottle";
						actStartDate = dtStart;
						actStartTime = unFormatStartTime;
						actEndDate = dtEnd;
						actEndTime = unFormatEndTime;
						actDuration = txtDuration.getText().toString();
						actAmount = txtAmount.getText().toString();
						actMeasure = spinMeasurement.getSelectedItem()
								.toString();
						actNotes = txtNotes.getText().toString();
						pauseTimer();
						break;
					case 2: // breast feeding

						actType = "2";
						// The toggles allow at most one checked side; with neither checked,
						// actDesc stays null, since it starts null and is cleared after every
						// save.
						if (btnToggleLeft.isChecked()) {
							actDesc = "Breast Feeding - Left";
						}
						if (btnToggleRight.isChecked()) {
							actDesc = "Breast Feeding - Right";
						}
						actStartDate = dtStart;
						actStartTime = unFormatStartTime;
						actEndDate = dtEnd;
						actEndTime = unFormatEndTime;
						actDuration = txtDuration.getText().toString();
						actNotes = txtNotes.getText().toString();
						pauseTimer();
						break;
					// Solids keeps an amount and unit but no end or duration, matching the
					// sections the page switch hid.
					case 3: // solid foods

						actType = "3";
						actDesc = txtAutoCompleteDetail.getText().toString();
						actStartDate = dtStart;
						actStartTime = unFormatStartTime;
						actEndDate = null;
						actEndTime = null;
						actDuration = null;
						actAmount = txtAmount.getText().toString();
						actMeasure = spinMeasurement.getSelectedItem()
								.toString();
						actNotes = txtNotes.getText().toString();
						break;
					case 4: // bath

						actType = "4";
						actDesc = txtAutoCompleteDetail.getText().toString();
						actStartDate = dtStart;
						actStartTime = unFormatStartTime;
						actEndDate = null;
						actEndTime = null;
						actDuration = null;
						actAmount = null;
						actMeasure = null;
						actNotes = txtNotes.getText().toString();
						break;
					case 5: // sleep

						actType = "5";
						actDesc = txtAutoCompleteDetail.getText().toString();
						actStartDate = dtStart;
						actStartTime = unFormatStartTime;
						actEndDate = dtEnd;
						actEndTime = unFormatEndTime;
						actDuration = txtDuration.getText().toString();
						actAmount = null;
						actMeasure = null;
						actNotes = txtNotes.getText().toString();
						pauseTimer();
						break;
					case 6: // diaper change

						// The diaper reason is stored as one of three fixed descriptions, the same
						// strings the edit path matches to re-check a toggle.
						actType = "6";
						if (btnToggleLeft.isChecked()) {
							actDesc = "Diaper Change - Pee";
						}
						if (btnToggleCenter.isChecked()) {
							actDesc = "Diaper Change - Both";
						}
						if (btnToggleRight.isChecked()) {
							actDesc = "Diaper Change - Poop";
						}
						actStartDate = dtStart;
						actStartTime = unFormatStartTime;
						actEndDate = null;
						actEndTime = null;
						actDuration = null;
						actAmount = null;
						actMeasure = null;
						actNotes = txtNotes.getText().toString();
						break;
					case 7: // medicine

						actType = "7";
						actDesc = txtAutoCompleteDetail.getText().toString();
						actStartDate = dtStart;
						actStartTime = unFormatStartTime;
						actEndDate = null;
						actEndTime = null;
						actDuration = null;
						actAmount = txtAmount.getText().toString();
						actMeasure = spinMeasurement.getSelectedItem()
								.toString();
						actNotes = txtNotes.getText().toString();
						break;
					case 8: // doctor visit

						actType = "8";
						actDesc = txtAutoCompleteDetail.getText().toString();
						actStartDate = dtStart;
						actStartTime = unFormatStartTime;
						actEndDate = null;
						actEndTime = null;
						actDuration = null;
						actAmount = null;
						actMeasure = null;
						actNotes = txtNotes.getText().toString();
						break;
					case 9: // milestones

						actType = "9";
						actDesc = txtAutoCompleteDetail.getText().toString();
						actStartDate = dtStart;
						actStartTime = unFormatStartTime;
						actEndDate = null;
						actEndTime = null;
						actDuration = null;
						actAmount = null;
						actMeasure = null;
						actNotes = txtNotes.getText().toString();
						break;
					}

					// instantiate the database
					DBHelper_Activity dbHelper = new DBHelper_Activity(
							getActivity());
					// The ContentValues hold every column on each save, so an update also
					// overwrites unused columns with the nulls set by the switch.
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

					if (currentID == 0) {
						// The insert lets the database assign _id.
						db.insert("tblActivity", null, values);
						Toast.makeText(getActivity(),
								"Activity was successfully added!",
								Toast.LENGTH_LONG).show();

					} else {
						// The where clause is built from the int currentID, so it can only hold
						// digits.
						db.update("tblActivity", values, "_id=" + currentID,
								null);
						Toast.makeText(getActivity(),
								"Activity was successfully updated!",
								Toast.LENGTH_LONG).show();

					}

					db.close();
					dbHelper.close();
					// reset the activity values
					actType = "0";
					// The act* fields are cleared after the write; the back stack is then popped
					// to the lvl1 entry, flag 0 keeping that entry, which returns to the screen
					// beneath it.
					actDesc = null;
					actStartDate = null;
					actStartTime = null;
					actEndDate = null;
					actEndTime = null;
					actDuration = null;
					actAmount = null;
					actMeasure = null;
					actNotes = null;

					// send back to calling page
					getFragmentManager().popBackStack("lvl1", 0);
				}
			}
		});

	}

	/**
	 * Stops the update loop and derives the end time from the start time plus the shown duration.
	 * Seconds are dropped, and the result wraps past midnight without changing the end date.
	 */
	public void pauseTimer() {

		// The run time so far is banked in timeSwapBuff before the runnable is removed, so
		// updatedTime would include it on a later run.
		timeSwapBuff += timeInMilliseconds;
		customHandler.removeCallbacks(updateTimerThread);

		String elapsedTime[] = txtDuration.getText().toString().split(":");
		// end time = start time + elapsed hours and minutes
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		// For example, start "14:50" and duration "01:20:33" add 20 minutes and then 1 hour,
		// giving "16:10"; start "23:30" plus "01:00:00" gives "00:30".
		try {
			Date d = df.parse(unFormatStartTime);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			cal.add(Calendar.MINUTE, Integer.parseInt(elapsedTime[1]));
			cal.add(Calendar.HOUR, Integer.parseInt(elapsedTime[0]));

			// Formatting with "HH:mm" and splitting again yields the 24-hour hour and minute that
			// helpfulMethods takes for both time forms.
			String newTime = df.format(cal.getTime());
			elapsedTime = newTime.split(":");

			unFormatEndTime = helpfulMethods.createTimeString(
					Integer.parseInt(elapsedTime[0]),
					Integer.parseInt(elapsedTime[1]));

			selectedTime = helpfulMethods.setTimeFormat(
					Integer.parseInt(elapsedTime[0]),
					Integer.parseInt(elapsedTime[1]));
			btnEndTime.setText(selectedTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns each distinct non-null description saved for the current page's activity kind; the
	 * page location string is compared to actType, so page 3 finds descriptions of entries saved
	 * as "3".
	 */
	public String[] populateAutoComplete() {

		String typeID = ((MyApplication) getActivity().getApplication())
				.getPageLocation();

		DBHelper_Activity dbHelperAct = new DBHelper_Activity(getActivity());
		SQLiteDatabase dbAct = dbHelperAct.getReadableDatabase();

		c = dbAct
				.rawQuery(
						"SELECT DISTINCT actDesc FROM tblActivity WHERE actType=? AND actDesc IS NOT NULL",
						new String[] { typeID });
		c.moveToFirst();

		// The array is sized to the row count, so the loop fills every slot; with no rows it
		// returns an empty array and the adapter shows no suggestions.
		String descArr[] = new String[c.getCount()];
		String description;
		int i = 0;

		c.moveToFirst();

		while (!c.isAfterLast()) {
			description = c.getString(c.getColumnIndex("actDesc"));
			descArr[i] = description;
			i++;
			c.moveToNext();
		}

		c.close();
		dbAct.close();
		dbHelperAct.close();

		return descArr;

	}

	/**
	 * Each run recomputes the elapsed time from startTime and shows timeSwapBuff plus it, so the
	 * display follows the clock rather than the number of runs.
	 */
	public Runnable updateTimerThread = new Runnable() {

		public void run() {

			TextView txtDuration = (TextView) getActivity().findViewById(
					R.id.txtDuration);
			timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
			updatedTime = timeSwapBuff + timeInMilliseconds;
			timeDisplay(txtDuration, updatedTime);

			// A zero delay reposts at once. Only removeCallbacks in pauseTimer, stop or
			// onDestroy ends the loop.
			customHandler.postDelayed(this, 0);
		}

	};

	/**
	 * Turns milliseconds into "HH:mm:ss" text; hours do not wrap at 24, for example 90061000 gives
	 * secs 90061, mins 1501, hrs 25 and shows "25:01:01".
	 */
	private void timeDisplay(TextView tv, long lTime) {

		// Integer division drops the milliseconds, so 1999 ms shows as "00:00:01".
		int secs = (int) (lTime / 1000);
		int mins = secs / 60;
		int hrs = mins / 60;

		mins = mins % 60;
		secs = secs % 60;

		tv.setText(String.format("%02d", hrs) + ":"
				+ String.format("%02d", mins) + ":"
				+ String.format("%02d", secs));
	}

	/**
	 * Colours the date and time buttons, the detail, amount and notes frames, and the form border
	 * by the active baby's gender in MyApplication; 1 selects pink and any other value blue. It
	 * looks up its own views because displayBabyInfo calls it before variableInitializer has bound
	 * them.
	 */
	private void setGenderBackground() {

		btnStartDate = (Button) getActivity().findViewById(R.id.btnStartDate);
		btnEndDate = (Button) getActivity().findViewById(R.id.btnEndDate);
		btnStartTime = (Button) getActivity().findViewById(R.id.btnStartTime);
		btnEndTime = (Button) getActivity().findViewById(R.id.btnEndTime);
		txtAutoCompleteDetail = (AutoCompleteTextView) getActivity()
				.findViewById(R.id.txtAutoCompleteDetail);
		layoutAmt = (LinearLayout) getActivity()
				.findViewById(R.id.layoutAmount);
		txtNotes = (EditText) getActivity().findViewById(R.id.txtNotes);
		layout_formContainer = (RelativeLayout) getActivity().findViewById(
				R.id.layout_formContainer);

		activeGender = ((MyApplication) getActivity().getApplication())
				.getActiveBabyGender();

		if (activeGender == 1) {
			// set gender background colors - pink
			btnStartDate.setBackgroundResource(R.drawable.btn_pink);
			btnEndDate.setBackgroundResource(R.drawable.btn_pink);
			btnStartTime.setBackgroundResource(R.drawable.btn_pink);
			btnEndTime.setBackgroundResource(R.drawable.btn_pink);

			txtAutoCompleteDetail
					.setBackgroundResource(R.drawable.border_only_girl);
			layoutAmt.setBackgroundResource(R.drawable.border_only_girl);
			txtNotes.setBackgroundResource(R.drawable.border_only_girl);
			layout_formContainer.setBackgroundResource(R.drawable.border_girl);

		} else {
			// set gender background colors - blue
			btnStartDate.setBackgroundResource(R.drawable.btn_blue);
			btnEndDate.setBackgroundResource(R.drawable.btn_blue);
			btnStartTime.setBackgroundResource(R.drawable.btn_blue);
			btnEndTime.setBackgroundResource(R.drawable.btn_blue);

			txtAutoCompleteDetail
					.setBackgroundResource(R.drawable.border_only_boy);
			layoutAmt.setBackgroundResource(R.drawable.border_only_boy);
			txtNotes.setBackgroundResource(R.drawable.border_only_boy);
			layout_formContainer.setBackgroundResource(R.drawable.border_boy);
		}
	}

	/**
	 * Refreshes MyApplication from the tblBaby row of the active baby id. When no row matches, the
	 * stored details are left as they were; when the id is 0 or less, the id is set to 0.
	 */
	private void getBabyInfo() {

		// GC java runtime
		System.gc();

		// initialize active baby from singleton
		activeBaby = ((MyApplication) getActivity().getApplication())
				.getActiveBabyID();

		if (activeBaby > 0) {

			DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			c = db.rawQuery("SELECT * FROM tblBaby WHERE babyID = ?",
					new String[] { String.valueOf(activeBaby) });
			c.moveToFirst();
			// dbCount records how many rows matched; babyID is looked up by equality, so the first
			// row is the one used.
			dbCount = c.getCount();
			if (c.getCount() > 0) {
				((MyApplication) getActivity().getApplication())
						.setActiveBabyID(c.getInt(c
								.getColumnIndex("babyID")));
				((MyApplication) getActivity().getApplication())
						.setActiveBabyName(c.getString(c
								.getColumnIndex("babyName")));
				// The age text is worked out from the stored date of birth at each load, so it
				// stays current without being saved.
				String activeBabyAge = helpfulMethods.calcAge(c.getString(c
						.getColumnIndex("babyDOB")));
				((MyApplication) getActivity().getApplication())
						.setActiveBabyAge(activeBabyAge);
				((MyApplication) getActivity().getApplication())
						.setActiveBabyGender(c.getInt(c
								.getColumnIndex("babyGender")));
				((MyApplication) getActivity().getApplication())
						.setActiveBabyImgPath(c.getString(c
								.getColumnIndex("babyImagePath")));
			}
			c.close();
			db.close();
			dbHelper.close();
		} else {

			((MyApplication) getActivity().getApplication()).setActiveBabyID(0);
		}
	}

	/**
	 * Sets up the baby bar: swipes and arrows step to the previous or next baby and redraw the
	 * bar, and the add-baby message opens the baby entry form. It finishes by drawing the bar for
	 * the id held in MyApplication.
	 */
	public void babyInfoBar() {

		layoutBabyDetails = (RelativeLayout) getActivity().findViewById(
				R.id.layoutBabyDetails);
		layoutBabyInfoBar = (LinearLayout) getActivity().findViewById(
				R.id.layoutBabyDetailInfo);

		// Swiping right and the right arrow both go to the next baby; swiping left and the left
		// arrow go to the previous one; vertical swipes do nothing.
		layoutBabyInfoBar.setOnTouchListener(new OnSwipeTouchListener() {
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
			public void onClick(View v) {
				getPrevBaby();
				displayBabyInfo(activeBaby);
			}
		});

		arrowRight = (ImageView) getActivity().findViewById(R.id.imgRightArrow);
		arrowRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getNextBaby();
				displayBabyInfo(activeBaby);
			}
		});

		txtAddBabyMessage = (TextView) getActivity().findViewById(
				R.id.txtAddBabyMessage);
		txtAddBabyMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The pop to lvl0 is queued before the commit, so the stack is cut back first and
				// the baby form is then added under the lvl1 name that the save handler pops to.
				Fragment fragment = new baby_entry_form();
				FragmentManager fm = getFragmentManager();
				// clears the backstack when you hit the back key
				FragmentTransaction transaction = fm.beginTransaction();
				fm.popBackStack("lvl0", 0);

				transaction.replace(R.id.content_frame, fragment);
				transaction.addToBackStack("lvl1");
				transaction.commit();

			}
		});

		// The id is reread from MyApplication, which getBabyInfo may have set to 0.
		activeBaby = ((MyApplication) getActivity().getApplication())
				.getActiveBabyID();
		displayBabyInfo(activeBaby);
	}

	/**
	 * Moves activeBaby one row back in babyID order and copies that baby's details into
	 * MyApplication. From 0 it goes to the last baby, and from the first baby it goes to 0, so
	 * stepping cycles through a no-baby state.
	 */
	public void getPrevBaby() {

		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor actBabyC = db.rawQuery("SELECT * FROM tblBaby ORDER BY babyID",
				null);
		actBabyC.moveToFirst();

		// From the empty state with at least one baby, the last row becomes active; with no babies
		// activeBaby stays 0.
		if (activeBaby == 0) {

			if (actBabyC.getCount() > 0) {
				actBabyC.moveToLast();
				activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
			}

		} else {

			// moveToFirst fails only when the table is empty, in which case the selection is
			// cleared.
			if ((actBabyC == null) || (!actBabyC.moveToFirst())) {
				activeBaby = 0;
			} else {
				if (actBabyC.getCount() != 0) {
					// The loop leaves the cursor on the row matching activeBaby; if none matches,
					// it ends after the last row and moveToPrevious below lands on the last baby.
					for (int i = 0; i < actBabyC.getCount(); i++) {

						if (actBabyC.getInt(actBabyC.getColumnIndex("babyID")) != activeBaby) {
							actBabyC.moveToNext();

						} else {
							break;
						}
					}

					// From the first row there is no earlier baby, so the selection goes to the
					// empty state.
					if (actBabyC.isFirst()) {
						activeBaby = 0;
					} else {
						actBabyC.moveToPrevious();
						activeBaby = actBabyC.getInt(actBabyC
								.getColumnIndex("babyID"));
					}
				}
			}
		}

		// MyApplication is updated only for a real baby; for 0, displayBabyInfo later writes the
		// id and shows the add-baby message.
		if (activeBaby != 0) {
			((MyApplication) getActivity().getApplication())
					.setActiveBabyID(activeBaby);
			((MyApplication) getActivity().getApplication())
					.setActiveBabyName(actBabyC.getString(actBabyC
							.getColumnIndex("babyName")));
			String bAge = helpfulMethods.calcAge(actBabyC.getString(actBabyC
					.getColumnIndex("babyDOB")));
			((MyApplication) getActivity().getApplication()).setActiveBabyAge(bAge);
			((MyApplication) getActivity().getApplication()).setActiveBabyImgPath(actBabyC
					.getString(actBabyC.getColumnIndex("babyImagePath")));
			((MyApplication) getActivity().getApplication())
					.setActiveBabyGender(actBabyC.getInt(actBabyC
							.getColumnIndex("babyGender")));
		}

		actBabyC.close();
		db.close();
		dbHelper.close();

	}

	/**
	 * Mirror of getPrevBaby: from 0 it goes to the first baby, and from the last baby it goes to
	 * 0, completing the same cycle in the other direction.
	 */
	public void getNextBaby() {

		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor actBabyC = db.rawQuery("SELECT * FROM tblBaby ORDER BY babyID",
				null);
		actBabyC.moveToFirst();

		// From the empty state with at least one baby, the first row by babyID becomes active.
		if (activeBaby == 0) {

			if (actBabyC.getCount() > 0) {
				actBabyC.moveToFirst();
				activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
			}

		} else {

			if ((actBabyC == null) || (!actBabyC.moveToFirst())) {
				activeBaby = 0;
			} else {
				if (actBabyC.getCount() != 0) {
					// Same search as in getPrevBaby, leaving the cursor on the matching row or
					// after the last one.
					for (int i = 0; i < actBabyC.getCount(); i++) {

						if (actBabyC.getInt(actBabyC.getColumnIndex("babyID")) != activeBaby) {
							actBabyC.moveToNext();

						} else {
							break;
						}
					}

					// If activeBaby is on the last row, or on none, there is no next baby.
					if (actBabyC.isLast() || actBabyC.isAfterLast()) {
						activeBaby = 0;
					} else {
						actBabyC.moveToNext();
						activeBaby = actBabyC.getInt(actBabyC
								.getColumnIndex("babyID"));
					}
				}
			}
		}

		// The cursor still sits on the chosen row, so the name, age, image path and gender read
		// here belong to the new activeBaby.
		if (activeBaby != 0) {
			((MyApplication) getActivity().getApplication())
					.setActiveBabyID(activeBaby);
			((MyApplication) getActivity().getApplication())
					.setActiveBabyName(actBabyC.getString(actBabyC
							.getColumnIndex("babyName")));
			String bAge = helpfulMethods.calcAge(actBabyC.getString(actBabyC
					.getColumnIndex("babyDOB")));
			((MyApplication) getActivity().getApplication()).setActiveBabyAge(bAge);
			((MyApplication) getActivity().getApplication()).setActiveBabyImgPath(actBabyC
					.getString(actBabyC.getColumnIndex("babyImagePath")));
			((MyApplication) getActivity().getApplication())
					.setActiveBabyGender(actBabyC.getInt(actBabyC
							.getColumnIndex("babyGender")));
		}

		actBabyC.close();
		db.close();
		dbHelper.close();
	}

	/**
	 * Redraws the baby bar for the given id, which shadows the field. A positive id shows name,
	 * age and picture from MyApplication, and any other id shows only the add-baby message. The id
	 * is then written back to MyApplication and the form recoloured.
	 */
	private void displayBabyInfo(int activeBaby) {

		txtAddBabyMessage = (TextView) getActivity().findViewById(
				R.id.txtAddBabyMessage);
		txtBabyName = (TextView) getActivity().findViewById(R.id.txtBabyName);
		txtBabyAge = (TextView) getActivity().findViewById(R.id.txtBabyAge);
		layoutBabyName = (LinearLayout) getActivity().findViewById(
				R.id.layoutBabyName);
		layoutBabyAge = (LinearLayout) getActivity().findViewById(
				R.id.layoutBabyAge);
		imgBaby = (ImageView) getActivity().findViewById(R.id.imgBaby);

		// The picture is decoded square, using the babyimagedimen size for both sides.
		int picHeight = (int) getResources().getDimension(
				R.dimen.babyimagedimen);
		int picWidth = picHeight;

		// The default icon is set first, so it stays when there is no image path or the file is
		// missing.
		imgBaby.setImageBitmap(helpfulMethods.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_managebaby, picWidth, picHeight));

		if (activeBaby > 0) {
			layoutBabyName.setVisibility(View.VISIBLE);
			layoutBabyAge.setVisibility(View.VISIBLE);
			imgBaby.setVisibility(View.VISIBLE);
			txtAddBabyMessage.setVisibility(View.GONE);
			txtBabyName.setText(((MyApplication) getActivity()
					.getApplication()).getActiveBabyName());
			txtBabyAge.setText(((MyApplication) getActivity().getApplication())
					.getActiveBabyAge());
			if (((MyApplication) getActivity().getApplication())
					.getActiveBabyImgPath() != null) {
				File imgFile = new File(
						((MyApplication) getActivity().getApplication())
								.getActiveBabyImgPath());
				// The saved path is used only if the file still exists; otherwise the default icon
				// stays.
				if (imgFile.exists()) {
					imgBaby.setImageBitmap(helpfulMethods
							.decodeSampledBitmapFromFile(
									imgFile.getAbsolutePath(), picWidth,
									picHeight));
				}
			}
		} else {
			layoutBabyName.setVisibility(View.GONE);
			layoutBabyAge.setVisibility(View.GONE);
			imgBaby.setVisibility(View.GONE);
			txtAddBabyMessage.setVisibility(View.VISIBLE);
		}

		((MyApplication) getActivity().getApplication())
				.setActiveBabyID(activeBaby);
		// Recolouring here keeps the form in step with the gender of the baby just shown,
		// including after a swipe.
		setGenderBackground();

	}

}
