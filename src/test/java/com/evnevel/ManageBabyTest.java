/*
 * Checks Manage Baby and the baby bar shown on each screen. The tests cover adding, updating and
 * deleting a baby with its birth measurements and activities, stepping through the babies and an
 * empty slot by arrows and swipes, and picking a photo. The photo pick goes through Gallery, a
 * content provider registered in the test, whose path field pickPhoto sets before the picker's
 * result is delivered. Database checks read baby.db and activity.db through rows().
 */
package com.evnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;

import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

public class ManageBabyTest extends AppTest {
	@Test
	public void addBabyStoresItAndShowsItInTheBar() {
		Calendar dob = Calendar.getInstance();
		dob.add(Calendar.YEAR, -1);
		// Born a year ago today, so calcAge gets years 1, months 0 and days 0, and shows 1 yrs 0
		// mos.
		addBaby("Ann", dob.get(Calendar.YEAR), dob.get(Calendar.MONTH) + 1, dob.get(Calendar.DAY_OF_MONTH), true);

		String dbDob = String.format("%tF", dob);
		// %tF gives the birth date as yyyy-MM-dd. babyGender 1 comes from the girl button, and the
		// birth measurements are the values that addBaby types.
		assertEquals(Arrays.asList(Arrays.asList("1", "Ann", "1")),
				rows(true, "SELECT babyID, babyName, babyGender FROM tblBaby"));
		assertEquals(Arrays.asList(Arrays.asList("1", dbDob, "20", "7", "5", "34")),
				rows(true, "SELECT mbabyID, mDate, heightIn, weightLb, weightOz, headSize FROM tblMeasurements"));
		assertTrue(onHome());
		assertEquals("Ann", text(R.id.txtBabyName));
		assertEquals("1 yrs 0 mos", text(R.id.txtBabyAge));
		assertEquals(View.GONE, view(R.id.txtAddBabyMessage).getVisibility());
	}

	@Test
	public void updateChangesTheShownBabyAndItsBirthMeasurements() {
		addBaby("Ann", 2026, 3, 4, false);
		drawer(12);
		assertEquals("Ann", text(R.id.txtEditBabyName));
		// The birth date is shown in the EEEE, MMM dd, yyyy form that calcAge parses.
		assertEquals("Wednesday, Mar 04, 2026", text(R.id.txtBabyDOB));
		assertEquals("20", text(R.id.txtHeight_in));
		assertEquals("Update Baby", text(R.id.btnSaveBaby));
		type(R.id.txtEditBabyName, "Anna");
		type(R.id.txtHeight_in, "21");
		tap(R.id.rdoGirl);
		tap(R.id.btnSaveBaby);

		assertEquals(Arrays.asList(Arrays.asList("1", "Anna", "1")),
				rows(true, "SELECT babyID, babyName, babyGender FROM tblBaby"));
		// There is still one measurement row, on the birth date, so the update changed it in
		// place.
		assertEquals(Arrays.asList(Arrays.asList("2026-03-04", "21")),
				rows(true, "SELECT mDate, heightIn FROM tblMeasurements"));
		assertEquals("Anna", text(R.id.txtBabyName));

		rows(true, "DELETE FROM tblMeasurements"); // a baby with no row for its birth date
		drawer(12);
		type(R.id.txtHeight_in, "22");
		tap(R.id.btnSaveBaby);
		// With no birth row left, the update adds one for the baby.
		assertEquals(Arrays.asList(Arrays.asList("1", "2026-03-04", "22")),
				rows(true, "SELECT mbabyID, mDate, heightIn FROM tblMeasurements"));
	}

	@Test
	public void deleteRemovesTheBabyItsMeasurementsAndActivities() {
		addBaby("Ann", 2026, 3, 4, false);
		tap(R.id.imgBottle);
		row(0);
		drawer(12);
		// For a stored baby this button deletes, after the confirm dialog.
		tap(R.id.btnCancelBaby);
		confirm();

		// The baby, its measurement rows and the activity saved above are all gone.
		assertEquals(0, rows(true, "SELECT * FROM tblBaby").size());
		assertEquals(0, rows(true, "SELECT * FROM tblMeasurements").size());
		assertEquals(0, rows(false, "SELECT * FROM tblActivity").size());
		assertTrue(onHome());
		assertEquals(View.VISIBLE, view(R.id.txtAddBabyMessage).getVisibility());
	}

	@Test
	public void aBabyAddedAfterADeleteGetsAnUnusedId() {
		addBaby("Ann", 2026, 3, 4, false);
		addBaby("Ben", 2026, 5, 6, false);
		tap(R.id.imgLeftArrow);
		drawer(12);
		assertEquals("Ann", text(R.id.txtEditBabyName));
		tap(R.id.btnCancelBaby);
		confirm();
		addBaby("Cal", 2026, 7, 8, false);

		// Deleting Ann frees id 1, yet Cal gets 3.
		assertEquals(Arrays.asList(Arrays.asList("2", "Ben"), Arrays.asList("3", "Cal")),
				rows(true, "SELECT babyID, babyName FROM tblBaby ORDER BY babyID"));
	}

	@Test
	public void cancelOnTheEmptyFormGoesBack() {
		tap(R.id.imgManageBaby);
		// With no baby the form is empty, and its second button reads Cancel.
		assertEquals("Cancel", text(R.id.btnCancelBaby));
		tap(R.id.btnCancelBaby);
		assertTrue(onHome());
		assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void arrowsAndSwipesStepThroughBabiesWithAnEmptySlot() {
		addBaby("Ann", 2026, 3, 4, false);
		addBaby("Ben", 2026, 5, 6, false);
		// The baby added last is the one shown.
		assertEquals("Ben", text(R.id.txtBabyName));
		tap(R.id.imgRightArrow);
		assertEquals(View.VISIBLE, view(R.id.txtAddBabyMessage).getVisibility());
		// The empty slot sets the active baby id to 0.
		assertEquals(0, ((MyApplication) activity.getApplication()).getActiveBabyID());
		tap(R.id.imgRightArrow);
		// Next from the empty slot wraps round to the first baby.
		assertEquals("Ann", text(R.id.txtBabyName));
		// A right swipe steps a day back on the day list, but here it moves to the next baby.
		swipe(R.id.layoutBabyDetailInfo, 50, 300); // right: next
		assertEquals("Ben", text(R.id.txtBabyName));
		swipe(R.id.layoutBabyDetailInfo, 300, 50); // left: previous
		assertEquals("Ann", text(R.id.txtBabyName));
		tap(R.id.imgLeftArrow);
		// Left from Ann reaches the empty slot, whose message opens Manage Baby to add a baby.
		tap(R.id.txtAddBabyMessage);
		assertEquals("Manage Baby", title());
		assertEquals("Save Baby", text(R.id.btnSaveBaby));
	}

	@Test
	public void babyBarStepsAndOpensManageBabyOnEveryScreen() {
		addBaby("Ann", 2026, 3, 4, false);
		addBaby("Ben", 2026, 5, 6, false);
		// The screens are a list, a full entry form, the doctor form and the reports screen.
		Runnable[] screens = { () -> drawer(1), () -> { drawer(1); row(1); }, () -> { drawer(8); row(1); }, () -> drawer(10) };
		for (Runnable open : screens) {
			open.run();
			String screen = title();
			tap(R.id.imgLeftArrow);
			// The screen's title labels each assertion, so a failure names the screen.
			assertEquals(screen, "Ann", text(R.id.txtBabyName));
			tap(R.id.imgRightArrow);
			assertEquals(screen, "Ben", text(R.id.txtBabyName));
			tap(R.id.imgRightArrow);
			assertEquals(screen, View.VISIBLE, view(R.id.txtAddBabyMessage).getVisibility());
			tap(R.id.txtAddBabyMessage);
			assertEquals("Manage Baby", title());
			// Left from the empty slot on Manage Baby shows Ben. The next pass of the loop opens
			// its screen from here.
			tap(R.id.imgLeftArrow);
			assertEquals("Ben", text(R.id.txtEditBabyName));
		}
	}

	@Test
	public void nextFromABabyNoLongerStoredShowsTheEmptySlotOnEveryScreen() {
		addBaby("Ann", 2026, 3, 4, false);
		Runnable[] screens = { () -> drawer(0), () -> drawer(1), () -> { drawer(1); row(1); }, () -> { drawer(8); row(1); },
				() -> drawer(10) };
		for (Runnable open : screens) {
			((MyApplication) activity.getApplication()).setActiveBabyID(2);
			open.run();
			tap(R.id.imgRightArrow);
			assertEquals(title(), View.VISIBLE, view(R.id.txtAddBabyMessage).getVisibility());
		}
	}

	/** The gallery: answers the DATA column of an image with the file that the test wrote. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that the provider instance Robolectric creates reads the path the test wrote.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// A MatrixCursor row needs one value per column, so this answers only a one-column
			// projection.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks the photo through the given button, answers the picker, and returns the file. */
	private File pickPhoto(int button, String name) throws Exception {
		File photo = new File(activity.getCacheDir(), name);
		// A 200 by 200 PNG, written with the JVM's ImageIO into the app's cache directory.
		ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
		Gallery.path = photo.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		tap(button);
		// No picker runs. Its intent is taken and answered with RESULT_OK and the image Uri, which
		// the activity receives as its result.
		Intent asked = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		idle();
		return photo;
	}

	@Test
	public void pickedPhotoIsStoredOnSaveAndShownInTheBar() throws Exception {
		addBaby("Ann", 2026, 3, 4, false);
		drawer(12);
		File photo = pickPhoto(R.id.btnUpdateImage, "ann.png");
		// The 200-pixel photo is shown 100 wide, half its width.
		assertEquals(100, ((BitmapDrawable) ((ImageView) view(R.id.imgBabyPic)).getDrawable()).getBitmap().getWidth());
		tap(R.id.btnSaveBaby);

		assertEquals(photo.getAbsolutePath(), rows(true, "SELECT babyImagePath FROM tblBaby").get(0).get(0));
		// The saved path also sets the bar picture, which stays after moving to the bottle list.
		assertEquals(100, ((BitmapDrawable) ((ImageView) view(R.id.imgBaby)).getDrawable()).getBitmap().getWidth());
		tap(R.id.imgBottle);
		assertEquals(100, ((BitmapDrawable) ((ImageView) view(R.id.imgBaby)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aTapOnThePictureAlsoPicksThePhoto() throws Exception {
		drawer(12);
		// No baby exists, so this is the add form. Tapping the picture starts the same picker as
		// the button.
		File photo = pickPhoto(R.id.imgBabyPic, "ben.png");
		type(R.id.txtEditBabyName, "Ben");
		tap(R.id.btnSaveBaby);
		assertEquals(photo.getAbsolutePath(), rows(true, "SELECT babyImagePath FROM tblBaby").get(0).get(0));
	}
}
