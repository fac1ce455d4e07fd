package com.evnevel;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Home screen: a bar for the active baby (name, age, photo), twelve menu icons that open the
 * tracking pages, and a banner ad in layoutAdView.
 */
public class homeFragment extends Fragment { 
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	//DB Variables
	Cursor c; 
	
	//Layout Variables primary nav bar
	ImageView btnMedicine, btnDoctor, btnMilestone, btnReports, btnJournal, btnManageBaby, imgBaby, arrowLeft, arrowRight;
	ImageView btnBottle, btnSolids, btnBath, btnSleep, btnDiaper, btnBreast;
	
	TextView txtBabyName, txtBabyAge, txtAddBabyMessage;
	RelativeLayout layoutBabyDetails;
	LinearLayout layoutBabyInfoBar, layoutBabyName, layoutBabyAge;
	
	//Date-time
	String dbFormat = "yyyy-MM-dd"; //dbFormat set here
	/**
	 * Formats the page date as a four-digit year, two-digit month and two-digit day joined by
	 * hyphens, the same pattern held in dbFormat.
	 */
	final SimpleDateFormat sdbf = new SimpleDateFormat(dbFormat);
	/**
	 * Captured once when the fragment is created, so the page date set in variableInitializer is
	 * the creation date, not the time of a later resume.
	 */
	Date now = new Date();
	
	int activeBaby = 0;
	int dbCount = 0;
	
	int[] babies;
	
	private AdView adView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.home, container, false);
		
		return rootView;
	}
				
	/**
	 * Views here are found through getActivity().findViewById, which only sees this fragment's
	 * views once its layout is attached, so this cannot move into onCreateView. Order matters
	 * below: getBabyInfo may choose a first baby and store its ID before babyInfoBar reads that
	 * ID.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//initialize admob ad; a view made again on return releases the banner it replaces
		if (adView != null) {
			adView.destroy();
		}
		adView = new AdView(getActivity());
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.layoutAdView);
		// Add the adView to it
		layout.addView(adView);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)     // emulator
		    	.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")  // test device
		    	.build();
		adView.loadAd(adRequest);
		
		//retrieve babyID from database
		getBabyInfo();
		
		//initialize baby info bar
		babyInfoBar();
		
		//initialize menu buttons & set date to current
		variableInitializer();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    if (adView != null) {
	      adView.resume();
	    }
	}
	
	/**
	 * The ad is paused before super.onPause and destroyed before super.onDestroy. The null checks
	 * cover lifecycle calls made before onActivityCreated has built it.
	 */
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
		super.onDestroy();
	}
	
	/**
	 * Opens the page for menu position 1 to 12. Positions 1 to 9 and 11 all create entryList, so
	 * the page location stored first, equal to the position, is the only thing telling those pages
	 * apart. Any other position creates nothing and only logs an error.
	 */
	private void displayView(int position) {
    	
        Fragment fragment = null;
        switch (position) {
        
        case 1:
        	// Bottle-feeding		        	
        	((MyApplication)getActivity().getApplication()).setPageLocation("1");
        	fragment = new entryList();
        	break;
        case 2:
        	// Breast-feeding
        	((MyApplication)getActivity().getApplication()).setPageLocation("2");
        	fragment = new entryList();
        	break;
        case 3:
        	// Solids
        	((MyApplication)getActivity().getApplication()).setPageLocation("3");
        	fragment = new entryList();
        	break;         	
        
	    case 4:
	    	// Bath 		        	
	    	((MyApplication)getActivity().getApplication()).setPageLocation("4");
	    	fragment = new entryList();
	    	break;
	    case 5:
	    	// Sleep			    	 
	    	((MyApplication)getActivity().getApplication()).setPageLocation("5");
	    	fragment = new entryList();
	    	break;
	    case 6:
	    	// Diaper
	    	((MyApplication)getActivity().getApplication()).setPageLocation("6");
	    	fragment = new entryList();
	    	break;
	    case 7:
	    	// Medicine  		        	
	    	((MyApplication)getActivity().getApplication()).setPageLocation("7");
	    	fragment = new entryList();
	    	break;
	    case 8:
	    	// Doctor			    	 
	    	((MyApplication)getActivity().getApplication()).setPageLocation("8");
	    	fragment = new entryList();
	    	break;
	    case 9:
	    	// Milestone
	    	((MyApplication)getActivity().getApplication()).setPageLocation("9");
	    	fragment = new entryList(); 
	    	break;
	    case 10:
	    	// Charts  	
	    	((MyApplication)getActivity().getApplication()).setPageLocation("10");
	    	fragment = new reportsAndCharts();
	    	break;
	    case 11:
	    	// Baby-journal   	
	    	((MyApplication)getActivity().getApplication()).setPageLocation("11");
	    	fragment = new entryList();
	    	break;
	    case 12:
	    	// Manage Baby
	    	((MyApplication)getActivity().getApplication()).setPageLocation("12");
	    	fragment = new baby_entry_form();
	    	break;            
        default:
            break;
	     }
	
	    if (fragment != null) {
	    	FragmentManager fm = getFragmentManager();
	    	FragmentTransaction transaction = fm.beginTransaction();
	        transaction.replace(R.id.content_frame, fragment);
	        // Tagged "lvl1" so the add-baby message can pop back to "lvl0" before opening its own
	        // page.
	        transaction.addToBackStack("lvl1");
	        // Commit the transaction
	        transaction.commit();
	    } else {
	        // error in creating fragment
	        Log.e("homeFragment", "Error in creating fragment");
	    }
	}
	
	/**
	 * Wires each menu icon to its displayView position, then stores the page date in the
	 * application.
	 */
	private void variableInitializer(){
		//request garbage collection
		System.gc();
        
		//set action bar title
		getActivity().setTitle("OhBaby Care Tracker");
		
		//set action bar icon
		getActivity().getActionBar().setIcon(R.drawable.ohbaby_icon);
		
		//initialize buttons
		btnBottle = (ImageView)getActivity().findViewById(R.id.imgBottle);
		btnBottle.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				displayView(1);		  
			}
		});
		
		btnBreast = (ImageView)getActivity().findViewById(R.id.imgBreast);
		btnBreast.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				displayView(2);		  
			}
		});
        
        btnSolids = (ImageView)getActivity().findViewById(R.id.imgSolids);
        btnSolids.setOnClickListener(new View.OnClickListener() {	 
        	@Override
			public void onClick(View v) {
				displayView(3);		  
			}
		});
        
        btnBath = (ImageView)getActivity().findViewById(R.id.imgBath);
         btnBath.setOnClickListener(new View.OnClickListener() {	 
			@Override
			public void onClick(View v) {
				displayView(4);		  
			}
		});
          
         btnSleep = (ImageView)getActivity().findViewById(R.id.imgSleep);
         btnSleep.setOnClickListener(new View.OnClickListener() {	 
			@Override
			public void onClick(View v) {
				displayView(5);		  
			}
		});
         
         btnDiaper = (ImageView)getActivity().findViewById(R.id.imgDiaper);
         btnDiaper.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				displayView(6);		
			}
		});
         
         btnMedicine = (ImageView)getActivity().findViewById(R.id.imgMedicine);
         btnMedicine.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				displayView(7);		  
			}
		});
        
         btnDoctor = (ImageView)getActivity().findViewById(R.id.imgDoctor);
         btnDoctor.setOnClickListener(new View.OnClickListener() {	
       
			@Override
			public void onClick(View v) {
				displayView(8);		  
			}
		});
         
         btnMilestone = (ImageView)getActivity().findViewById(R.id.imgMilestone);
         btnMilestone.setOnClickListener(new View.OnClickListener() {
        
			@Override
			public void onClick(View v) {
				displayView(9);		  
			}
		});
         
         btnReports = (ImageView)getActivity().findViewById(R.id.imgCharts);
         btnReports.setOnClickListener(new View.OnClickListener() {
        
			@Override
			public void onClick(View v) {
				displayView(10);			 
			}
		});
         
         btnJournal = (ImageView)getActivity().findViewById(R.id.imgJournal);
         btnJournal.setOnClickListener(new View.OnClickListener() {			 
			@Override
			public void onClick(View v) {
				displayView(11);	  
			}
		});
         
         btnManageBaby = (ImageView)getActivity().findViewById(R.id.imgManageBaby);
         btnManageBaby.setOnClickListener(new View.OnClickListener() {			 
			@Override
			public void onClick(View v) {
				displayView(12);    		
			}
		});
         
         //set page date to current date
         String gDate = sdbf.format(now);
         ((MyApplication)getActivity().getApplication()).setPgDate(gDate);
		
	}
	
	//method to pull baby info from the database
	private void getBabyInfo(){ 	   
		//request garbage collection
		System.gc();
		
		//retrieve activeBabyID
		activeBaby = ((MyApplication)getActivity().getApplication()).getActiveBabyID();
		
		//retrieve the list of available records from DB, if more than 1 record, need to allow user to switch between
		// opens the database from baby class and gets first row of data, show in the information bar
		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// With a stored ID only that baby is read. With 0 every baby is read, so the first one can
		// become the default.
		if(activeBaby>0){
			//query database and return current info
			c = db.rawQuery("SELECT * FROM tblBaby WHERE babyID = ?",new String[]{String.valueOf(activeBaby)});
		}else{
			//query database and return all babies
			c = db.rawQuery("SELECT * FROM tblBaby",null);
		}

		
		//move to the top of the cursor 
		c.moveToFirst();
		dbCount = c.getCount();
		
		// Only when no baby was active yet: the first returned row becomes active and its details
		// are copied into the application. The all-babies query has no ORDER BY, so "first" is
		// whatever order SQLite returns.
		if(c.getCount() > 0 && (((MyApplication)getActivity().getApplication()).getActiveBabyID() == 0)){
			//read current information and use it here
			((MyApplication)getActivity().getApplication()).setActiveBabyID(c.getInt(c.getColumnIndex("babyID")));
			activeBaby = ((MyApplication)getActivity().getApplication()).getActiveBabyID();
			
			//set active baby name, age, gender and image path
			((MyApplication)getActivity().getApplication()).setActiveBabyName(c.getString(c.getColumnIndex("babyName")));
			String activeBabyAge = helpfulMethods.calcAge(c.getString(c.getColumnIndex("babyDOB")));
			((MyApplication)getActivity().getApplication()).setActiveBabyAge(activeBabyAge);
			((MyApplication)getActivity().getApplication()).setActiveBabyGender(c.getInt(c.getColumnIndex("babyGender")));
			((MyApplication)getActivity().getApplication()).setActiveBabyImgPath(c.getString(c.getColumnIndex("babyImagePath")));
		}
		
		//close objects to free memory
		c.close();
		// The cursor is closed before the database and helper because it reads through that open
		// database.
		db.close();
		dbHelper.close();		
	}
	
	/**
	 * Sets up swipes and arrows on the baby bar and the add-baby message, then shows the active
	 * baby. It reads the ID from the application, so getBabyInfo must run first.
	 */
	public void babyInfoBar(){		
		
		//initialize relative layout for gesture detection
		layoutBabyDetails = (RelativeLayout)getActivity().findViewById(R.id.layoutBabyDetails);
			
		//add swipe listeners to the layout
		layoutBabyInfoBar = (LinearLayout)getActivity().findViewById(R.id.layoutBabyDetailInfo);
		// Swipe right moves to the next baby and swipe left to the previous one, matching the
		// right and left arrows. Vertical swipes do nothing.
		layoutBabyInfoBar.setOnTouchListener(new OnSwipeTouchListener() {
		       
            @Override
            public void onSwipeTop() {
         
            }

            @Override
            public void onSwipeRight() {     

				getNextBaby();
				
				//display baby info
				displayBabyInfo(activeBaby);      
            }

            @Override
            public void onSwipeLeft() {
     			
				getPrevBaby();
	
				//display baby info			
				displayBabyInfo(activeBaby);
    		 
            }

            @Override
            public void onSwipeBottom() {
            
            }

		});		
			
		//initialize arrow left to retrieve previous record
		arrowLeft = (ImageView)getActivity().findViewById(R.id.imgLeftArrow);
		arrowLeft.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				getPrevBaby();
				
				//display baby info			
				displayBabyInfo(activeBaby);
				
			}
		});
		
		//initialize arrow right to retrieve next record
		arrowRight = (ImageView)getActivity().findViewById(R.id.imgRightArrow);
		arrowRight.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {				
				
				getNextBaby();
				
				//display baby info
				displayBabyInfo(activeBaby);
			}
		});
		
		//initialize "click here to add your baby" message
		txtAddBabyMessage = (TextView)getActivity().findViewById(R.id.txtAddBabyMessage);
		// Visible only when no baby is active. It opens the baby form as a "lvl1" page.
		txtAddBabyMessage.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				//create fragment to manage babies
				Fragment fragment = new baby_entry_form();
				
				// create a FragmentManager
  	            FragmentManager fm = getFragmentManager();
  		              
  		        // create a FragmentTransaction to begin the transaction and replace the Fragment
  		        FragmentTransaction transaction = fm.beginTransaction();
  		              
  		        // Pops back to level 0 and clears lvl1 from stack
  	            fm.popBackStack("lvl0", 0);
  	            // replace the FrameLayout with new Fragment
  	            transaction.replace(R.id.content_frame, fragment);
  	            // popBackStack with flag 0 removes entries above "lvl0" and keeps "lvl0" itself.
  	            // It is queued ahead of this commit, so it runs first and the form replaces any
  	            // open lvl1 page.
  	            transaction.addToBackStack("lvl1");
  	          	
  	            // save the changes
  	            transaction.commit();	
	
		}
	});
		
		//retrieve active baby info and display
		activeBaby = ((MyApplication)getActivity().getApplication()).getActiveBabyID();
		// displayBabyInfo also writes this ID back to the application. A 0 here hides the details
		// and shows the add-baby message.
		displayBabyInfo(activeBaby);
	}
	
	/**
	 * Steps activeBaby back one place in babyID order and copies that baby's details into the
	 * application. With IDs 3, 5 and 9 the cycle is 0 → 9 → 5 → 3 → 0, so going back past the
	 * first baby reaches the empty add-baby state. A resulting 0 is not stored here; the
	 * displayBabyInfo call that follows stores it.
	 */
	public void getPrevBaby(){
		
		// opens the database from baby class and gets previous row of data, show in the information bar
		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// Ordered by babyID so that previous and next walk the same sequence.
		Cursor actBabyC = db.rawQuery("SELECT * FROM tblBaby ORDER BY babyID",null);
		actBabyC.moveToFirst();
		
		if(activeBaby == 0){
			if(actBabyC.getCount()>0){
				actBabyC.moveToLast();
				activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
			}
		}else if(actBabyC == null || !actBabyC.moveToFirst() || actBabyC.getCount() == 0){
			activeBaby = 0;
			
		}else{
			// The scan leaves the cursor on the active baby's row. activeBaby must be a babyID
			// present in the table.
			for(int i = 0; i<actBabyC.getCount();i++){
				if(actBabyC.getInt(actBabyC.getColumnIndex("babyID")) == activeBaby){
					break;
				}
				
				//if the babyID doesn't match, move to the next row and repeat
				actBabyC.moveToNext();
			}
			
			// The first row has no previous baby.
			if(actBabyC.isFirst()){
				activeBaby = 0;
			}else{
				//move cursor back to prev row, retrieve babyID and set active baby
				actBabyC.moveToPrevious();
				activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
				
			}
		}
		
		
		// The cursor still sits on the chosen row, so these columns belong to the new activeBaby.
		if(activeBaby != 0){
			//set active baby, name, age, image, and gender
			((MyApplication)getActivity().getApplication()).setActiveBabyID(activeBaby);			
			((MyApplication)getActivity().getApplication()).setActiveBabyName(actBabyC.getString(actBabyC.getColumnIndex("babyName")));
			String bAge = helpfulMethods.calcAge(actBabyC.getString(actBabyC.getColumnIndex("babyDOB")));
			((MyApplication)getActivity().getApplication()).setActiveBabyAge(bAge);
			((MyApplication)getActivity().getApplication()).setActiveBabyImgPath(actBabyC.getString(actBabyC.getColumnIndex("babyImagePath")));
			((MyApplication)getActivity().getApplication()).setActiveBabyGender(actBabyC.getInt(actBabyC.getColumnIndex("babyGender")));
		}
		
		//close db and cursor
		actBabyC.close();
		db.close();
		dbHelper.close();	
	}
	
	/**
	 * Mirror of getPrevBaby. With IDs 3, 5 and 9 the cycle is 0 → 3 → 5 → 9 → 0.
	 */
	public void getNextBaby(){

		//opens the database from baby class and gets next row of data, show in the information bar
		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor actBabyC = db.rawQuery("SELECT * FROM tblBaby ORDER BY babyID",null);
		actBabyC.moveToFirst();
		
		if(activeBaby == 0){
			if(actBabyC.getCount()>0){
				actBabyC.moveToFirst();
				activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
			}
		}else if(actBabyC == null || !actBabyC.moveToFirst() || actBabyC.getCount() == 0){
			activeBaby = 0;
		}else{
			for(int i = 0; i<actBabyC.getCount();i++){
				if(actBabyC.getInt(actBabyC.getColumnIndex("babyID")) == activeBaby){
					break;
				}
				
				//if the babyID doesn't match, move to the next row and repeat
				actBabyC.moveToNext();
			}
			
			// The last row, or no matching row, has no next baby, and 0 brings up the add-baby message.
			if(actBabyC.isLast() || actBabyC.isAfterLast()){
				activeBaby = 0;
			}else{
				//move cursor to next row, retrieve babyID and set active baby
				actBabyC.moveToNext();
				activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
			
			}
		}	
		
		if(activeBaby != 0){
			//set active baby, name, age, image, and gender
			((MyApplication)getActivity().getApplication()).setActiveBabyID(activeBaby);			
			((MyApplication)getActivity().getApplication()).setActiveBabyName(actBabyC.getString(actBabyC.getColumnIndex("babyName")));
			String bAge = helpfulMethods.calcAge(actBabyC.getString(actBabyC.getColumnIndex("babyDOB")));
			((MyApplication)getActivity().getApplication()).setActiveBabyAge(bAge);
			((MyApplication)getActivity().getApplication()).setActiveBabyImgPath(actBabyC.getString(actBabyC.getColumnIndex("babyImagePath")));
			((MyApplication)getActivity().getApplication()).setActiveBabyGender(actBabyC.getInt(actBabyC.getColumnIndex("babyGender")));
		}		
		
		//close db and cursor
		actBabyC.close();
		db.close();
		dbHelper.close();
	
	}
	
	/**
	 * activeBaby here is the argument, which hides the field of the same name. The ID is always
	 * stored as the application's active ID, including 0.
	 */
	private void displayBabyInfo(int activeBaby){
	//method to set visible state of baby info bar detail components
	txtAddBabyMessage = (TextView)getActivity().findViewById(R.id.txtAddBabyMessage);
	txtBabyName = (TextView)getActivity().findViewById(R.id.txtBabyName);
	txtBabyAge = (TextView)getActivity().findViewById(R.id.txtBabyAge);
	layoutBabyName = (LinearLayout)getActivity().findViewById(R.id.layoutBabyName);
	layoutBabyAge = (LinearLayout)getActivity().findViewById(R.id.layoutBabyAge);
	imgBaby = (ImageView)getActivity().findViewById(R.id.imgBaby);
	// The resource dimension is cast to whole pixels, and the picture is decoded square at that
	// size.
	int picHeight = (int)getResources().getDimension(R.dimen.babyimagedimen);
	int picWidth = picHeight;
	
	//intitialize image with default image
	imgBaby.setImageBitmap(helpfulMethods.decodeSampledBitmapFromResource(getResources(), R.drawable.icon_managebaby, picWidth, picHeight));
			
	if(activeBaby>0){			
		layoutBabyName.setVisibility(View.VISIBLE);
		layoutBabyAge.setVisibility(View.VISIBLE);
		imgBaby.setVisibility(View.VISIBLE);
		txtAddBabyMessage.setVisibility(View.GONE);
		txtBabyName.setText(((MyApplication)getActivity().getApplication()).getActiveBabyName());
		txtBabyAge.setText(((MyApplication)getActivity().getApplication()).getActiveBabyAge());
			
		//set the image
		if(((MyApplication)getActivity().getApplication()).getActiveBabyImgPath()!=null){
			File imgFile = new File(((MyApplication)getActivity().getApplication()).getActiveBabyImgPath());
			// If the stored image file no longer exists, the default icon decoded above stays.
			if(imgFile.exists()){
				imgBaby.setImageBitmap(helpfulMethods.decodeSampledBitmapFromFile(imgFile.getAbsolutePath(),picWidth,picHeight));
			}							
		}
			
	}else{				
		layoutBabyName.setVisibility(View.GONE);
		layoutBabyAge.setVisibility(View.GONE);
		imgBaby.setVisibility(View.GONE);
		txtAddBabyMessage.setVisibility(View.VISIBLE);								
	}	
	
	//set active baby
	((MyApplication)getActivity().getApplication()).setActiveBabyID(activeBaby);
	
	}
	
}
