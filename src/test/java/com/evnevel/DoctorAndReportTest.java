/*
 * Checks the doctor visit, milestone and report screens end to end. Each test adds a baby through
 * Manage Baby, works the screens with the AppTest helpers, and compares what was saved with rows
 * read back from activity.db and baby.db. A doctor visit writes an activity row and a measurement
 * row for the visit's date, and editing the visit changes both rows in place. Reports are read
 * from the reportItem objects behind the report list.
 */
package com.evnevel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DoctorAndReportTest extends AppTest {
	@Test
	public void doctorVisitSavesTheVisitAndThatDaysMeasurementsAndEditsBoth() {
		addBaby("Ann", 2026, 3, 4, true);
		drawer(8);
		assertEquals(View.GONE, view(R.id.layoutListHeading).getVisibility());
		// Row 0 saves a quick visit dated today with no notes, which is why the first check below
		// selects only rows with notes. Row 1 opens the full form.
		row(0);
		row(1);
		assertEquals("Doctor Appointments", title());
		pickDate(R.id.btnApptDate, 2026, 11, 2);
		pickTime(R.id.btnApptTime, 10, 30);
		type(R.id.txtHeight_in, "24");
		type(R.id.txtWeight_lbs, "12");
		type(R.id.txtWeight_oz, "3");
		type(R.id.txtHeadSize_cm, "40");
		type(R.id.txtNotes, "shots");
		tap(R.id.btnSaveAppt);

		assertEquals(Arrays.asList(Arrays.asList("8", "Doctor Appointment", "2026-11-02", "10:30", "shots")),
				rows(false, "SELECT actType, actDesc, actStartDate, actStartTime, actNotes FROM tblActivity WHERE actNotes IS NOT NULL"));
		assertEquals(Arrays.asList(Arrays.asList("1", "24", "12", "3", "40")),
				rows(true, "SELECT mbabyID, heightIn, weightLb, weightOz, headSize FROM tblMeasurements WHERE mDate = '2026-11-02'"));
		// 4 = the two fixed rows + the quick visit + the Nov 02 visit.
		assertEquals(4, list().getCount()); // every date's visits under Quick and Full Entry

		// Row 2 here is the Nov 02 visit, and its form is filled from both tables.
		row(2);
		assertEquals("Mon, Nov 02, 2026", text(R.id.btnApptDate));
		assertEquals("shots", text(R.id.txtNotes));
		assertEquals("24", text(R.id.txtHeight_in));
		type(R.id.txtWeight_lbs, "13");
		type(R.id.txtNotes, "checkup");
		tap(R.id.btnSaveAppt);
		// There is still one row for that date, so the save updated the visit rather than adding
		// one.
		assertEquals(Arrays.asList(Arrays.asList("checkup")),
				rows(false, "SELECT actNotes FROM tblActivity WHERE actStartDate = '2026-11-02'"));
		assertEquals(Arrays.asList(Arrays.asList("13")),
				rows(true, "SELECT weightLb FROM tblMeasurements WHERE mDate = '2026-11-02'"));
	}

	@Test
	public void aQuickVisitGetsTheMeasurementsEnteredWhenEdited() {
		addBaby("Ann", 2026, 3, 4, false);
		drawer(8);
		row(0);
		row(2);
		type(R.id.txtWeight_lbs, "9");
		tap(R.id.btnSaveAppt);
		// %tF gives today as yyyy-MM-dd. The birth row from addBaby is left out by its date, so
		// the only row left is the one this save added.
		assertEquals(Arrays.asList(Arrays.asList("1", String.format("%tF", new Date()), "9")),
				rows(true, "SELECT mbabyID, mDate, weightLb FROM tblMeasurements WHERE mDate <> '2026-03-04'"));
	}

	@Test
	public void doctorSaveWithNoBabyOnlySaysSo() {
		addBaby("Ann", 2026, 3, 4, false);
		drawer(8);
		row(1);
		tap(R.id.imgRightArrow); // past the only baby: none is shown
		tap(R.id.btnSaveAppt);
		assertEquals("A child must be selected to save entry.", ShadowToast.getTextOfLatestToast());
		// The one measurement row is the birth row from addBaby.
		assertEquals(0, rows(false, "SELECT * FROM tblActivity").size());
		assertEquals(1, rows(true, "SELECT * FROM tblMeasurements").size());
	}

	@Test
	public void milestonePageListsEveryDatesMilestones() {
		addBaby("Ann", 2026, 3, 4, false);
		drawer(9);
		row(1);
		pickDate(R.id.btnStartDate, 2026, 10, 1);
		type(R.id.txtAutoCompleteDetail, "First smile");
		type(R.id.txtNotes, "at grandma's");
		tap(R.id.btnSaveFeeding);
		assertEquals(Arrays.asList(Arrays.asList("9", "First smile", "2026-10-01", "at grandma's")),
				rows(false, "SELECT actType, actDesc, actStartDate, actNotes FROM tblActivity"));
		drawer(9);
		// The milestone is dated Oct 01 rather than today, yet it is listed after the two fixed
		// rows.
		assertEquals(3, list().getCount());
	}

	/**
	 * Opens a type from the home screen and takes its full form. It presses a toggle unless toggle
	 * is 0, types an amount unless amount is null, and saves.
	 */
	private void entry(int icon, int toggle, String amount) {
		drawer(0);
		tap(icon);
		row(1);
		if (toggle != 0)
			tap(toggle);
		if (amount != null)
			type(R.id.txtAmount, amount);
		tap(R.id.btnSaveFeeding);
	}

	private List<List<String>> report(int group) {
		((Spinner) view(R.id.spinReportGroup)).setSelection(group);
		// The looper is idled so the selection reaches the screen before the report is asked for.
		idle();
		tap(R.id.btnViewReport);
		ListView l = view(R.id.lstReport);
		List<List<String>> out = new ArrayList<>();
		// Item 0 is the heading row. Each reportItem's five fields become one list, with null
		// where a field is unset.
		for (int i = 0; i < l.getCount(); i++) {
			reportItem r = (reportItem) l.getItemAtPosition(i);
			out.add(Arrays.asList(r.getItem1(), r.getItem2(), r.getItem3(), r.getItem4(), r.getItem5()));
		}
		return out;
	}

	@Test
	public void reportsShowOneRowADayForEachGroup() {
		addBaby("Ann", 2026, 3, 4, false);
		entry(R.id.imgBottle, 0, "3");
		entry(R.id.imgBottle, 0, "4");
		entry(R.id.imgBottle, 0, "4");
		entry(R.id.imgBreast, R.id.btnToggleLeft, null);
		entry(R.id.imgDiaper, R.id.btnToggleLeft, null);
		entry(R.id.imgDiaper, R.id.btnToggleCenter, null);
		drawer(10);
		String today = new SimpleDateFormat("MM/dd", Locale.US).format(new Date());

		assertEquals(Arrays.asList(Arrays.asList("Date", null, "Daily Count", "Avg Amt", "Total Amt"),
				Arrays.asList(today, null, "3", "3.7", "11")), report(1));
		assertEquals(Arrays.asList(today, null, "1", "1", "0"), report(2).get(1));
		assertEquals(Arrays.asList(today, "2", "1", "0", "1"), report(4).get(1));
		// The measurement group shows the birth row that addBaby stored.
		assertEquals(Arrays.asList("03/04/26", null, "7 lb 5 oz", "20 in", "34 cm"), report(5).get(1));
		// No solids were saved, so the list is empty and the toast names the group. This check
		// comes last so that its toast is the latest one.
		assertEquals(0, report(3).size());
		assertEquals("No records available for Solid Feeding .", ShadowToast.getTextOfLatestToast());
	}
}
