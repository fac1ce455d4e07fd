/*
 * Shows per-day summary reports for the active baby, with a bar at the top for picking which baby
 * is active. The active baby's ID, name, age, gender and image path live in MyApplication, along
 * with the last chosen report type. getBabyInfo, getPrevBaby and getNextBaby write those fields,
 * and displayBabyInfo and setGenderBackground read them back. The spinner picks a report type, and
 * setReportDetails stores the matching SQL in the shared sql field. Pressing the button runs
 * getReport, which fills lstReportItem with a header row plus one row per date and binds that list
 * to the ListView.
 */
package com.evnevel;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class reportsAndCharts extends Fragment {

	//db variables
	int activeBaby = 0;
	int activeGender = 0;
	/**
	 * Row count from the last baby lookup in getBabyInfo. It is zero when the stored ID matched no
	 * row.
	 */
	int dbCount = 0;
	/**
	 * Query chosen by setReportDetails. getReport runs whatever is stored here, so
	 * setReportDetails must run first for the current activityType.
	 */
	String sql = null;
	/**
	 * Cursor field shared by getBabyInfo and the activity branch of getReport. Each method closes
	 * it before returning.
	 */
	Cursor c;
	/**
	 * Rows handed to the list adapter. Index 0 is always the column-title row when any data rows
	 * exist.
	 */
	List<reportItem> lstReportItem = new ArrayList<reportItem>();
	SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
	SimpleDateFormat shortSDF = new SimpleDateFormat("MM/dd", Locale.US);
	/**
	 * Date patterns passed to helpfulMethods.convertDate. Database dates are read with dbDate
	 * ("yyyy-MM-dd") and shown as MM/dd for activities or MM/dd/yy for growth.
	 */
	String lstDate = "MM/dd";
	String lstBabyStatsDate = "MM/dd/yy";
	String dbDate = "yyyy-MM-dd";
	String db2Date = "EEE, MMM dd, yyyy";
	String rptDate = null;
	String breastSide = null;
	
	//chart variables
	RelativeLayout layoutChart;
	LinearLayout layoutChartView;
	String lstTimesLeft = null;
	String lstTimesRight = null;
	String avgLeft = null;
	String avgRight = null;
	String ttlLeft = null;
	String ttlRight = null;
	
	//basic objects
	Date now;
	Date tmpDate;
	String today;
	
	//Baby Information
	TextView txtAddBabyMessage;
	TextView txtBabyName;
	TextView txtBabyAge;
	LinearLayout layoutBabyName;
	LinearLayout layoutBabyAge;
	ImageView imgBaby;
	ImageView arrowLeft;
	ImageView arrowRight;
	RelativeLayout layoutBabyDetails;
	LinearLayout layoutBabyInfoBar;
	
	//report object instantiation
	int activityType = 1;
	String activityName = "Bottle Feeding";
	/**
	 * Spinner position of the last selection. Position 0 is the placeholder, for which getReport
	 * runs no query.
	 */
	int selectPosition = 0;
	RelativeLayout layoutReportsAndChart;
	Spinner spinReportGroup;
	Button btnViewReport;
	ListView lstReport;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.reports, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle("Reports");
		getActivity().getActionBar().setIcon(R.drawable.icon_charts);
		
		getBabyInfo();
		babyInfoBar();
		variableInitializer();
				
	}
	
	private void variableInitializer() {
		//assign variables to reusable objects
		layoutChart = (RelativeLayout) getActivity().findViewById(R.id.layoutChart);
		now = new Date();
		today = sdf.format(now);
		
		//assign values to report objects
		activityType = ((MyApplication) getActivity().getApplication()).getPtrReport();
		setReportDetails(activityType);
		spinReportGroup = (Spinner) getActivity().findViewById(R.id.spinReportGroup);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.arrReportGroup, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinReportGroup.setAdapter(adapter);
		spinReportGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// Maps spinner positions to type codes. For example, position 4 (diaper change)
				// becomes 6 and position 5 (growth) becomes 0. Position 0 leaves activityType
				// unchanged, but setReportDetails is still re-run with it.
				switch (position) {
				case 0 : //select report group
					break;
				case 1 : //bottle feeding
					activityType = 1;
					break;
				case 2 : //breast feeding
					activityType = 2;
					break;
				case 3 : //solid feeding
					activityType = 3;
					break;
				case 4 : //diaper change
					activityType = 6;
					break;
				case 5 : //baby growth
					activityType = 0;
					break;
				}
				// Stored even for position 0, so pressing the button after reselecting the
				// placeholder shows an empty list.
				selectPosition = position;
				setReportDetails(activityType);
				((MyApplication) getActivity().getApplication()).setPtrReport(activityType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		btnViewReport = (Button) getActivity().findViewById(R.id.btnViewReport);
		btnViewReport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes the field values at click time, not the values from when the listener was
				// created.
				getReport(activityType, selectPosition);
			}
		});
		
	}
	
	private void setReportDetails(int actType) {
		// Only codes 0, 1, 2, 3 and 6 are handled. Any other value leaves activityName and sql as
		// they were.
		switch (actType) {
		case 0 : // baby growth
			activityName = "Baby Growth";
			// Builds display strings inside SQL. For example, weightLb 8 and weightOz 4 give "8 lb
			// 4 oz". Rows are ordered newest first by date(mDate), and rows with a null mDate are
			// excluded.
			sql = "SELECT "
				+ "mDate, "
				+ "weightLb || ' lb ' || weightOz || ' oz', "
				+ "heightIn || ' in' , "
				+ "headSize || ' cm' "
				+ "FROM tblMeasurements "
				+ "WHERE mbabyID = ? AND mDate IS NOT NULL "
				+ "ORDER BY date(mDate) DESC";
			break;
		case 1 : // bottle feeding
			activityName = "Bottle Feeding";
			// One result row per distinct actStartDate, giving the entry count, the average amount
			// rounded to one decimal place, and the total amount. For example, amounts 4, 5 and 5
			// give 3, 4.7 and 14. Bind order is actType, then babyID.
			sql = "SELECT "
				+ "actStartDate, "
				+ "COUNT(actType) AS dailyCount, "
				+ "ROUND(AVG(actAmount), 1) AS dailyAvgAmount, "
				+ "SUM(actAmount) AS dailyTtlAmount "
				+ "FROM tblActivity "
				+ "WHERE actType = ? "
				+ "AND babyID = ? "
				+ "GROUP BY actStartDate "
				+ "ORDER BY actStartDate DESC";
			break;
		case 2 : //breast feeding
			activityName = "Breast Feeding";
			// The CASE sums count entries per side by exact actDesc text. For example, two left
			// entries and one right entry on a day give dailyCount 3, leftCount 2 and rightCount
			// 1. A description that matches neither text adds to dailyCount only.
			sql = "SELECT "
				+ "actStartDate, "
				+ "COUNT(actType) AS dailyCount, "
				+ "SUM(CASE actDesc WHEN 'Breast Feeding - Left' THEN 1 ELSE 0 END) AS leftCount, "
				+ "SUM(CASE actDesc WHEN 'Breast Feeding - Right' THEN 1 ELSE 0 END) AS rightCount "
				+ "FROM tblActivity "
				+ "WHERE actType = ? AND babyID = ? "
				+ "GROUP BY actStartDate "
				+ "ORDER BY actStartDate DESC";
			break;
		case 3 : //solid feeding
			activityName = "Solid Feeding";
			sql = "SELECT "
				+ "actStartDate, "
				+ "COUNT(actType) AS dailyCount, "
				+ "ROUND(AVG(actAmount), 1) AS dailyAvgAmount, "
				+ "SUM(actAmount) AS dailyTtlAmount "
				+ "FROM tblActivity "
				+ "WHERE actType = ? "
				+ "AND babyID = ? "
				+ "GROUP BY actStartDate "
				+ "ORDER BY actStartDate DESC";
			break;
		case 6 : //diaper changes
			activityName = "Diaper Changes";
			// Counts each diaper kind by exact actDesc match. Columns 1 to 4 are total, pee, poop
			// and both.
			sql = "SELECT "
				+ "actStartDate, "
				+ "COUNT(actType) AS dailyCount, "
				+ "SUM(CASE actDesc WHEN 'Diaper Change - Pee' THEN 1 ELSE 0 END) AS peeCount, "
				+ "SUM(CASE actDesc WHEN 'Diaper Change - Poop' THEN 1 ELSE 0 END) AS pooCount, "
				+ "SUM(CASE actDesc WHEN 'Diaper Change - Both' THEN 1 ELSE 0 END) AS bothCount "
				+ "FROM tblActivity "
				+ "WHERE actType = ? "
				+ "AND babyID = ? "
				+ "GROUP BY actStartDate "
				+ "ORDER BY actStartDate DESC";
			break;
		}	//END SWITCH
	}
	
	/**
	 * The parameter activityType shadows the field of the same name. The list is cleared first, so
	 * every path, including an empty result or position 0, rebinds the ListView with only what
	 * this call adds.
	 */
	private void getReport(int activityType, int pos) {
		lstReportItem.clear();
		// Position 0 is the "select report group" placeholder, so no query runs and the list is
		// left empty.
		if (pos > 0) {
			if (activityType > 0) {
				//all activities but baby growth are read from the activity table
				DBHelper_Activity dbHelperAct = new DBHelper_Activity(getActivity());
				SQLiteDatabase dbAct = dbHelperAct.getReadableDatabase();
				// Bind arguments must follow the placeholder order in sql, which is actType first
				// and babyID second.
				c = dbAct.rawQuery(sql, new String[]{ String.valueOf(activityType), String.valueOf(activeBaby) });
				c.moveToFirst();
				// If moveToFirst finds no rows, a toast reports that none exist and lstReportItem
				// stays empty.
				if (c != null && c.moveToFirst()) {
					if (c.getCount() != 0) {
						if (activityType == 2) {
							//breast feeding
							lstReportItem.add(new reportItem("Date", null, "Daily Count", "Left Count", "Right Count"));
							for (int i=0; i < c.getCount(); i++) {
								// Columns are read by position after the date. These positions
								// depend on the SELECT order in setReportDetails.
								rptDate = helpfulMethods.convertDate(c.getString(c.getColumnIndex("actStartDate")), dbDate, lstDate);
								lstReportItem.add(new reportItem(rptDate,
																 null,
																 c.getString(1),
																 c.getString(2),
																 c.getString(3)
																 ));
								c.moveToNext();
							}
						} else if (activityType == 6) {
							//diaper change
							lstReportItem.add(new reportItem("Date", "Total Diaper", "Pee", "Poop", "Both"));
							for (int i=0; i < c.getCount(); i++) {
								rptDate = helpfulMethods.convertDate(c.getString(c.getColumnIndex("actStartDate")), dbDate, lstDate);
								lstReportItem.add(new reportItem(rptDate,
																 c.getString(1),
																 c.getString(2),
																 c.getString(3),
																 c.getString(4)
																 ));
								c.moveToNext();
							}
						} else {
							//bottle feeding and solid feeding
							lstReportItem.add(new reportItem("Date", null, "Daily Count", "Avg Amt", "Total Amt"));
							for (int i=0; i < c.getCount(); i++) {
								rptDate = helpfulMethods.convertDate(c.getString(c.getColumnIndex("actStartDate")), dbDate, lstDate);
								lstReportItem.add(new reportItem(rptDate,
																 null,
																 c.getString(1),
																 c.getString(2),
																 c.getString(3)
																 ));
								c.moveToNext();
							}
						}
					}
				} else {
					Toast.makeText(getActivity(), "No records available for " + activityName + " .", Toast.LENGTH_LONG).show();
				}
				// Resources are closed in order: cursor, then database, then helper.
				c.close();
				dbAct.close();
				dbHelperAct.close();
			} else if (activityType == 0) {
				//baby growth
				DBHelper_Baby dbHelper_mBaby = new DBHelper_Baby(getActivity());
				SQLiteDatabase dbMBaby = dbHelper_mBaby.getReadableDatabase();
				// The growth query has a single placeholder, so only babyID is bound.
				Cursor cur = dbMBaby.rawQuery(sql, new String[]{ String.valueOf(activeBaby) });
				cur.moveToFirst();
				if (cur != null && cur.moveToFirst()) {
					if (cur.getCount() != 0) {
						lstReportItem.add(new reportItem("Date", null, "Weight", "Height", "Head"));
						for (int i=0; i < cur.getCount(); i++) {
							// Growth dates keep the year (MM/dd/yy) because measurements can span
							// a long time.
							String rptDate = helpfulMethods.convertDate(cur.getString(cur.getColumnIndex("mDate")), dbDate, lstBabyStatsDate);
							lstReportItem.add(new reportItem(rptDate,
															 null,
															 cur.getString(1),
															 cur.getString(2),
															 cur.getString(3)
															 ));
							cur.moveToNext();
						}
					}
				} else {
					Toast.makeText(getActivity(), "No records available for " + activityName + " .", Toast.LENGTH_LONG).show();
				}
				cur.close();
				dbMBaby.close();
				dbHelper_mBaby.close();
			}
			
		}
		//load array adapter to view
		lstReport = (ListView) getActivity().findViewById(R.id.lstReport);
		// The list includes the header row, so the adapter receives it as its first item.
		ArrayAdapter<reportItem> rptAdapter = new reportingArrayAdapter(getActivity(), R.layout.report_line_item, lstReportItem);
		lstReport.setAdapter(rptAdapter);
	}
	
	private void setGenderBackground() {
		btnViewReport = (Button) getActivity().findViewById(R.id.btnViewReport);
		layoutReportsAndChart = (RelativeLayout) getActivity().findViewById(R.id.layoutReportAndChart);
		spinReportGroup = (Spinner) getActivity().findViewById(R.id.spinReportGroup);
		activeGender = ((MyApplication) getActivity().getApplication()).getActiveBabyGender();
		// Only gender code 1 gets the girl styling. Every other value, including 0 when no baby is
		// set, gets the boy styling.
		if (activeGender == 1) {
			//girl
			btnViewReport.setBackgroundResource(R.drawable.btn_pink);
			spinReportGroup.setBackgroundResource(R.drawable.border_only_girl);
			layoutReportsAndChart.setBackgroundResource(R.drawable.border_girl);
		} else {
			btnViewReport.setBackgroundResource(R.drawable.btn_blue);
			spinReportGroup.setBackgroundResource(R.drawable.border_only_boy);
			layoutReportsAndChart.setBackgroundResource(R.drawable.border_boy);
		}
	}

	// Baby Tab Methods
	private void getBabyInfo() {
		System.gc();
		// Re-reads the stored ID and then refreshes the cached name, age, gender and image path
		// from tblBaby. If no row matches, the cached values are left unchanged.
		activeBaby = ((MyApplication) getActivity().getApplication()).getActiveBabyID();
		if (activeBaby > 0) {
			DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sqlBaby = "SELECT * FROM tblBaby WHERE babyID = ?";
			c = db.rawQuery(sqlBaby, new String[]{ String.valueOf(activeBaby)});
			c.moveToFirst();
			dbCount = c.getCount();
			if (c.getCount()> 0) {
				((MyApplication) getActivity().getApplication()).setActiveBabyID(c.getInt(c.getColumnIndex("babyID")));
				((MyApplication) getActivity().getApplication()).setActiveBabyName(c.getString(c.getColumnIndex("babyName")));
				// Age is derived from the stored babyDOB string by helpfulMethods.calcAge.
				String activeBabyAge = helpfulMethods.calcAge(c.getString(c.getColumnIndex("babyDOB")));
				((MyApplication) getActivity().getApplication()).setActiveBabyAge(activeBabyAge);
				((MyApplication) getActivity().getApplication()).setActiveBabyGender(c.getInt(c.getColumnIndex("babyGender")));
				((MyApplication) getActivity().getApplication()).setActiveBabyImgPath(c.getString(c.getColumnIndex("babyImagePath")));
			}
			c.close();
			db.close();
			dbHelper.close();
		} else {
			((MyApplication) getActivity().getApplication()).setActiveBabyID(0);
		}
	}

	public void babyInfoBar() {
		layoutBabyDetails = (RelativeLayout) getActivity().findViewById(R.id.layoutBabyDetails);
		layoutBabyInfoBar = (LinearLayout) getActivity().findViewById(R.id.layoutBabyDetailInfo);
		// Swiping right moves to the next baby and swiping left moves to the previous one. Each
		// step is shown right away.
		layoutBabyInfoBar.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public void onSwipeTop() {
			}
			@Override
			public void onSwipeRight() {
				getNextBaby();
		   		displayBabyInfo(activeBaby);
			}
			@Override
			public void onSwipeLeft() {
				getPrevBaby();
				displayBabyInfo(activeBaby);
			}
			@Override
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
		txtAddBabyMessage = (TextView) getActivity().findViewById(R.id.txtAddBabyMessage);
		// Opens the baby entry form. popBackStack with flags 0 pops the entries above "lvl0" but
		// keeps "lvl0" itself, and the new form is pushed as "lvl1".
		txtAddBabyMessage.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				//load add baby
				Fragment fragment = new baby_entry_form();
				FragmentManager fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				fm.popBackStack("lvl0", 0);
				transaction.replace(R.id.content_frame, fragment);
				transaction.addToBackStack("lvl1");
				transaction.commit();
			}
		});
		// Displays whatever ID getBabyInfo left in MyApplication.
		activeBaby = ((MyApplication) getActivity().getApplication()).getActiveBabyID();
		displayBabyInfo(activeBaby);
	}
	
	/**
	 * Steps backward through babies ordered by babyID, with 0 as a slot before the first. For IDs
	 * 3, 5 and 9: 5 gives 3, 3 gives 0, and 0 wraps to 9.
	 */
	public void getPrevBaby() {
		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sqlActBaby = "SELECT * FROM tblBaby ORDER BY babyID";
		Cursor actBabyC = db.rawQuery(sqlActBaby, null);
		actBabyC.moveToFirst();
		if (activeBaby == 0) {
			if (actBabyC.getCount() > 0) {
				actBabyC.moveToLast();
				activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
			}
		} else {
			if (actBabyC != null && actBabyC.moveToFirst()) {
				if (actBabyC.getCount() != 0) {
					// The loop stops on the matching row. If nothing matches, it ends with the
					// cursor past the last row.
					for (int i=0; i < actBabyC.getCount(); i++) {
						if (actBabyC.getInt(actBabyC.getColumnIndex("babyID")) == activeBaby) {
							break;	//breaks loop when value is found
						} else {
							actBabyC.moveToNext();
						}
					}
					// A match on the first row moves to the no-baby state. With no match,
					// moveToPrevious lands on the last row, so an unknown ID selects the last
					// baby.
					if (actBabyC.isFirst()) {
						activeBaby = 0;
					} else {
						actBabyC.moveToPrevious();
						activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
					}
				}
			} else {
				activeBaby = 0;
			}
		}
		// The cursor still points at the chosen row, so its columns fill the cached baby fields.
		// When the result is 0, the ID in MyApplication is not cleared here; displayBabyInfo does
		// that.
		if (activeBaby != 0) {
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
	 * Steps forward through babies ordered by babyID. For IDs 3, 5 and 9: 3 gives 5, 9 gives 0,
	 * and 0 gives 3.
	 */
	public void getNextBaby() {
		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sqlActBaby = "SELECT * FROM tblBaby ORDER BY babyID";
		Cursor actBabyC = db.rawQuery(sqlActBaby, null);
		actBabyC.moveToFirst();
		if (activeBaby == 0) {
			if (actBabyC.getCount() > 0) {
				actBabyC.moveToFirst();
				activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
			}
		} else {
			if (actBabyC != null && actBabyC.moveToFirst()) {
				if (actBabyC.getCount() != 0) {
					for (int i=0; i < actBabyC.getCount(); i++) {
						if (actBabyC.getInt(actBabyC.getColumnIndex("babyID")) == activeBaby) {
							break;	//breaks loop when value is found
						} else {
							actBabyC.moveToNext();
						}
					}
					// A match on the last row, or no match, wraps forward to 0, the no-baby state.
					if (actBabyC.isLast() || actBabyC.isAfterLast()) {
						activeBaby = 0;
					} else {
						actBabyC.moveToNext();
						activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
					}
				}
			} else {
				activeBaby = 0;
			}
		}
		// Copies the chosen row into MyApplication before displayBabyInfo reads the name and age
		// back from there.
		if (activeBaby != 0) {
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
	 * The parameter shadows the activeBaby field. The name, age and image come from MyApplication,
	 * not from the database, so a navigation method or getBabyInfo must store them first.
	 */
	private void displayBabyInfo(final int activeBaby) {
		//shows add baby message if no baby records exists
		txtAddBabyMessage = (TextView) getActivity().findViewById(R.id.txtAddBabyMessage);
		txtBabyName = (TextView) getActivity().findViewById(R.id.txtBabyName);
		txtBabyAge = (TextView) getActivity().findViewById(R.id.txtBabyAge);
		layoutBabyName = (LinearLayout) getActivity().findViewById(R.id.layoutBabyName);
		layoutBabyAge = (LinearLayout) getActivity().findViewById(R.id.layoutBabyAge);
		imgBaby = (ImageView) getActivity().findViewById(R.id.imgBaby);
		// Uses a square target size for the sampled bitmap decode.
		int picHeight = (int) getResources().getDimension(R.dimen.babyimagedimen);
		int picWidth = picHeight;
		// The default icon is loaded first, so it stays in place when there is no image path or
		// the file does not exist.
		imgBaby.setImageBitmap(helpfulMethods
				.decodeSampledBitmapFromResource(getResources(), R.drawable.icon_managebaby, picWidth, picHeight));
		if (activeBaby > 0) {
			layoutBabyName.setVisibility(View.VISIBLE);
			layoutBabyAge.setVisibility(View.VISIBLE);
			imgBaby.setVisibility(View.VISIBLE);
			txtAddBabyMessage.setVisibility(View.GONE);
			txtBabyName.setText(((MyApplication) getActivity().getApplication()).getActiveBabyName());
			txtBabyAge.setText(((MyApplication) getActivity().getApplication()).getActiveBabyAge());
			if (((MyApplication) getActivity().getApplication()).getActiveBabyImgPath() != null) {
				//replace the default image with the baby's own picture if the file exists
				File imgFile = new File(((MyApplication) getActivity().getApplication()).getActiveBabyImgPath());
				if (imgFile.exists()) {
					imgBaby.setImageBitmap(helpfulMethods.decodeSampledBitmapFromFile(imgFile.getAbsolutePath(), picWidth, picHeight));
				}
			}
		} else {
			layoutBabyName.setVisibility(View.GONE);
			layoutBabyAge.setVisibility(View.GONE);
			imgBaby.setVisibility(View.GONE);
			txtAddBabyMessage.setVisibility(View.VISIBLE);
		}
		((MyApplication) getActivity().getApplication()).setActiveBabyID(activeBaby);

		// Runs after the ID is set, so the styling matches the gender currently cached in
		// MyApplication.
		setGenderBackground();
	}
	
}
