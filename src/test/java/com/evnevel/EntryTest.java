/*
 * Checks the per-type entry lists and forms opened from the home icons, and the daily journal. A
 * type's list holds two fixed rows, quick and full entry, ahead of the day's entries. A quick
 * entry saves at once for the active baby, while a full entry goes through a form of dates, times,
 * duration, amount and notes. Each test compares the screen with tblActivity rows read through
 * rows() and with the lstItem objects behind the list.
 */
package com.evnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EntryTest extends AppTest {
	/**
	 * Returns today moved by offset days, in the given pattern. Calendar.add rolls the month and
	 * year, so on the 1st, day(-1, ...) gives the previous month's last day.
	 */
	private static String day(int offset, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
	}

	/**
	 * With no entry the list has two rows, so a day's first entry is at position 2.
	 */
	private lstItem item(int position) {
		return (lstItem) list().getAdapter().getItem(position);
	}

	@Test
	public void listShowsTheDaysEntriesAndStepsByArrowsAndSwipes() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgBottle);
		assertEquals(day(0, "EEE, MMM dd, yyyy"), text(R.id.txtListHeading));
		row(0);
		assertEquals(3, list().getCount());
		assertEquals("Bottle", item(2).getDetail1String());
		assertEquals(Arrays.asList(Arrays.asList("1", "1", "Bottle", day(0, "yyyy-MM-dd"))),
				rows(false, "SELECT babyID, actType, actDesc, actStartDate FROM tblActivity"));

		// Yesterday has no entry, so the list has only the two fixed rows.
		tap(R.id.imgPrevArrow);
		assertEquals(day(-1, "EEE, MMM dd, yyyy"), text(R.id.txtListHeading));
		assertEquals(2, list().getCount());
		// diffX = 50 - 300 = -250, which is larger than diffY 0 and past 100, so the heading's
		// listener calls onSwipeLeft.
		swipe(R.id.layoutListHeading, 300, 50); // left: a day forward
		assertEquals(day(0, "EEE, MMM dd, yyyy"), text(R.id.txtListHeading));
		assertEquals(3, list().getCount());
		swipe(R.id.layoutListHeading, 50, 300); // right: a day back
		assertEquals(day(-1, "EEE, MMM dd, yyyy"), text(R.id.txtListHeading));
		tap(R.id.imgNextArrow);
		assertEquals(day(0, "EEE, MMM dd, yyyy"), text(R.id.txtListHeading));
	}

	@Test
	public void quickEntryWithNoBabyIsRefused() {
		tap(R.id.imgBottle);
		row(0);
		// No baby was added, so the quick entry is refused and the list keeps only its fixed rows.
		assertEquals("A child must be selected to save entry.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(false, "SELECT * FROM tblActivity").size());
		assertEquals(2, list().getCount());
	}

	@Test
	public void fullEntrySavesDatesTimesDurationAcrossMidnightAmountAndNotes() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgBottle);
		row(1);
		assertEquals("Bottle", title());
		assertEquals("Save Entry", text(R.id.btnSaveFeeding));
		assertEquals(View.GONE, view(R.id.layoutToggleControls).getVisibility());
		pickDate(R.id.btnStartDate, 2026, 12, 1);
		pickDate(R.id.btnEndDate, 2026, 12, 2);
		pickTime(R.id.btnStartTime, 23, 0);
		pickTime(R.id.btnEndTime, 1, 30);
		pickDate(R.id.btnEndDate, 2026, 12, 2); // picked again: no further day is added
		// From 23:00 on Dec 01 to 01:30 on Dec 02 is 2 h 30 min.
		assertEquals("02:30:00", text(R.id.txtDuration));
		type(R.id.txtAmount, "4");
		((Spinner) view(R.id.spinMeasurement)).setSelection(1);
		type(R.id.txtNotes, "warm");
		tap(R.id.btnSaveFeeding);

		// Spinner position 1 is stored as ml in actMeasure. Dates and times are kept in the
		// yyyy-MM-dd and HH:mm forms.
		assertEquals(Arrays.asList(Arrays.asList("1", "Bottle", "2026-12-01", "23:00", "2026-12-02", "01:30", "4", "02:30:00", "ml", "warm")),
				rows(false, "SELECT actType, actDesc, actStartDate, actStartTime, actEndDate, actEndTime, actAmount, actDuration, actMeasure, actNotes FROM tblActivity"));
		assertEquals("Bottle", title());
		// After saving, the list opens on the entry's start date rather than on today.
		assertEquals("Tue, Dec 01, 2026", text(R.id.txtListHeading));
		assertEquals("4 ml", item(2).getDetail2String());
		// The row shows the start time through setTimeFormat: 23 % 12 = 11 and 23 is past noon, so
		// it reads 11:00 PM.
		assertEquals("11:00 PM", ((TextView) list().getChildAt(2).findViewById(R.id.txtTime)).getText().toString());
	}

	@Test
	public void fullEntrySuggestsEarlierDescriptionsOfThePageType() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgSolids);
		row(1);
		// Solids forms hide the end date and time, and the saved row holds no end date or
		// duration.
		assertEquals(View.GONE, view(R.id.layoutEndDateTimeControls).getVisibility());
		type(R.id.txtAutoCompleteDetail, "Carrots");
		type(R.id.txtAmount, "2");
		tap(R.id.btnSaveFeeding);
		assertEquals(Arrays.asList(Arrays.asList("3", "Carrots", "2", null, null)),
				rows(false, "SELECT actType, actDesc, actAmount, actEndDate, actDuration FROM tblActivity"));

		// A new full form offers the descriptions saved before for this type, here only Carrots.
		row(1);
		AutoCompleteTextView detail = view(R.id.txtAutoCompleteDetail);
		assertEquals(1, detail.getAdapter().getCount());
		assertEquals("Carrots", detail.getAdapter().getItem(0));
	}

	@Test
	public void timerPlayCountsPauseMovesTheEndTimeStopClears() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgSleep);
		row(1);
		// The start is 10:00, and stopping first makes the count begin at zero.
		pickTime(R.id.btnStartTime, 10, 0);
		tap(R.id.btnTimerStop);
		assertEquals("00:00:00", text(R.id.txtDuration));
		view(R.id.btnTimerPlay).performClick(); // the tick reposts itself: step it, never idle
		ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
		// Runs at most five queued tasks, stopping once the text changes. The 65 s of clock then
		// read as 00:01:05.
		for (int i = 0; i < 5 && text(R.id.txtDuration).equals("00:00:00"); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("00:01:05", text(R.id.txtDuration));
		view(R.id.btnTimerPause).performClick();
		// Pause sets the end time to the start plus the count: 10:00 plus 1 min 5 s shows as 10:01
		// AM.
		assertEquals("10:01 AM", text(R.id.btnEndTime));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
		// The paused count no longer ticks, so 30 more seconds leave it at 00:01:05.
		idle();
		assertEquals("00:01:05", text(R.id.txtDuration));
		tap(R.id.btnTimerStop);
		assertEquals("00:00:00", text(R.id.txtDuration));
		// Stop also puts the end time back to the start time.
		assertEquals("10:00 AM", text(R.id.btnEndTime));

		view(R.id.btnTimerPlay).performClick();
		view(R.id.btnTimerStop).performClick(); // stop while running ends the count
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		// Runs what is still queued, at most five tasks, to show that a stopped count makes no
		// further changes.
		for (int i = 0; i < 5 && !shadowOf(Looper.getMainLooper()).isIdle(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("00:00:00", text(R.id.txtDuration));
		// The keep-screen-on window flag is clear once the count has stopped.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		view(R.id.btnTimerPlay).performClick();
		activity.onBackPressed(); // leaving the form ends a running count
		idle();
		assertEquals("Sleep", title());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void tapOpensTheFilledFormAndUpdateSavesIt() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgBottle);
		row(0);
		List<String> saved = rows(false, "SELECT _id, actStartTime FROM tblActivity").get(0);
		String id = saved.get(0), time = saved.get(1);
		// Row 2 is the quick entry. Its form shows the stored HH:mm start time in its shown form,
		// e.g. 14:05 as 02:05 PM.
		row(2);
		assertEquals("Update Entry", text(R.id.btnSaveFeeding));
		assertEquals(helpfulMethods.convertTimeString(time), text(R.id.btnStartTime));
		type(R.id.txtAmount, "5");
		tap(R.id.btnSaveFeeding);
		// The _id is the same and there is still one row, so the save updated the entry.
		assertEquals(Arrays.asList(Arrays.asList(id, "5")), rows(false, "SELECT _id, actAmount FROM tblActivity"));
	}

	@Test
	public void editingADiaperEntryShowsItsReasonCheckedAndKeepsIt() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgDiaper);
		row(1);
		tap(R.id.btnToggleRight);
		tap(R.id.btnSaveFeeding);
		assertEquals("Diaper Change - Poop", rows(false, "SELECT actDesc FROM tblActivity").get(0).get(0));
		row(2);
		// The form restores the toggle from the saved description, and saving again keeps Poop.
		assertTrue(((ToggleButton) view(R.id.btnToggleRight)).isChecked());
		tap(R.id.btnSaveFeeding);
		assertEquals("Diaper Change - Poop", rows(false, "SELECT actDesc FROM tblActivity").get(0).get(0));
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnItem() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgBreast);
		row(0); // "Breast", no duration
		row(1);
		tap(R.id.btnSaveFeeding); // no side: no description, "0 mins"
		ListView l = list();
		// The two entries sit at positions 2 and 3, in an order the test does not fix. The full
		// entry is the one with no description, and 5 - full is the other position; for example,
		// full 2 gives 3.
		int full = item(2).getDetail1String() == null ? 2 : 3;
		View v = l.getAdapter().getView(5 - full, null, l);
		// Rebinding the quick entry's view to the full entry must clear the Breast text rather
		// than keep it.
		v = l.getAdapter().getView(full, v, l);
		assertEquals("", ((TextView) v.findViewById(R.id.txtActivity)).getText().toString());
		// Reused for fixed row 0, the view must show no amount and no id.
		v = l.getAdapter().getView(0, v, l);
		assertEquals("", ((TextView) v.findViewById(R.id.txtActAmount)).getText().toString());
		assertEquals("", ((TextView) v.findViewById(R.id.txtActID)).getText().toString());
	}

	@Test
	public void longPressDeletesAfterConfirmation() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgMedicine);
		row(0);
		// Position 2 is the only entry. Confirming deletes it, and the list falls back to its two
		// fixed rows.
		longPressRowAndConfirm(2);
		assertEquals(0, rows(false, "SELECT * FROM tblActivity").size());
		assertEquals(2, list().getCount());
	}

	@Test
	public void journalListsEveryTypeOfTheDayAndOpensEachEntrysOwnForm() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgDiaper);
		row(1);
		pickTime(R.id.btnStartTime, 8, 0);
		tap(R.id.btnToggleLeft);
		tap(R.id.btnSaveFeeding);
		drawer(1);
		row(1);
		pickTime(R.id.btnStartTime, 9, 0);
		tap(R.id.btnSaveFeeding);
		drawer(11);
		assertEquals("Daily Journal", title());
		// The journal has no fixed rows. The 08:00 diaper entry comes before the 09:00 bottle
		// entry.
		assertEquals(2, list().getCount());
		assertEquals("Diaper Change - Pee", item(0).getDetail1String());
		assertEquals("Bottle", item(1).getDetail1String());
		// A journal row opens the form of its own type, filled for update.
		row(1);
		assertEquals("Bottle", title());
		assertEquals("Update Entry", text(R.id.btnSaveFeeding));
	}

	@Test
	public void journalRowsAtTheTopCanBeDeleted() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgBath);
		row(0);
		drawer(11);
		assertEquals(1, list().getCount());
		// Position 0 is the entry itself, since the journal has no fixed rows.
		longPressRowAndConfirm(0);
		assertEquals(0, rows(false, "SELECT * FROM tblActivity").size());
		assertEquals(0, list().getCount());
	}
}
