package com.evnevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives MainActivity as a user would: taps, pickers, dialogs, and reads the two databases. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.AndroidBack.class)
public abstract class AppTest {
	/** Back as Android does it: Robolectric's own shadow only finishes the activity. */
	@Implements(Activity.class)
	public static class AndroidBack extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		@Override
		protected void onBackPressed() {
			if (!real.getFragmentManager().popBackStackImmediate())
				real.finish();
		}
	}

	MainActivity activity;

	@Before
	public void start() {
		// Started as Android starts the app: the launcher activity that the manifest declares.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evnevel");
		activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	void tap(int id) {
		view(id).performClick();
		idle();
	}

	void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	String title() {
		return activity.getActionBar().getTitle().toString();
	}

	/** Whether the screen on top of content_frame is the home screen. */
	boolean onHome() {
		return activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof homeFragment;
	}

	void drawer(int position) {
		shadowOf((ListView) view(R.id.left_drawer)).performItemClick(position);
		idle();
	}

	/** The list, laid out so that its rows stand as views. */
	ListView list() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return view(android.R.id.list);
	}

	void row(int position) {
		shadowOf(list()).performItemClick(position);
		idle();
	}

	void longPressRowAndConfirm(int position) {
		ListView l = list();
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(position), position, position);
		confirm();
	}

	void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	void swipe(int id, float fromX, float toX) {
		View v = view(id);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 10, 0));
		idle();
	}

	/** Taps a date button and picks the date (month from 1). */
	void pickDate(int id, int year, int month, int day) {
		tap(id);
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePickerDialog) d).updateDate(year, month - 1, day);
		((DatePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	void pickTime(int id, int hour, int minute) {
		tap(id);
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Adds a baby through Manage Baby, as a new user does from the home screen. */
	void addBaby(String name, int year, int month, int day, boolean girl) {
		drawer(12);
		if (view(R.id.txtAddBabyMessage).getVisibility() != View.VISIBLE) {
			tap(R.id.imgRightArrow); // step to the empty slot, which turns the form to "add"
		}
		type(R.id.txtEditBabyName, name);
		pickDate(R.id.txtBabyDOB, year, month, day);
		tap(girl ? R.id.rdoGirl : R.id.rdoBoy);
		type(R.id.txtHeight_in, "20");
		type(R.id.txtWeight_lbs, "7");
		type(R.id.txtWeight_oz, "5");
		type(R.id.txtHeadSize_cm, "34");
		tap(R.id.btnSaveBaby);
	}

	/** Rows of a query on baby.db or activity.db, each as its columns' strings. */
	List<List<String>> rows(boolean babyDb, String sql, String... args) {
		SQLiteDatabase db = babyDb ? new DBHelper_Baby(activity).getReadableDatabase()
				: new DBHelper_Activity(activity).getReadableDatabase();
		List<List<String>> out = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				List<String> r = new ArrayList<>();
				for (int i = 0; i < c.getColumnCount(); i++)
					r.add(c.getString(i));
				out.add(r);
			}
		}
		db.close();
		return out;
	}
}
