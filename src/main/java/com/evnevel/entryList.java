/*
 * Shows one day's activity records for the active child as a list and lets the user add, open,
 * delete and page through them. The page number kept by the application object selects the
 * activity type, the title and the query; the application object also holds the active child's
 * details and the shown date, which the list code reads back. onActivityCreated runs
 * variableInitializer to set the page and wire date navigation, then getBabyInfo to refresh the
 * stored child details, then babyInfoBar. babyInfoBar ends in displayBabyInfo, which calls
 * populateListView, so the list is first filled there. Switching child, changing day, a quick
 * entry or a delete each rebuild the list the same way, and a banner ad is added below it.
 */
package com.evnevel;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class entryList extends ListFragment {
    /**
     * c is read only in getBabyInfo; cList is shared by populateListView, the delete-confirmation
     * lookup and the delete itself, and each of them closes it before returning.
     */
    Cursor c, cList, cursorJournal;
    ImageView imgPrevArrow, imgNextArrow, imgBaby, arrowLeft, arrowRight;
    LinearLayout layoutBabyName, layoutBabyAge, layoutListHeading, layoutBabyInfoBar;
    TextView txtBabyName, txtBabyAge, txtListHeading, txtAddBabyMessage;
    RelativeLayout layoutList, layoutBabyDetails;

    /**
     * Backing list for the adapter. populateListView clears it and refills it on every call, so it
     * only ever holds the rows for the current page and date.
     */
    List<lstItem> lstItemEntry = new ArrayList<lstItem>();

    /**
     * The day the list shows. The arrows, swipes and displayBabyInfo set it, and the quick-entry
     * and delete paths reuse it to refresh the same day.
     */
    Date pageDate = new Date();
    /**
     * activeBaby is 0 when no child is selected. page is 1 to 12, taken from the application's
     * page location. pageRedirect is the page opened when an existing row is tapped.
     */
    int activeBaby = 0, activeGender = 0, dbCount = 0, page = 0, pageRedirect = 0;
    /**
     * Scratch values for a quick entry. onListItemClick fills them, inserts the row, then resets
     * them.
     */
    String actType = null, actDesc = null, actStartDate = null, actStartTime = null;
    Date now = new Date();
    /**
     * dbFormat is the stored date form in the activity table and in the application's pgDate.
     * lstFormat is the form shown in the heading.
     */
    String dbFormat = "yyyy-MM-dd";
    String lstFormat = "EEE, MMM dd, yyyy";
    /**
     * The heading text is parsed back with shdf, so heading text and this pattern must stay in
     * step. Locale.US keeps weekday and month names parseable whatever the device language is.
     */
    final SimpleDateFormat shdf = new SimpleDateFormat(lstFormat, Locale.US);
    final SimpleDateFormat sdbf = new SimpleDateFormat(dbFormat);  //global date

    /**
     * Created in onActivityCreated, so it stays null until then. The lifecycle callbacks below
     * check for that.
     */
    private AdView adView;
    /* Your ad unit id. Replace with your actual ad unit id. */
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


    /**
     * Only inflates the layout. Every later view lookup goes through getActivity().findViewById,
     * which works because onActivityCreated runs after this view is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.entry_list, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: page must be set before anything reaches populateListView. getBabyInfo
        // must refresh the stored name, age and gender before babyInfoBar displays them and fills
        // the list.
        variableInitializer();
        getBabyInfo();
        babyInfoBar();

     // Create an ad.
        adView = new AdView(getActivity());
        // A smart banner takes the screen width and picks its height to suit the device.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.layoutAdView);
        // The ad goes into a container in the activity's layout rather than in this fragment's own
        // view.
        layout.addView(adView);

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded to the ad so it resumes with the fragment. The null check covers a resume
        // before onActivityCreated has built it.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, mirroring the resume order.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            // Releases the ad's resources before the fragment itself is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }

    private void variableInitializer() {
        layoutList = (RelativeLayout) getActivity().findViewById(R.id.layoutList);
        // Integer.parseInt throws NumberFormatException if the stored page location is not a
        // decimal integer.
        page = Integer.parseInt(((MyApplication) getActivity().getApplication()).getPageLocation());
        String pageIdentifier;
        // Sets the activity title and action-bar icon for the page. A value outside 1 to 12 leaves
        // both unchanged.
        switch (page) {
            case 1:
                pageIdentifier = "Bottle";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_bottle);
                break;
            case 2:
                pageIdentifier = "Breast";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_breasts);
                break;
            case 3:
                pageIdentifier = "Solid";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_solids);
                break;
            case 4:
                pageIdentifier = "Bath";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_bath);
                break;
            case 5:
                pageIdentifier = "Sleep";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_sleep);
                break;
            case 6:
                pageIdentifier = "Diaper";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_diaper);
                break;
            case 7:
                pageIdentifier = "Medicine";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_medicine);
                break;
            case 8:
                pageIdentifier = "Doctor";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_doctor);
                break;
            case 9:
                pageIdentifier = "Milestone";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_milestone);
                break;
            case 10:
                pageIdentifier = "Reports";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_charts);
                break;
            case 11:
                pageIdentifier = "Daily Journal";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_journal);
                break;
            case 12:
                pageIdentifier = "Manage Baby";
                getActivity().setTitle(pageIdentifier);
                getActivity().getActionBar().setIcon(R.drawable.icon_managebaby);
                break;
        }

        layoutListHeading = (LinearLayout) getActivity().findViewById(R.id.layoutListHeading);
        txtListHeading = (TextView) getActivity().findViewById(R.id.txtListHeading);
        // On the date heading, a right swipe steps back one day and a left swipe steps forward one
        // day, the same as the two arrows below.
        layoutListHeading.setOnTouchListener(new OnSwipeTouchListener() {
            public void onSwipeTop() {
            }

            public void onSwipeRight() {
                // The current day is read from the heading text, not from pageDate. If parsing
                // fails, the calendar keeps the current time, so the step is taken from today.
                String currentDateString = txtListHeading.getText().toString();
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(shdf.parse(currentDateString));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.add rolls across month and year ends. Stepping back from the first of a
                // month gives the last day of the month before.
                c.add(Calendar.DATE, -1);

                pageDate = c.getTime();
                // populateListView already writes this date into the heading. The setText after it
                // writes the same string again.
                populateListView(pageDate);
                txtListHeading.setText(shdf.format(c.getTime()));
            }

            // Swipe left moves forward one day by the same steps as a right swipe, with +1 in
            // place of -1.
            public void onSwipeLeft() {
                String currentDateString = txtListHeading.getText().toString();
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(shdf.parse(currentDateString));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.add(Calendar.DATE, 1);

                pageDate = c.getTime();
                populateListView(pageDate);
                txtListHeading.setText(shdf.format(c.getTime()));
            }

            public void onSwipeBottom() {
            }

        });

        imgPrevArrow = (ImageView) getActivity().findViewById(R.id.imgPrevArrow);
        imgPrevArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous-day arrow follows the same steps as a right swipe.
                String currentDateString = txtListHeading.getText().toString();
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(shdf.parse(currentDateString));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.add(Calendar.DATE, -1);

                pageDate = c.getTime();
                populateListView(pageDate);
                txtListHeading.setText(shdf.format(c.getTime()));
            }
        });

        imgNextArrow = (ImageView) getActivity().findViewById(R.id.imgNextArrow);
        imgNextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next-day arrow follows the same steps as a left swipe.
                String currentDateString = txtListHeading.getText().toString();
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(shdf.parse(currentDateString));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.add(Calendar.DATE, 1);

                pageDate = c.getTime();
                populateListView(pageDate);
                txtListHeading.setText(shdf.format(c.getTime()));
            }
        });

        getListView().setLongClickable(true);
        getListView()
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, final View v,int position, long id) {
                // Stays true when a delete dialog is shown, consuming the long press. It becomes
                // false for the entry rows so the event is not consumed.
                boolean returnVal  = true;
                final String[] activityID;
                final String dialogMessage;


                    // Positions 0 and 1 are the Quick Entry and Full Entry rows, never offered
                    // for deletion. The Daily Journal has no such rows, so all of its rows are.
                    if (position > 1 || page == 11) {
                        // The hidden txtActID text is "<row id>-<second value>". Only the part
                        // before the dash is used here, as the tblActivity _ID.
                        activityID = ((TextView) v.findViewById(R.id.txtActID)).getText().toString().split("-");
                        DBHelper_Activity dbHelperAct = new DBHelper_Activity(getActivity());
                        SQLiteDatabase dbAct = dbHelperAct.getReadableDatabase();
                        // Reads the row's description and start time to build the confirmation
                        // text. The connection is closed straight away, and the delete opens its
                        // own.
                        cList = dbAct.rawQuery("SELECT * FROM tblActivity WHERE _ID=? ", new String[]{activityID[0]});
                        cList.moveToFirst();
                        // The message combines the stored description and the start time as
                        // formatted by helpfulMethods.convertTimeString.
                        dialogMessage = cList.getString(cList.getColumnIndex("actDesc")) + " from " + helpfulMethods.convertTimeString(cList.getString(cList.getColumnIndex("actStartTime")));
                        cList.close();
                        dbAct.close();
                        dbHelperAct.close();

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                        dialogBuilder.setTitle("Delete Confirmation");
                        dialogBuilder.setMessage("Are you sure you want to Delete " + dialogMessage + "?");
                        dialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only when Delete is pressed, after the earlier connection
                                // has been closed, so a new writable connection is opened.
                                DBHelper_Activity dbHelperAct = new DBHelper_Activity(getActivity());
                                SQLiteDatabase dbAct = dbHelperAct.getWritableDatabase();
                                // rawQuery does not run its statement until the cursor is first
                                // filled. The moveToFirst below is what makes the DELETE actually
                                // execute.
                                cList = dbAct.rawQuery("DELETE FROM tblActivity WHERE _ID=? ", new String[]{activityID[0]});
                                cList.moveToFirst();
                                cList.close();
                                dbAct.close();
                                dbHelperAct.close();

                                // Rebuilds the list for the same day so the deleted row
                                // disappears.
                                populateListView(pageDate);
                                Toast.makeText(getActivity(), dialogMessage + " has been successfully deleted.", Toast.LENGTH_LONG).show();
                            }
                        });
                        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) { }
                        });
                        dialogBuilder.create().show();

                    }
                    else returnVal = false;

            return returnVal;
        }
    });

}

public void onListItemClick(ListView l, View v, int position, long id) {
    // Maps the page to the activity type code and description a quick entry stores. The same
    // numbers pick the page in displayView.
    switch (page) {
        case 1:
            actType = "1";
            actDesc = "Bottle";
            break;
        case 2:
            actType = "2";
            actDesc = "Breast";
            break;
        case 3:
            actType = "3";
            actDesc = "Solids";
            break;
        case 4:
            actType = "4";
            actDesc = "Bath";
            break;
        case 5:
            actType = "5";
            actDesc = "Sleep";
            break;
        case 6:
            actType = "6";
            actDesc = "Diaper Change";
            break;
        case 7:
            actType = "7";
            actDesc = "Medicine";
            break;
        case 8:
            actType = "8";
            actDesc = "Doctor";
            break;
        case 9:
            actType = "9";
            actDesc = "Milestone";
            break;
        case 10:
            actType = "10";
            actDesc = "Reports";
            break;
        case 11:
            actType = "11";
            actDesc = "Daily Journal";
            break;
        case 12:
            actType = "12";
            actDesc = "Manage Baby";
            break;
    }
    // Row 0 is Quick Entry on every page but the Daily Journal and Manage Baby. Those two pages
    // have no entry rows, so their taps fall to the last branch.
    if (position == 0 && (actType != "11" && actType != "12")) {
        if (activeBaby == 0) {
            Toast.makeText(getActivity(), "A child must be selected to save entry.", Toast.LENGTH_LONG).show();
        } else {
            // A quick entry is stamped with the current hour and minute, but on the day shown in
            // the heading, converted from list form to stored form.
            final Calendar current = Calendar.getInstance();
            final int hour = current.get(Calendar.HOUR_OF_DAY);
            final int minute = current.get(Calendar.MINUTE);

            actStartDate = helpfulMethods.convertDate(txtListHeading.getText().toString(), lstFormat, dbFormat);
            actStartTime = helpfulMethods.createTimeString(hour, minute);

            DBHelper_Activity dbHelper = new DBHelper_Activity(getActivity());
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("babyID", activeBaby);
            values.put("actType", actType);
            values.put("actDesc", actDesc);
            values.put("actStartDate", actStartDate);
            values.put("actStartTime", actStartTime);

            db.insert("tblActivity", null, values);
            db.close();
            dbHelper.close();

            // Resets the scratch values so the next tap starts from this state.
            actType = "0";
            actDesc = null;
            actStartDate = null;
            actStartTime = null;
            Toast.makeText(getActivity(), "QUICK ENTRY SUCCESSFUL", Toast.LENGTH_LONG).show();
        }
        // Refreshes and clears the current record id even when nothing was saved because no child
        // is selected.
        populateListView(pageDate);
        ((MyApplication) getActivity().getApplication()).setCurrentID(0);
    } else if (position == 1 && (actType != "11" && actType != "12")) {
        if (activeBaby == 0) {
            Toast.makeText(getActivity(), "A child must be selected to save entry.", Toast.LENGTH_LONG).show();
        } else {
            ((MyApplication) getActivity().getApplication()).setCurrentID(0);
            displayView(page);
        }
    } else {
        // Tapping a stored row makes its _ID the current record. On the Doctor, Daily Journal and
        // Manage Baby pages, the part after the dash picks the page to open. Example: on the Daily
        // Journal, the tag "42-3" sets current id 42 and opens page 3.
        String[] pageIDs = ((TextView) v.findViewById(R.id.txtActID)).getText().toString().split("-");
        ((MyApplication) getActivity().getApplication()).setCurrentID(Integer.parseInt(pageIDs[0]));
        pageRedirect = page;
        if(page == 8) {
            pageRedirect = Integer.parseInt(pageIDs[1]);
        }
        else if (page == 11) {
            pageRedirect = Integer.parseInt(pageIDs[1]);
        }
        else if (page == 12) {
            pageRedirect = Integer.parseInt(pageIDs[1]);
        }
        displayView(pageRedirect);
    }
}

public void populateListView(Date reportDate) {

    // Child id and page type come from the application object, not from the fields, so they
    // reflect whatever was last stored there.
    int activeBabyID = ((MyApplication) getActivity().getApplication()).getActiveBabyID();
    String typeID = ((MyApplication) getActivity().getApplication()).getPageLocation();

    layoutListHeading = (LinearLayout) getActivity().findViewById(R.id.layoutListHeading);
    layoutListHeading.setVisibility(View.VISIBLE);

    DBHelper_Activity dbHelperAct = new DBHelper_Activity(getActivity());
    SQLiteDatabase dbAct = dbHelperAct.getReadableDatabase();
    String dateHeader = shdf.format(reportDate);

    txtListHeading = (TextView) getActivity().findViewById(R.id.txtListHeading);
    txtListHeading.setText(dateHeader);

    // The shown day is saved in stored form as pgDate. displayBabyInfo reads it back to restore
    // the day after a child switch.
    String dateString = sdbf.format(reportDate);
    ((MyApplication) getActivity().getApplication()).setPgDate(dateString);

    int itemIcon;
    String lstTime, lstAmount;

    lstItemEntry.clear();
    // Doctor and Milestone list every date for the child, oldest first, so the date heading is
    // hidden. They keep the two entry rows.
    if (page == 8 || page == 9) {
        layoutListHeading.setVisibility(View.GONE);
        cList = dbAct.rawQuery("SELECT * FROM tblActivity WHERE babyID=? AND actType=? ORDER BY actStartDate", new String[]{String.valueOf(activeBabyID), typeID});
        lstItemEntry.add(new lstItem(R.drawable.icon_addlist, null, "Quick Entry", "add new record with less details", null, null));
        lstItemEntry.add(new lstItem(R.drawable.icon_addlist, null, "Full Entry", "add new record with full details", null, null));

    } else if (page == 11) {
        // The Daily Journal lists every activity type for the day, ordered by time, and has no
        // entry rows.
        cList = dbAct.rawQuery("SELECT * FROM tblActivity WHERE babyID=? AND actStartDate=? ORDER BY actStartDate, actStartTime", new String[]{String.valueOf(activeBabyID), dateString});
    } else if (page == 12) {
        // No activity rows on this page; a cursor left from an earlier page is not read again.
        cList = null;
    } else {
        // Every other page lists one type for one day, ordered by start time, under the two entry
        // rows.
        cList = dbAct.rawQuery("SELECT * FROM tblActivity WHERE babyID=? AND actType=? AND actStartDate=? ORDER BY actStartTime", new String[]{String.valueOf(activeBabyID), typeID, dateString});
        lstItemEntry.add(new lstItem(R.drawable.icon_addlist, null, "Quick Entry", "add new record with less details", null, null));
        lstItemEntry.add(new lstItem(R.drawable.icon_addlist, null, "Full Entry", "add new record with full details", null, null));
    }

    // An empty result adds nothing, leaving only the entry rows (or an empty list on the Daily
    // Journal and Manage Baby pages).
    if (cList != null && cList.moveToFirst() && cList.getCount() != 0) {
        for (int i = 0; i < cList.getCount(); i++) {
            itemIcon = 0;
            lstTime = null;
            lstAmount = null;

            // Picks the icon from the type code 1 to 9. Any other code leaves the icon at 0.
            if (cList.getInt(cList.getColumnIndex("actType")) == 1) {
                itemIcon = R.drawable.icon_bottle;
            } else if (cList.getInt(cList.getColumnIndex("actType")) == 2) {
                itemIcon = R.drawable.icon_breasts;
            } else if (cList.getInt(cList.getColumnIndex("actType")) == 3) {
                itemIcon = R.drawable.icon_solids;
            } else if (cList.getInt(cList.getColumnIndex("actType")) == 4) {
                itemIcon = R.drawable.icon_bath;
            } else if (cList.getInt(cList.getColumnIndex("actType")) == 5) {
                itemIcon = R.drawable.icon_sleep;
            } else if (cList.getInt(cList.getColumnIndex("actType")) == 6) {
                itemIcon = R.drawable.icon_diaper;
            } else if (cList.getInt(cList.getColumnIndex("actType")) == 7) {
                itemIcon = R.drawable.icon_medicine;
            } else if (cList.getInt(cList.getColumnIndex("actType")) == 8) {
                itemIcon = R.drawable.icon_doctor;
            } else if (cList.getInt(cList.getColumnIndex("actType")) == 9) {
                itemIcon = R.drawable.icon_milestone;
            }

            // The duration is stored as "hours:minutes". "1:25" becomes "1 hrs 25 mins", and
            // "0:40" becomes "40 mins".
            if (cList.getString(cList.getColumnIndex("actDuration")) != null) {
                String[] strParsed = (cList.getString(cList.getColumnIndex("actDuration"))).split(":");
                int intHours = Integer.parseInt(strParsed[0]);
                int intMinutes = Integer.parseInt(strParsed[1]);
                if (intHours == 0) {
                    lstTime = String.valueOf(intMinutes) + " mins";
                } else {
                    lstTime = String.valueOf(intHours) + " hrs " + String.valueOf(intMinutes) + " mins";
                }
            }

            // Amount and unit are joined with a space, so "120" and "ml" give "120 ml".
            if (cList.getString(cList.getColumnIndex("actAmount")) != null) {
                lstAmount = cList.getString(cList.getColumnIndex("actAmount")) + " " + cList.getString(cList.getColumnIndex("actMeasure"));
            }
            // Types 1 and 8 show the amount in the detail slot, and every other type shows the
            // duration. The tag built from columns 0 and 2 is what the click and long-press
            // handlers split on the dash.
            if (cList.getInt(cList.getColumnIndex("actType")) != 1 && cList.getInt(cList.getColumnIndex("actType")) != 8) {
                lstItemEntry.add(new lstItem(itemIcon, helpfulMethods.convertDate(cList.getString(4), dbFormat, lstFormat), cList.getString(5), cList.getString(3), lstTime, cList.getString(0) + "-" + cList.getString(2)));
            } else {
                lstItemEntry.add(new lstItem(itemIcon, helpfulMethods.convertDate(cList.getString(4), dbFormat, lstFormat), cList.getString(5), cList.getString(3), lstAmount, cList.getString(0) + "-" + cList.getString(2)));
            }

            // Advances once per counted row, so the loop visits each row of the result exactly
            // once.
            cList.moveToNext();
        }
    }
    // The cursor is null only on Manage Baby.
    if (cList != null) cList.close();
    dbAct.close();
    dbHelperAct.close();

    // A new adapter is built on every refresh, over the list just rebuilt.
    ArrayAdapter<lstItem> adapter = new entryListArrayAdapter(getActivity(), R.layout.list_line_item, lstItemEntry);
    setListAdapter(adapter);
}

/**
 * Stores the chosen page as the application's page location, then swaps the matching form into
 * content_frame. Page 8 opens the doctor form, 10 the reports, 12 the child form, and each other
 * page in 1 to 11 opens the general entry form.
 */
private void displayView(int position) {
    Fragment fragment = null;

    switch (position) {
        case 1:
            ((MyApplication) getActivity().getApplication()).setPageLocation("1");
            fragment = new entryForm();
            break;
        case 2:
            ((MyApplication) getActivity().getApplication()).setPageLocation("2");
            fragment = new entryForm();
            break;
        case 3:
            ((MyApplication) getActivity().getApplication()).setPageLocation("3");
            fragment = new entryForm();
            break;
        case 4:
            ((MyApplication) getActivity().getApplication()).setPageLocation("4");
            fragment = new entryForm();
            break;
        case 5:
            ((MyApplication) getActivity().getApplication()).setPageLocation("5");
            fragment = new entryForm();
            break;
        case 6:
            ((MyApplication) getActivity().getApplication()).setPageLocation("6");
            fragment = new entryForm();
            break;
        case 7:
            ((MyApplication) getActivity().getApplication()).setPageLocation("7");
            fragment = new entryForm();
            break;
        case 8:
            ((MyApplication) getActivity().getApplication()).setPageLocation("8");
            fragment = new doctorForm();
            break;
        case 9:
            ((MyApplication) getActivity().getApplication()).setPageLocation("9");
            fragment = new entryForm();
            break;
        case 10:
            ((MyApplication) getActivity().getApplication()).setPageLocation("10");
            fragment = new reportsAndCharts();
            break;
        case 11:
            ((MyApplication) getActivity().getApplication()).setPageLocation("11");
            fragment = new entryForm();
            break;
        case 12:
            ((MyApplication) getActivity().getApplication()).setPageLocation("12");
            fragment = new baby_entry_form();
            break;
        default:
            break;
    }

    if (fragment != null) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The new fragment gets the tag "entryForm" whatever its class, and Back returns to this
        // list through the "lvl2" entry.
        transaction.replace(R.id.content_frame, fragment, "entryForm");
        transaction.addToBackStack("lvl2");
        transaction.commit();

    } else {
        // A page outside 1 to 12 creates no fragment. Navigation stops and an error is logged.
        Log.e("homeFragment", "Error in creating fragment");
    }
}

private void setGenderBackground() {
    layoutListHeading = (LinearLayout) getActivity().findViewById(R.id.layoutListHeading);
    // Gender 1 gets the pink heading, and any other value, 0 included, gets blue.
    activeGender = ((MyApplication) getActivity().getApplication()).getActiveBabyGender();

    if (activeGender == 1) {
        layoutListHeading.setBackgroundColor(getResources().getColor(R.color.transparent75_girlPink));
    } else {
        layoutListHeading.setBackgroundColor(getResources().getColor(R.color.transparent75_boyBlue));
    }
}

private void getBabyInfo() {
    System.gc();

    // A stored id of 0 or below means no child. That case resets the stored id to 0 and skips the
    // query.
    activeBaby = ((MyApplication) getActivity().getApplication()).getActiveBabyID();

    if (activeBaby > 0) {
        DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        c = db.rawQuery("SELECT * FROM tblBaby WHERE babyID = ?", new String[]{String.valueOf(activeBaby)});

        c.moveToFirst();
        dbCount = c.getCount();
        // When the id matches no row, the stored name, age, gender and photo path keep their old
        // values.
        if (c.getCount() > 0) {
            ((MyApplication) getActivity().getApplication()).setActiveBabyID(c.getInt(c.getColumnIndex("babyID")));
            ((MyApplication) getActivity().getApplication()).setActiveBabyName(c.getString(c.getColumnIndex("babyName")));

            // The age text is worked out from the stored date of birth by helpfulMethods.calcAge
            // each time, so it stays current.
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

    // On the child bar, a right swipe selects the next child and a left swipe the previous one.
    // Each re-renders the bar and the list.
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

    // The left arrow steps back and the right arrow steps forward.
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

    txtAddBabyMessage = (TextView) getActivity().findViewById(R.id.txtAddBabyMessage);
    // Opens the add-child form. The pop back to "lvl0" is queued ahead of this commit, and its 0
    // flag keeps the "lvl0" entry itself.
    txtAddBabyMessage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment fragment = new baby_entry_form();

            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            fm.popBackStack("lvl0", 0);
            transaction.replace(R.id.content_frame, fragment);
            transaction.addToBackStack("lvl1");
            transaction.commit();
        }
    });

    // Read after getBabyInfo, which may have reset the stored id to 0.
    activeBaby = ((MyApplication) getActivity().getApplication()).getActiveBabyID();
    displayBabyInfo(activeBaby);
}

/**
 * Moves one child back in babyID order, with 0 (no child) in the cycle. With children 3, 5 and 9:
 * 5 goes to 3, 3 goes to 0, and 0 goes to 9.
 */
public void getPrevBaby() {
    DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor actBabyC = db.rawQuery("SELECT * FROM tblBaby ORDER BY babyID", null);

    actBabyC.moveToFirst();
    // From no child, the last child is picked. With an empty table, activeBaby stays 0.
    if (activeBaby == 0) {
        if (actBabyC.getCount() > 0) {
            actBabyC.moveToLast();
            activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
        }
    } else if (actBabyC != null && actBabyC.moveToFirst()) {
        if (actBabyC.getCount() != 0) {
            // Walks the rows until the active id is found. If it is never found, the cursor ends
            // past the last row, and moveToPrevious then lands on the last child, so a missing id
            // of 7 gives 9.
            for (int i = 0; i < actBabyC.getCount(); i++) {
                if (actBabyC.getInt(actBabyC.getColumnIndex("babyID")) == activeBaby) {
                    break;
                }
                actBabyC.moveToNext();
            }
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

    // The application's child details are copied from the row the cursor now sits on. When the
    // result is 0, they are left as they were, and displayBabyInfo stores the 0 id.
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
 * Moves one baby forward in babyID order. Starting from 0 it picks the first baby, and from the
 * last baby, or from one no longer in the table, it goes to 0. The full cycle is 0, first, and so
 * on up to last, then 0.
 */
public void getNextBaby() {
    DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor actBabyC = db.rawQuery("SELECT * FROM tblBaby ORDER BY babyID", null);

    actBabyC.moveToFirst();
    if (activeBaby == 0) {
        if (actBabyC.getCount() > 0) {
            actBabyC.moveToFirst();
            activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
        }
    } else if (actBabyC != null && actBabyC.moveToFirst()) {
        if (actBabyC.getCount() != 0) {
            for (int i = 0; i < actBabyC.getCount(); i++) {
                if (actBabyC.getInt(actBabyC.getColumnIndex("babyID")) == activeBaby) {
                    break;
                }
                actBabyC.moveToNext();
            }
            // isAfterLast covers an id not found in the loop. With children 3, 5 and 9: 9 goes to
            // 0, a missing 7 goes to 0, and 5 goes to 9.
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

    // As in getPrevBaby, the details come from the row under the cursor and are copied only when a
    // child was picked.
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
 * The parameter hides the field of the same name. Both are passed the same value by every caller
 * here.
 */
private void displayBabyInfo(int activeBaby) {
    txtAddBabyMessage = (TextView) getActivity().findViewById(R.id.txtAddBabyMessage);
    txtBabyName = (TextView) getActivity().findViewById(R.id.txtBabyName);
    txtBabyAge = (TextView) getActivity().findViewById(R.id.txtBabyAge);
    layoutBabyName = (LinearLayout) getActivity().findViewById(R.id.layoutBabyName);
    layoutBabyAge = (LinearLayout) getActivity().findViewById(R.id.layoutBabyAge);
    imgBaby = (ImageView) getActivity().findViewById(R.id.imgBaby);

    // The photo is decoded at a square size taken from one dimension resource.
    int picHeight = (int) getResources().getDimension(R.dimen.babyimagedimen);
    int picWidth = picHeight;
    // The default icon is set first, so a child with no photo path, or a missing file, still shows
    // it.
    imgBaby.setImageBitmap(helpfulMethods.decodeSampledBitmapFromResource(getResources(), R.drawable.icon_managebaby, picWidth, picHeight));

    // With a child selected, the name, age and photo are shown and the add-child prompt is hidden.
    // With none, only the prompt is shown.
    if (activeBaby > 0) {
        layoutBabyName.setVisibility(View.VISIBLE);
        layoutBabyAge.setVisibility(View.VISIBLE);
        imgBaby.setVisibility(View.VISIBLE);
        txtAddBabyMessage.setVisibility(View.GONE);

        txtBabyName.setText(((MyApplication) getActivity().getApplication()).getActiveBabyName());
        txtBabyAge.setText(((MyApplication) getActivity().getApplication()).getActiveBabyAge());

        if (((MyApplication) getActivity().getApplication()).getActiveBabyImgPath() != null) {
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
    // The stored id must be set before this line and before populateListView, since both read it
    // from the application.
    setGenderBackground();


    String globalDate = ((MyApplication) getActivity().getApplication()).getPgDate();

    try {
        // The stored pgDate is converted to list form and parsed into pageDate. On a parse
        // failure, pageDate keeps its previous day.
        pageDate = shdf.parse(helpfulMethods.convertDate(globalDate, dbFormat, lstFormat));
    } catch (ParseException e) {
        e.printStackTrace();
    }

    // Every child change ends here, so the list always reloads for the newly selected child on the
    // restored day.
    populateListView(pageDate);
}

}
