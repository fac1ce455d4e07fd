/*
 * Drives the main activity through Robolectric to check screen navigation: what home shows at
 * launch, how drawer entries replace the top screen, how back presses unwind the fragment back
 * stack until the activity finishes, and which help text shows for each top screen.
 */
package com.evnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class NavigationTest extends AppTest {
	@Test
	public void startsOnHomeScreen() {
		assertEquals(MainActivity.class.getName(), activity.getIntent().getComponent().getClassName());
		// Thirteen entries: index 0 returns home, and 1 to 12 open the screens titled in the next
		// test.
		assertEquals(13, ((ListView) view(R.id.left_drawer)).getCount());
		assertTrue(onHome());
		assertEquals(View.VISIBLE, view(R.id.txtAddBabyMessage).getVisibility());
		assertEquals(View.GONE, view(R.id.layoutBabyName).getVisibility());
		int[] icons = { R.id.imgBottle, R.id.imgBreast, R.id.imgSolids, R.id.imgBath, R.id.imgSleep, R.id.imgDiaper,
				R.id.imgMedicine, R.id.imgDoctor, R.id.imgMilestone, R.id.imgCharts, R.id.imgJournal, R.id.imgManageBaby };
		for (int id : icons)
			assertEquals(View.VISIBLE, view(id).getVisibility());
		assertEquals(1, ((android.view.ViewGroup) view(R.id.layoutAdView)).getChildCount());
	}

	@Test
	public void drawerOpensEachScreenAndBackStepsDownTheLevels() {
		String[] titles = { "Bottle", "Breast", "Solid", "Bath", "Sleep", "Diaper", "Medicine", "Doctor", "Milestone",
				"Reports", "Daily Journal", "Manage Baby" };
		for (int i = 1; i <= 12; i++) {
			drawer(i);
			assertEquals(titles[i - 1], title());
			// Each drawer screen replaces the one above home rather than stacking, so the count
			// stays 2 across all twelve.
			assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
		}
		drawer(0);
		assertTrue(onHome());
		assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

		addBaby("Ann", 2026, 3, 4, false);
		drawer(1);
		row(1);
		// A row tap pushes a third level; each back press removes one, and the press at home with
		// one entry left finishes the activity.
		assertEquals(3, activity.getFragmentManager().getBackStackEntryCount());
		activity.onBackPressed();
		idle();
		assertEquals("Bottle", title());
		assertEquals(2, list().getCount());
		activity.onBackPressed();
		idle();
		assertTrue(onHome());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Opens help from the options menu, expects the overlay to show the given string, then
	 * confirms and expects it hidden.
	 */
	private void assertHelp(int text) {
		shadowOf(activity).clickMenuItem(R.id.action_help);
		assertEquals(View.VISIBLE, view(R.id.layoutTutorial).getVisibility());
		assertEquals(activity.getString(text), text(R.id.txtTutorialMessage));
		tap(R.id.btnTutorialConfirm);
		assertEquals(View.GONE, view(R.id.layoutTutorial).getVisibility());
	}

	@Test
	public void helpShowsTheTextForTheScreenOnTop() {
		assertHelp(R.string.tut_homePage);
		addBaby("Ann", 2026, 3, 4, false);
		drawer(12);
		assertHelp(R.string.tut_babyEntryForm);
		drawer(10);
		assertHelp(R.string.tut_reports);
		drawer(5);
		assertHelp(R.string.tut_entryList);
		// Drawer 5 is the diaper list, so its first row opens the entry form.
		row(1);
		assertHelp(R.string.tut_entryForm);
		drawer(8);
		// The doctor screen's row opens a form with its own help text.
		row(1);
		assertHelp(R.string.tut_doctorForm);
	}
}
