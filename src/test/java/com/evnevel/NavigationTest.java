package com.evnevel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class NavigationTest extends AppTest {
	@Test
	public void startsOnHomeScreen() {
		assertEquals(MainActivity.class.getName(), activity.getIntent().getComponent().getClassName());
		assertEquals(13, ((ListView) view(R.id.left_drawer)).getCount());
		assertEquals("OhBaby Care Tracker", title());
		assertEquals(View.VISIBLE, view(R.id.txtAddBabyMessage).getVisibility());
		assertEquals(View.GONE, view(R.id.layoutBabyName).getVisibility());
		int[] icons = { R.id.imgBottle, R.id.imgBreast, R.id.imgSolids, R.id.imgBath, R.id.imgSleep, R.id.imgDiaper,
				R.id.imgMedicine, R.id.imgDoctor, R.id.imgMilestone, R.id.imgCharts, R.id.imgJournal, R.id.imgManageBaby };
		for (int id : icons)
			assertEquals(View.VISIBLE, view(id).getVisibility());
		assertEquals(1, ((android.view.ViewGroup) view(R.id.layoutAdView)).getChildCount());
	}
}
