/*
 * Hosts the app's single screen: a navigation drawer whose list positions pick which fragment
 * fills content_frame, plus an overlay that shows help text for the current page. displayView
 * records the chosen position in MyApplication, then rebuilds the fragment back stack. Home is
 * always the one entry tagged "lvl0", and drawer pages sit above it tagged "lvl1". The help
 * overlay reads the name of the top back-stack entry and the action-bar title to choose its
 * message. Back on the last entry shows a preloaded interstitial ad if one is ready and closes the
 * activity. Analytics tracking starts and stops with onStart and onStop.
 */
package com.evnevel;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements FragmentManager.OnBackStackChangedListener {
	private String[] mNavigationOptions;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	
	/**
	 * Assigned only in openTutorialHelp and hidden again by the confirm button's listener.
	 */
	RelativeLayout layoutTutorial;
	TextView txtTutorialMessage;
	Button btnTutorialConfirm;
	
	int currentPage = 0;
	
	/**
	 * Snapshot of the action-bar title and top back-stack entry name, taken each time help opens.
	 */
	String ttl = null;
	String frgLvl = null;

	String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd interstitial;

	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before any findViewById call below, because the overridden
		// findViewById searches content_frame from this layout.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
        
		// lock screen orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		mNavigationOptions = getResources().getStringArray(R.array.arrNavigate);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		
		// Row positions in this adapter are the values displayView switches on, so the order of
		// arrNavigate must match cases 0 to 12.
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, mNavigationOptions));
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		
		mTitle = mDrawerTitle = getTitle();
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(
				this, /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.drawable.ic_drawer,  /* nav drawer image to replace -- icon */
				R.string.drawer_open, /* "open drawer" description */
				R.string.drawer_close) { /* "close drawer" description */
		
			// invalidateOptionsMenu makes the framework rebuild the action-bar menu each time the
			// drawer finishes opening or closing.
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu(); //create call to onPrepareOptionsMenu()
			}
		
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu(); //create call to onPrepareOptionsMenu()
			}
		};
		
		// Registering the toggle as the drawer listener is what keeps the action-bar drawer icon
		// in step with the drawer's slide state.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		// The ad is requested once here. onBackPressed shows it only if loading has already
		// finished.
		interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(MY_AD_UNIT_ID);

        // Create ad request.
        AdRequest adRequest_interstitial = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest_interstitial);
		
		
		FragmentManager fm = getFragmentManager();
        fm.addOnBackStackChangedListener(this);
		
		// Set up vars for help and tutorial
		initTutorialVars();
		
		// default display is the home fragment
		displayView(0);
	}
   
    @Override
    public void onStart() {
      super.onStart();
      // activityStart and activityStop are paired across onStart and onStop so the analytics
      // session matches the time the activity is visible.
      EasyTracker.getInstance(this).activityStart(this);
    }
   
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }
	
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Runs after any saved drawer state has been restored, so the toggle's icon matches
		// whether the drawer is open.
		mDrawerToggle.syncState();
	}
	
	public void onBackPressed() {
		// One entry means only the root fragment remains. For example, Home alone gives a count of
		// 1 and the activity finishes, while Home plus a list page gives 2 and Back just pops back
		// to Home.
		if (getFragmentManager().getBackStackEntryCount() == 1){
			
		    if (interstitial.isLoaded()) {
		    	interstitial.show();
		        
		    }
		    
			finish();
		}
		
		super.onBackPressed();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * A tap on the drawer icon is consumed by the toggle and returns true. Any other item,
	 * including help, still goes to super, whose result is returned.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isListClicked = false;
		//handles the click on the menu button
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			isListClicked = true;
		} else {
			switch (item.getItemId()) {
				case R.id.action_help:
					openTutorialHelp();
					
					break;
				
				default:
					break;
			}
			
			isListClicked = super.onOptionsItemSelected(item);
		}
		
		return isListClicked;
	}
	
	private void initTutorialVars() {
		btnTutorialConfirm = (Button)findViewById(R.id.btnTutorialConfirm);
		btnTutorialConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// turning off tutorial and making available for future use
				layoutTutorial.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Reads the top back-stack entry, so at least one entry must exist. With a count of 0, the
	 * index would be -1 and getBackStackEntryAt would throw. Title checks compare literally
	 * against the text that fragments pass to setTitle.
	 */
	private void openTutorialHelp() {
		FragmentManager fm = getFragmentManager();
		int bsCount = fm.getBackStackEntryCount() - 1;
		
		ttl = getActionBar().getTitle().toString();
		frgLvl = fm.getBackStackEntryAt(bsCount).getName(); 
		
		txtTutorialMessage = (TextView)findViewById(R.id.txtTutorialMessage);
		txtTutorialMessage.setText(getResources().getString(R.string.tut_welcome));
		
		// "lvl0" selects the home help. For "lvl1" and "lvl2" the action-bar title picks among the
		// page-specific texts. Any other name keeps the welcome text.
		if(frgLvl.equals("lvl0"))
			txtTutorialMessage.setText(getResources().getString(R.string.tut_homePage));
		
		else if(frgLvl.equals("lvl1")){
		    if(ttl.equals("Manage Baby"))
		    	txtTutorialMessage.setText(getResources().getString(R.string.tut_babyEntryForm));
		    else if(ttl.equals("Reports"))
		    	txtTutorialMessage.setText(getResources().getString(R.string.tut_reports));
		    else
		    	txtTutorialMessage.setText(getResources().getString(R.string.tut_entryList));
		 }
		
		else if(frgLvl.equals("lvl2")){
		    if(ttl.equals("Doctor Appointments"))
		    	txtTutorialMessage.setText(getResources().getString(R.string.tut_doctorForm));
		    else
		    	txtTutorialMessage.setText(getResources().getString(R.string.tut_entryForm));
		}
		
		else{
		    txtTutorialMessage.setText(getResources().getString(R.string.tut_welcome));
		}
			
		// The overlay becomes visible only after its message is set. Its confirm button hides it
		// again.
		layoutTutorial = (RelativeLayout)findViewById(R.id.layoutTutorial);
		layoutTutorial.setVisibility(View.VISIBLE);
	}
	
	/* Fragment methods */
	
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			selectItem(position);
		}
	}
	
	/**
	 * Cases 1 to 9 and 11 build the same entryList fragment, so the page location stored in
	 * MyApplication is the only thing that tells them apart. A position outside 0 to 12 leaves
	 * fragment null and only logs an error.
	 */
	private void displayView(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;
		
		String fragTag = null;  
				
		switch(position){
			case 0: // HOME
					((MyApplication)this.getApplication()).setPageLocation("0");
					fragment = new homeFragment();
					fragTag = "lvl0";
				break;
			
			case 1:
					((MyApplication)this.getApplication()).setPageLocation("1");
					fragment = new entryList();
					fragTag = "lvl1";
				break;
				
			case 2:
					((MyApplication)this.getApplication()).setPageLocation("2");
					fragment = new entryList();
					fragTag = "lvl1";
				break;
			
			case 3:
					((MyApplication)this.getApplication()).setPageLocation("3");
					fragment = new entryList();
					fragTag = "lvl1";
				break;
	
			case 4:
					((MyApplication)this.getApplication()).setPageLocation("4");
					fragment = new entryList();
					fragTag = "lvl1";
				break;
					
			case 5:
					((MyApplication)this.getApplication()).setPageLocation("5");
					fragment = new entryList();
					fragTag = "lvl1";
				break;
	
			case 6:
					((MyApplication)this.getApplication()).setPageLocation("6");
					fragment = new entryList();
					fragTag = "lvl1";
				break;
							
			case 7:
					((MyApplication)this.getApplication()).setPageLocation("7");
					fragment = new entryList();
					fragTag = "lvl1";
				break;
			
			case 8:
					((MyApplication)this.getApplication()).setPageLocation("8");
					fragment = new entryList();
					fragTag = "lvl1";
				break;
	
			case 9:
	                ((MyApplication)this.getApplication()).setPageLocation("9");
			
				    fragment = new entryList();
				    fragTag = "lvl1";
				break;
							
			case 10: // REPORTS
					 ((MyApplication)this.getApplication()).setPageLocation("10");
				
					 fragment = new reportsAndCharts();
					 fragTag = "lvl1";
				break;
	
			case 11:
				     ((MyApplication)this.getApplication()).setPageLocation("11");
				
					 fragment = new entryList();
					 fragTag = "lvl1";
				 break;
				 
			case 12: // ADDBABY
					 ((MyApplication)this.getApplication()).setPageLocation("12");
				
					 fragment = new baby_entry_form();
					 fragTag = "lvl1";
				 break;
				
		}
		
		if (fragment != null) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			
			// pop the back stack to the matching level before adding the new fragment
			int bsCount = fm.getBackStackEntryCount();
			
			
			// Pops to the newest entry with that name, including that entry. With [lvl0, lvl1] on
			// the stack, picking another list pops lvl1 and then adds the new page, giving [lvl0,
			// lvl1]. Picking Home pops everything and adds a fresh lvl0. The pop is queued before
			// this transaction commits, so it runs first.
			if(bsCount > 1){
				if(fragTag == "lvl0")
					fm.popBackStack("lvl0", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				else
					fm.popBackStack("lvl1", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			
			transaction.replace(R.id.content_frame, fragment);
            transaction.addToBackStack(fragTag);
			
			transaction.commit();
			// Highlights the chosen drawer row and scrolls to it, then closes the drawer so the
			// new page is visible.
			mDrawerList.setItemChecked(position, true);
						
			mDrawerList.setSelection(position);
			mDrawerLayout.closeDrawer(mDrawerList);
		
		} else {
			Log.e("MainActivity", "Error in creating fragment");
		}
		
	}
	
	private void selectItem(int position) {
		displayView(position);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		getActionBar().setTitle(title);
	}
	
	/**
	 * Fragments find their views through the activity. A fragment that replaces another is set up
	 * while the old fragment's view is still in content_frame, so the newest view there is searched
	 * first.
	 */
	@Override
	public <T extends View> T findViewById(int id) {
		// Looking up content_frame itself goes to super, so this does not recurse. Before
		// setContentView the frame is null, i starts at -1, and the loop is skipped.
		ViewGroup frame = super.findViewById(R.id.content_frame);
		for (int i = frame == null ? -1 : frame.getChildCount() - 1; i >= 0; i--) {
			// During a replace, content_frame can hold the old view at index 0 and the new one at
			// index 1. Starting from the last child lets the new fragment's view win.
			T view = frame.getChildAt(i).findViewById(id);
			if (view != null)
				return view;
		}
		// Falls back to the whole window, so views outside content_frame, such as the drawer and
		// the tutorial overlay, are still found.
		return super.findViewById(id);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu, including the help item handled in
		// onOptionsItemSelected, appear.
		return true;
	}
	
	@Override
	public void onBackStackChanged() {
		FragmentManager fm = getFragmentManager();
        fm.getBackStackEntryCount();
	}

}
