/*
 * Adds, edits and deletes baby records in an SQLite store, with a bar above the form for stepping
 * between saved babies. The selected baby is held in two places: the activeBaby field and the
 * application object, which also caches that baby's name, age, gender and photo path. Most methods
 * read one of these and write the other, so the two have to stay in step. On creation, getBabyInfo
 * settles which baby is selected, babyInfoBar wires swiping and the arrows and shows that baby,
 * and variableInitializer fills the form and attaches its listeners; a nonzero activeBaby puts the
 * form in edit mode and zero puts it in add mode. Saving or deleting writes the baby and its
 * birth-date measurements (and, on delete, its activity rows), refreshes the application fields
 * and returns to the home fragment, while an ad banner follows the fragment's pause, resume and
 * destroy calls.
 */
package com.evnevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Extends the framework Fragment from android.app, so it works with getFragmentManager and the
 * onActivityCreated callback rather than their support-library counterparts.
 */
public class baby_entry_form extends Fragment {
	private AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN";
	
	/**
	 * Widget fields are looked up again through the activity in several methods, so each holds
	 * whatever the most recent lookup returned.
	 */
	EditText txtEditBabyName, txtWeight_lbs, txtWeight_oz, txtHeight_in, txtHeadSize_cm;
	Button txtBabyDOB, btnSubmitBaby, btnCancelBaby,btnUpdateImage;
	RadioGroup rdoGroupGender;
	RadioButton rdoBoy, rdoGirl;
	View radioButton;
	ImageView imgBabyPic, arrowLeft, arrowRight,imgBaby;
	TextView txtAddBabyMessage, txtBabyName, txtBabyAge;
	LinearLayout layoutBabyName, layoutBabyAge, layoutMeasurements, layoutBabyInfoBar;
	Cursor babyCursor;
	RelativeLayout layoutForm, layoutBabyDetails;
	
	/**
	 * activeBaby is the selected babyID, and 0 means none, which puts the form in add mode;
	 * newBabyID is the ID given by an insert from this fragment; mID is the _id of the measurement
	 * row found for the shown birth date, or 0 when there is none.
	 */
	int dbCount = 0, newBabyID = 0, activeBaby = 0, activeGender = 0, mID = 0;
	
	/**
	 * dbFormat is the pattern measurement dates are stored and searched in; DOB text on the button
	 * uses longDateFormat and is converted to dbFormat before any measurement query or insert.
	 */
	String dbFormat = "yyyy-MM-dd", frmFormat = "EEE, MMM dd, yyyy";
    final String longDateFormat = "EEEE, MMM dd, yyyy";
    /**
     * Captured when the fragment object is created, so a new baby's default birth date is that day
     * rather than the moment the form is shown.
     */
    Date now = new Date();
    /**
     * A fixed US locale keeps the month and weekday names in the DOB text the same whatever the
     * device language, so the text written here can be read back with the same pattern.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat(longDateFormat, Locale.US);
    
    /**
     * Request codes for the two picture pickers; onActivityResult accepts both and handles them
     * the same way.
     */
    private static final int SELECT_PICTURE = 1;
    private static final int IMAGE_PICKER_SELECT = 999;
    /**
     * Path of a picture picked on this form, set by onActivityResult; while null, the save leaves
     * babyImagePath out of the written values.
     */
    String selectedImagePath = null; 

    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){   	
		// The view is not attached to the container here; the widgets are found later through the
		// activity, once the view is part of its hierarchy, which is why setup waits for
		// onActivityCreated.
		View rootView = inflater.inflate(R.layout.baby_entry_form, container, false);
        return rootView;
	}
	
	/**
	 * getBabyInfo must run first so activeBaby and the application's cached fields are settled;
	 * babyInfoBar then shows that baby and fills the form through displayBabyInfo, and
	 * variableInitializer fills it again and attaches the form listeners.
	 */
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getBabyInfo();
		babyInfoBar();
		variableInitializer();
		
		// Set Title & Icon
		getActivity().setTitle("Manage Baby");
		getActivity().getActionBar().setIcon(R.drawable.icon_managebaby);
		
		    // Create an ad.
		    adView = new AdView(getActivity());
		    // A smart banner takes its width from the screen; the layout must contain a
		    // LinearLayout with id layoutAdView for addView below to have a target.
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId(AD_UNIT_ID);
		 
		    // Add the AdView to the view hierarchy.
		    LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.layoutAdView);
		    layout.addView(adView);
		                                        
		    // Create an ad request.
		    AdRequest adRequest = new AdRequest.Builder()
		            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		            .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
		            .build();
		                                        
		                                        
		    // Start loading the ad in the background.
		    adView.loadAd(adRequest);
		 
	}
	
	@Override
	  public void onPause() {
	    // adView is created only in onActivityCreated, so each lifecycle hook checks for null in
	    // case it runs before that.
	    if (adView != null) {
	      adView.pause();
	    }
	    super.onPause();
	  }

	@Override
	  public void onResume() {
	    super.onResume();
	    if (adView != null) {
	      adView.resume();
	    }
	  }

	@Override
	  public void onDestroy() {
	    // Destroy the AdView.
	    if (adView != null) {
	      adView.destroy();
	    }
	    super.onDestroy();
	  }

	
	/**
	 * Finds the form widgets, resets the picture to the default icon, then branches on activeBaby:
	 * a nonzero ID loads that row and its measurements, zero clears every field for a new entry.
	 */
	public void setBabyFormDisplay(){
		
		txtEditBabyName = (EditText) getActivity().findViewById(R.id.txtEditBabyName);
		txtBabyDOB = (Button) getActivity().findViewById(R.id.txtBabyDOB);
		rdoBoy = (RadioButton) getActivity().findViewById(R.id.rdoBoy);
		rdoGirl = (RadioButton) getActivity().findViewById(R.id.rdoGirl);
		txtWeight_lbs = (EditText) getActivity().findViewById(R.id.txtWeight_lbs);
		txtWeight_oz = (EditText) getActivity().findViewById(R.id.txtWeight_oz);
		txtHeight_in = (EditText) getActivity().findViewById(R.id.txtHeight_in);
		txtHeadSize_cm = (EditText) getActivity().findViewById(R.id.txtHeadSize_cm);
		imgBabyPic = (ImageView) getActivity().findViewById(R.id.imgBabyPic);
		btnSubmitBaby = (Button) getActivity().findViewById(R.id.btnSaveBaby);
		btnCancelBaby = (Button) getActivity().findViewById(R.id.btnCancelBaby);

		
		// The height dimension is reused as the width, so pictures are decoded to a square target
		// size in pixels.
		final int babyPicHeight = (int) getResources().getDimension(R.dimen.babyimagedimen);
    	final int babyPicWidth = babyPicHeight;
		Bitmap b = helpfulMethods.decodeSampledBitmapFromResource(getResources(), R.drawable.icon_managebaby, babyPicWidth, babyPicHeight);
    	imgBabyPic.setImageBitmap(b);
    	// A picture picked for the baby shown before is not saved with this one.
    	selectedImagePath = null;

		if (activeBaby != 0) {
			// Update Baby
			DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor activeBabyCur = db.rawQuery("SELECT * FROM tblBaby WHERE babyID=" + activeBaby, null);
			activeBabyCur.moveToFirst();

			// Fields are filled only when a row exists for the ID; otherwise the name and DOB keep
			// whatever text they already had.
			if (activeBabyCur != null && activeBabyCur.moveToFirst()) {

				txtEditBabyName.setText(activeBabyCur.getString(activeBabyCur.getColumnIndex("babyName")));
				// babyDOB holds the button's display text in longDateFormat, so it is shown back
				// unchanged and converted only for the measurement lookup.
				txtBabyDOB.setText(activeBabyCur.getString(activeBabyCur.getColumnIndex("babyDOB")));
				
				// The photo comes from the row's babyImagePath, but only when the application's
				// cached path is set and longer than two characters and the row's file exists;
				// otherwise the default icon set above stays.
				if (((MyApplication)getActivity().getApplication()).getActiveBabyImgPath() != null){
					File imgFile = new  File(activeBabyCur.getString(activeBabyCur.getColumnIndex("babyImagePath")));
					if(imgFile.exists())
		            {

					  	if (((MyApplication)getActivity().getApplication()).getActiveBabyImgPath().length()>2){
					        Bitmap myBitmap = helpfulMethods.decodeSampledBitmapFromFile(imgFile.getAbsolutePath(), babyPicWidth, babyPicHeight);
					        imgBabyPic.setImageBitmap(myBitmap);
					  	}
		            }
				}
				
				// Gender comes from the application's cache rather than from the row, so it
				// reflects the last value written there by navigation, setGlobalVars or the radio
				// listener.
				activeGender = ((MyApplication)getActivity().getApplication()).getActiveBabyGender();
				setGenderBackground();
				
		        // After variableInitializer has attached the group listener, these setChecked
		        // calls fire it, which writes the same gender back to the application and restyles
		        // again.
		        if (activeGender == 0) {
	                    rdoBoy.setChecked(true);
	                    rdoGirl.setChecked(false);
	             } else {
	            	 	rdoBoy.setChecked(false);
	                    rdoGirl.setChecked(true);
	             }
			}
			activeBabyCur.close();
			db.close();
			dbHelper.close();
			
			// Measurements are looked up by the shown birth date, because the save handler stores
			// them under that date.
			setBabyMeasurements(txtBabyDOB.getText().toString());
			
			btnSubmitBaby.setText("Update Baby");
			btnCancelBaby.setText("Delete");	       

		} else {   
			// Add New Baby
			
			txtEditBabyName.setText(null);
			txtBabyDOB.setText(sdf.format(now));
			rdoBoy.setChecked(true);
			rdoGirl.setChecked(false);
			imgBabyPic.setImageResource(R.drawable.icon_managebaby);
			txtHeight_in.setText(null);
			txtWeight_lbs.setText(null);
			txtWeight_oz.setText(null);
			txtHeadSize_cm.setText(null);
			btnSubmitBaby.setText("Save Baby");
			btnCancelBaby.setText("Cancel");
			
			// A new entry defaults to boy in both the field and the application, since
			// setGenderBackground reads the application value.
			activeGender = 0;
			((MyApplication)this.getActivity().getApplication()).setActiveBabyGender(activeGender);
			setGenderBackground();
		}
		
	}
	
	/**
	 * Clears the four fields and mID before querying, so a baby with no row for the date shows
	 * empty fields and the next save inserts a measurement row instead of updating one.
	 */
	private void setBabyMeasurements(String babyDate) {
		
		txtHeight_in.setText(null);
		txtWeight_lbs.setText(null);
		txtWeight_oz.setText(null);
		txtHeadSize_cm.setText(null);
		mID = 0;

		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// A DOB in the pattern EEEE, MMM dd, yyyy is rewritten as yyyy-MM-dd, which is the form
		// mDate is stored in.
		String measureDate = helpfulMethods.convertDate(babyDate, longDateFormat, dbFormat);
        Cursor activeBabyMeasure = db.rawQuery("SELECT * FROM tblMeasurements WHERE mbabyID=" + activeBaby + " AND mDate=" + "'" + measureDate + "'", null);
        activeBabyMeasure.moveToFirst();
        
        // If several rows share the baby and date, only the first one returned is shown and its
        // _id kept as mID.
        if (activeBabyMeasure != null && activeBabyMeasure.moveToFirst()) {
        	mID = activeBabyMeasure.getInt(activeBabyMeasure.getColumnIndex("_id"));
        	txtHeight_in.setText(activeBabyMeasure.getString(activeBabyMeasure.getColumnIndex("heightIn")));
     		txtWeight_lbs.setText(activeBabyMeasure.getString(activeBabyMeasure.getColumnIndex("weightLb")));
     		txtWeight_oz.setText(activeBabyMeasure.getString(activeBabyMeasure.getColumnIndex("weightOz")));
     		txtHeadSize_cm.setText(activeBabyMeasure.getString(activeBabyMeasure.getColumnIndex("headSize")));
		}    
		
        activeBabyMeasure.close();
		db.close();
		dbHelper.close();

	}

	/**
	 * Fills the form first, then attaches listeners for the date button, the two picture pickers,
	 * the gender group, Save and Cancel/Delete.
	 */
	private void variableInitializer() {
		// ------------------------------------------------------------------------------------------------
		setBabyFormDisplay();
		
		// ------------------------------------------------------------------------------------------------		
		txtBabyDOB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Action to perform when clicked
				final Calendar mCurrentDate = Calendar.getInstance();
				int mYear = mCurrentDate.get(Calendar.YEAR);
				int mMonth = mCurrentDate.get(Calendar.MONTH);
				int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {
					// DatePicker months are zero-based like Calendar.MONTH, so they are set
					// without adjustment; only the button text changes, and nothing is stored
					// until Save.
					public void onDateSet(DatePicker datepicker,int selectedYear, int selectedMonth, int selectedDay) {
						mCurrentDate.set(Calendar.YEAR, selectedYear);
						mCurrentDate.set(Calendar.MONTH, selectedMonth);
						mCurrentDate.set(Calendar.DAY_OF_MONTH, selectedDay);
						txtBabyDOB.setText(sdf.format(mCurrentDate.getTime()));
						}
					}, mYear, mMonth, mDay);
				mDatePicker.setTitle("Select date");
				mDatePicker.show();
			}
		});
		
		imgBabyPic = (ImageView) getActivity().findViewById(R.id.imgBabyPic);
		imgBabyPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Picks from the internal media store; the chosen item returns through
				// onActivityResult with IMAGE_PICKER_SELECT.
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.INTERNAL_CONTENT_URI);
				startActivityForResult(photoPickerIntent, IMAGE_PICKER_SELECT);
			}
		});

		
		rdoGroupGender = (RadioGroup) getActivity().findViewById(R.id.rdoGroupGender);
		rdoGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(RadioGroup group, int checkedId) {

		        // Each case keeps the field and the application gender in step and restyles at
		        // once; any id other than the two buttons falls back to 0.
		        switch(checkedId)
		        {
		            case R.id.rdoBoy:
		            		activeGender = 0;
		            		((MyApplication)getActivity().getApplication()).setActiveBabyGender(activeGender);
		            		setGenderBackground();
		                    break;
		            case R.id.rdoGirl:
		            		activeGender = 1;
		            		((MyApplication)getActivity().getApplication()).setActiveBabyGender(activeGender);
		            		setGenderBackground();
		                    break;
		            default:
	            		activeGender = 0;
	            		((MyApplication)getActivity().getApplication()).setActiveBabyGender(activeGender);
	            		setGenderBackground();
		                    break;
		        }   

		    }
		});
		

		btnUpdateImage = (Button) getActivity().findViewById(R.id.btnUpdateImage);
		btnUpdateImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens a chooser over any content source that offers images; the result returns
				// with SELECT_PICTURE.
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);

			}
		});
		
		btnSubmitBaby = (Button) getActivity().findViewById(R.id.btnSaveBaby);
		btnSubmitBaby.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Builds the baby row and the measurement row from the form, then inserts both for
				// a new baby or updates them for the selected one, and finally refreshes the
				// application cache and the home screen.
				DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				String babyName = txtEditBabyName.getText().toString();
				// The age column is computed once at save time; setGlobalVars recomputes the
				// application's age from babyDOB instead of reading this column.
				String babyAge = helpfulMethods.calcAge(txtBabyDOB.getText().toString());
				rdoGroupGender = (RadioGroup) getActivity().findViewById(R.id.rdoGroupGender);
		        int radioButtonID = rdoGroupGender.getCheckedRadioButtonId();
		        radioButton = rdoGroupGender.findViewById(radioButtonID);
		        // babyGender is stored as the checked button's position among the group's
		        // children, not as activeGender, so it equals the 0 and 1 used elsewhere only
		        // while the layout keeps that child order.
		        int idx = rdoGroupGender.indexOfChild(radioButton);

				ContentValues values = new ContentValues();
				values.put("babyName", babyName);
				values.put("babyAge", babyAge);
				values.put("babyDOB", txtBabyDOB.getText().toString());
				values.put("babyGender", idx);
				

				txtWeight_lbs = (EditText) getActivity().findViewById(R.id.txtWeight_lbs);
				txtWeight_oz = (EditText) getActivity().findViewById(R.id.txtWeight_oz);
				txtHeight_in = (EditText) getActivity().findViewById(R.id.txtHeight_in);
				txtHeadSize_cm = (EditText) getActivity().findViewById(R.id.txtHeadSize_cm);

				ContentValues mValues = new ContentValues();
				// Measurements are dated with the birth date in yyyy-MM-dd, the key
				// setBabyMeasurements searches by; on update, a changed DOB rewrites the row found
				// for the old date with the new one.
				String mDate = helpfulMethods.convertDate(txtBabyDOB.getText().toString(), longDateFormat, dbFormat);
				mValues.put("mDate", mDate);
				// Text is stored as entered, so blank fields become empty strings rather than
				// NULL.
				mValues.put("heightIn", txtHeight_in.getText().toString());
				mValues.put("weightLb", txtWeight_lbs.getText().toString());
				mValues.put("weightOz", txtWeight_oz.getText().toString());
				mValues.put("headSize", txtHeadSize_cm.getText().toString());

				if (activeBaby == 0) { 	
					if (selectedImagePath != null) {values.put("babyImagePath", selectedImagePath);}
	
					// The new ID is one above the highest babyID in tblBaby, so the ID of a
					// deleted baby is never handed to a new one while others still use it.
					Cursor cursorID = db.rawQuery("SELECT babyID FROM tblBaby", null);
					if (cursorID != null && cursorID.moveToFirst()) {
						newBabyID = 1;
						// With stored IDs 1, 4 and 2 the loop gives max(1,2)=2, then max(2,5)=5,
						// then max(5,3)=5, so the new baby gets 5.
						do newBabyID = Math.max(newBabyID, cursorID.getInt(0) + 1); while (cursorID.moveToNext());
					} else {
						newBabyID = 1;
					}
					cursorID.close();
	
					values.put("babyID", newBabyID);
	
					// The baby row goes in before its measurement row, and both carry newBabyID so
					// the measurement links to it through mbabyID.
					db.insert("tblBaby", null, values);
	
					mValues.put("mbabyID", newBabyID);
					db.insert("tblMeasurements", null, mValues);
	
					Toast.makeText(getActivity(), "Baby was successfully added!",Toast.LENGTH_LONG).show();
					
					babyCursor.close();
					
				} else {

					// Without a newly picked picture the column is left out of the update, so the
					// stored path is kept.
					if (selectedImagePath != null) {values.put("babyImagePath", selectedImagePath);}
					
					db.update("tblBaby", values,"babyID=" + activeBaby, null);
					// mID was set by setBabyMeasurements; it is 0 when no row matched that date,
					// and the measurements then go into a new row for this baby.
					if (db.update("tblMeasurements", mValues, "_ID=" + mID, null) == 0) {
						mValues.put("mbabyID", activeBaby);
						db.insert("tblMeasurements", null, mValues);
					}
					
					Toast.makeText(getActivity(), "Baby was successfully updated!", Toast.LENGTH_LONG).show();	
				}

					db.close();
					dbHelper.close();
					
		            // After an insert, the new baby becomes the selected one, so setGlobalVars
		            // copies its row into the application and the home screen opens on it.
		            if (activeBaby == 0 && newBabyID > 0) {
		            	activeBaby = newBabyID;
		            }

		            
					setGlobalVars();
					
					//Fragment > Refresh Main Screen
					Fragment fragment = new homeFragment();
					android.app.FragmentManager fm = getFragmentManager();
					// Pops back to the entry named lvl0, leaving that entry in place (flag 0),
					// before the home fragment replaces the content frame.
					fm.popBackStack ("lvl0",  0 );
					android.app.FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.content_frame, fragment);
					ft.commit();

			}
		});

		
		btnCancelBaby = (Button) getActivity().findViewById(R.id.btnCancelBaby);
		btnCancelBaby.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				txtEditBabyName = (EditText) getActivity().findViewById(R.id.txtEditBabyName);
				
				if (activeBaby != 0) {
					// Delete Baby
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
						dialogBuilder.setTitle("Delete Confirmation");
						dialogBuilder.setMessage("Are you sure you want to Delete " + txtEditBabyName.getText().toString()+ "?");
						dialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							DBHelper_Baby dbHelperBaby = new DBHelper_Baby(getActivity());
							SQLiteDatabase dbBaby = dbHelperBaby.getWritableDatabase();
								// The cursor from rawQuery runs its statement only when first
								// moved, so the moveToFirst call is what carries out each DELETE.
								babyCursor = dbBaby.rawQuery("DELETE FROM tblBaby WHERE babyID=? ",new String[] {String.valueOf(activeBaby)});
								babyCursor.moveToFirst();
								babyCursor.close();
								babyCursor = dbBaby.rawQuery("DELETE FROM tblMeasurements WHERE mbabyID=? ",new String[] {String.valueOf(activeBaby)});
								babyCursor.moveToFirst();
								babyCursor.close();
								dbBaby.close();
								dbHelperBaby.close();
								
								// Activity rows live in a separate database helper, so they are
								// removed through their own connection after the baby tables are
								// closed.
								DBHelper_Activity dbHelperAct = new DBHelper_Activity(getActivity());
								SQLiteDatabase dbAct = dbHelperAct.getWritableDatabase();
								babyCursor = dbAct.rawQuery("DELETE FROM tblActivity WHERE babyID=? ",new String[] {String.valueOf(activeBaby)});
								babyCursor.moveToFirst();
								babyCursor.close();
								dbAct.close();
								dbHelperAct.close();

								((MyApplication)getActivity().getApplication()).setActiveBabyID(0);
								activeBaby = 0;
								setGlobalVars();
								
								//Fragment > Refresh Main Screen
								Fragment fragment = new homeFragment();
								android.app.FragmentManager fm = getFragmentManager();
								fm.popBackStack ("lvl0",  0 );
								android.app.FragmentTransaction ft = fm.beginTransaction();
								ft.replace(R.id.content_frame, fragment);
								ft.commit();
								
								// The name still comes from the edit field, which holds the
								// deleted baby's name at this point.
								Toast.makeText(getActivity(), txtEditBabyName.getText().toString() + " has been successfully deleted.", Toast.LENGTH_LONG).show();

							}
						    });
							dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							// Do nothing
								}
							    });
							AlertDialog alert = dialogBuilder.create();
							alert.show();
							
				  		} else {
				  			// Cancel on the empty add form goes back to the previous screen.
				  			getFragmentManager().popBackStack();
				  		}
				}
		    });
	}
	
	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column, then decodes the
	 * whole file at full size, unlike the sampled decoding used on the form.
	 */
	public static Bitmap getBitmapFromCameraData(Intent data, Context context)
     {
         Uri selectedImage = data.getData();

         String[] filePathColumn =
         { MediaStore.Images.Media.DATA };

         Cursor cursor = context.getContentResolver().query(selectedImage,
                 filePathColumn, null, null, null);
         cursor.moveToFirst();

         int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
         String picturePath = cursor.getString(columnIndex);
         cursor.close();

         return BitmapFactory.decodeFile(picturePath);
     }

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		imgBabyPic = (ImageView) getActivity().findViewById(R.id.imgBabyPic);
		// Both pickers' results are read here; the stored path is written to the table only on
		// Save.
		if (resultCode == Activity.RESULT_OK) {
			// Shows the picked picture at once, decoded to the square form size; the path waits in
			// selectedImagePath until Save.
			if (requestCode == SELECT_PICTURE || requestCode == IMAGE_PICKER_SELECT) {
				Uri selectedImageUri = data.getData();
				selectedImagePath = getPath(selectedImageUri);
				
				final int babyPicHeight = (int) getResources().getDimension(R.dimen.babyimagedimen);
		    	final int babyPicWidth = babyPicHeight;
		        Bitmap myBitmap = helpfulMethods.decodeSampledBitmapFromFile(selectedImagePath, babyPicWidth, babyPicHeight);
		        imgBabyPic.setImageBitmap(myBitmap);

			}
		}
	}

	/**
	 * Maps a media Uri to a file path through the DATA column; it returns null when the query
	 * yields no row.
	 */
	public String getPath(Uri uri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = getActivity().getContentResolver().query(uri, proj, null,
				null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}
	
	/**
	 * Looks the styled widgets up again so it works no matter which method ran before it, and
	 * takes the gender from the application: 1 gives the pink/girl drawables, any other value the
	 * blue/boy ones.
	 */
	private void setGenderBackground() {
		
		btnUpdateImage = (Button) getActivity().findViewById(R.id.btnUpdateImage);
		txtEditBabyName = (EditText) getActivity().findViewById(R.id.txtEditBabyName);
		txtBabyDOB = (Button) getActivity().findViewById(R.id.txtBabyDOB);
		imgBabyPic = (ImageView) getActivity().findViewById(R.id.imgBabyPic);
		layoutForm = (RelativeLayout) getActivity().findViewById(R.id.layoutForm);
		layoutMeasurements = (LinearLayout) getActivity().findViewById(R.id.layoutMeasurements);
		
		activeGender = ((MyApplication)getActivity().getApplication()).getActiveBabyGender();
		
		if (activeGender==1) {
			btnUpdateImage.setBackgroundResource(R.drawable.btn_pink);
			txtEditBabyName.setBackgroundResource(R.drawable.border_only_girl);
			txtBabyDOB.setBackgroundResource(R.drawable.btn_pink);
			imgBabyPic.setBackgroundResource(R.drawable.border_girl);
			layoutMeasurements.setBackgroundResource(R.drawable.border_only_girl);
			layoutForm.setBackgroundResource(R.drawable.border_girl);

		} else { 
			btnUpdateImage.setBackgroundResource(R.drawable.btn_blue);
			txtEditBabyName.setBackgroundResource(R.drawable.border_only_boy);
			txtBabyDOB.setBackgroundResource(R.drawable.btn_blue);
			imgBabyPic.setBackgroundResource(R.drawable.border_boy);
			layoutMeasurements.setBackgroundResource(R.drawable.border_only_boy);
			layoutForm.setBackgroundResource(R.drawable.border_boy);
		}
	}
	
	/**
	 * Copies the row for activeBaby (ID, name, age computed from babyDOB, gender, picture path)
	 * into the application; when no row matches, the cache is left untouched.
	 */
	private void setGlobalVars() {
		
		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		babyCursor = db.rawQuery("SELECT * FROM tblBaby WHERE babyID = ?",  new String[]{String.valueOf(activeBaby)});
		babyCursor.moveToFirst();

		if (babyCursor.getCount() > 0 ) {
			((MyApplication)getActivity().getApplication()).setActiveBabyID(babyCursor.getInt(babyCursor.getColumnIndex("babyID")));
			((MyApplication)getActivity().getApplication()).setActiveBabyName(babyCursor.getString(babyCursor.getColumnIndex("babyName")));
			String activeBabyAge = helpfulMethods.calcAge(babyCursor.getString(babyCursor.getColumnIndex("babyDOB")));
			((MyApplication)getActivity().getApplication()).setActiveBabyAge(activeBabyAge);
			((MyApplication)getActivity().getApplication()).setActiveBabyGender(babyCursor.getInt(babyCursor.getColumnIndex("babyGender")));
			((MyApplication)getActivity().getApplication()).setActiveBabyImgPath(babyCursor.getString(babyCursor.getColumnIndex("babyImagePath")));
		}

		babyCursor.close();
		db.close();
		dbHelper.close();

	}
	
	/**
	 * Reads the application's selected ID into activeBaby and checks it against tblBaby, recording
	 * the matching row count in dbCount.
	 */
	private void getBabyInfo() {
		// System.gc only asks the runtime to collect; it may be ignored.
		System.gc();
		activeBaby = ((MyApplication)getActivity().getApplication()).getActiveBabyID();
		   
        // Query The Baby Table
		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
        // The query picks the first of these with a value: newBabyID, then the selected ID, and
        // with neither it reads the whole table.
        if (newBabyID > 0) {
        	babyCursor = db.rawQuery("SELECT * FROM tblBaby WHERE babyID = ?",  new String[]{String.valueOf(newBabyID)});
        } else {
	        if (activeBaby > 0) {
	        	babyCursor = db.rawQuery("SELECT * FROM tblBaby WHERE babyID = ?",  new String[]{String.valueOf(activeBaby)});
	        } else {
	            babyCursor = db.rawQuery("SELECT * FROM tblBaby", null);
	        }
        }
        
		babyCursor.moveToFirst();
		dbCount = babyCursor.getCount();
		
		if (babyCursor.getCount() > 0 ) {
			
			// The cache is refreshed from the row only when both IDs are nonzero; a selected ID
			// alone leaves the cached fields as they are.
			if (newBabyID != 0 && activeBaby != 0) {
				((MyApplication)getActivity().getApplication()).setActiveBabyID(babyCursor.getInt(babyCursor.getColumnIndex("babyID")));
				((MyApplication)getActivity().getApplication()).setActiveBabyName(babyCursor.getString(babyCursor.getColumnIndex("babyName")));
				String activeBabyAge = helpfulMethods.calcAge(babyCursor.getString(babyCursor.getColumnIndex("babyDOB")));
				((MyApplication)getActivity().getApplication()).setActiveBabyAge(activeBabyAge);
				((MyApplication)getActivity().getApplication()).setActiveBabyGender(babyCursor.getInt(babyCursor.getColumnIndex("babyGender")));
				((MyApplication)getActivity().getApplication()).setActiveBabyImgPath(babyCursor.getString(babyCursor.getColumnIndex("babyImagePath")));
			}
		} else {
			((MyApplication)getActivity().getApplication()).setActiveBabyID(0);
		}
		
		babyCursor.close();
		db.close();
		dbHelper.close();
	}

	/**
	 * Wires the info bar so that swiping and the arrow images step through saved babies, then
	 * shows the baby selected in the application.
	 */
	public void babyInfoBar(){
				
		layoutBabyDetails = (RelativeLayout) getActivity().findViewById(R.id.layoutBabyDetails);
		layoutBabyInfoBar = (LinearLayout) getActivity().findViewById(R.id.layoutBabyDetailInfo);
		
		layoutBabyInfoBar.setOnTouchListener(new OnSwipeTouchListener() {
			
		    public void onSwipeTop() {
		    }
		    // A right swipe moves to the next baby and a left swipe to the previous, matching the
		    // right and left arrows below.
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
		
		arrowLeft = (ImageView) getActivity().findViewById(R.id.imgLeftArrow);
		arrowLeft.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				getPrevBaby();
				displayBabyInfo(activeBaby);
		  	}
		});

		arrowRight = (ImageView) getActivity().findViewById(R.id.imgRightArrow);
		arrowRight.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				getNextBaby();
				displayBabyInfo(activeBaby);
		  	}
		});
		
		txtAddBabyMessage = (TextView) getActivity().findViewById(R.id.txtAddBabyMessage);
		txtAddBabyMessage.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				
		  	}
		});
		
		// Reads the selection again because getBabyInfo may have cleared it.
		activeBaby = ((MyApplication)getActivity().getApplication()).getActiveBabyID();
		displayBabyInfo(activeBaby);
	}
		
	/**
	 * Steps back through babies ordered by babyID, treating 0 (the add form) as a stop in the
	 * cycle: with IDs 1, 3 and 7 the selection goes 0, 7, 3, 1, then back to 0.
	 */
	public void getPrevBaby() {
		
		Cursor actBabyC = null;

        // Query The Baby Table
		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        actBabyC = db.rawQuery("SELECT * FROM tblBaby ORDER BY babyID", null);
        actBabyC.moveToFirst();

        // From the add form, the last baby in ID order is selected.
        if (activeBaby == 0) {
        	if (actBabyC.getCount() > 0) {
				actBabyC.moveToLast();
				activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
			} 
        } else {
			if (actBabyC != null && actBabyC.moveToFirst()) {
				
				if (actBabyC.getCount() != 0) {
					for(int i = 0; i < actBabyC.getCount(); i++)
					{
						if (actBabyC.getInt(actBabyC.getColumnIndex("babyID"))==activeBaby)
							break;
						actBabyC.moveToNext();
					}
					
					// The first baby steps back to 0, which shows the add form.
					if (actBabyC.isFirst() ) {
						activeBaby = 0;
					} else {
						actBabyC.moveToPrevious();
						activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
					}
				}
	        }	else {
	        activeBaby = 0;
	        }
        }
			
        // The cursor still sits on the new baby's row, so its fields are copied into the
        // application; at 0 the cache is left to displayBabyInfo.
        if (activeBaby != 0) {
			((MyApplication)getActivity().getApplication()).setActiveBabyID(activeBaby);
			((MyApplication)getActivity().getApplication()).setActiveBabyName(actBabyC.getString(actBabyC.getColumnIndex("babyName")));
			String bAge = helpfulMethods.calcAge(actBabyC.getString(actBabyC.getColumnIndex("babyDOB")));
			((MyApplication)getActivity().getApplication()).setActiveBabyAge(bAge);
			((MyApplication)getActivity().getApplication()).setActiveBabyImgPath(actBabyC.getString(actBabyC.getColumnIndex("babyImagePath")));
			((MyApplication)getActivity().getApplication()).setActiveBabyGender(actBabyC.getInt(actBabyC.getColumnIndex("babyGender")));
        }

		actBabyC.close();
		db.close();
		dbHelper.close();
	}
	
	/**
	 * Steps forward in babyID order with 0 as the add-form stop: with IDs 1, 3 and 7 the selection
	 * goes 0, 1, 3, 7, then back to 0.
	 */
	public void getNextBaby() {

		Cursor actBabyC = null;
		
        // Query The Baby Table
		DBHelper_Baby dbHelper = new DBHelper_Baby(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        actBabyC = db.rawQuery("SELECT * FROM tblBaby ORDER BY babyID", null);
        actBabyC.moveToFirst();

        if (activeBaby == 0) {
        	if (actBabyC.getCount() > 0) {
				actBabyC.moveToFirst();
	            activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
			}
        } else {
			if (actBabyC != null && actBabyC.moveToFirst()) {
				if (actBabyC.getCount() != 0) {

					for(int i = 0; i < actBabyC.getCount(); i++)
					{
						if (actBabyC.getInt(actBabyC.getColumnIndex("babyID"))==activeBaby)
							break;
						actBabyC.moveToNext();
					}
					
					// The last baby steps forward to 0, which shows the add form.
					if (actBabyC.isLast() ) {
						activeBaby = 0;
					} else {
						actBabyC.moveToNext();
						activeBaby = actBabyC.getInt(actBabyC.getColumnIndex("babyID"));
					}
				}
	        }	else {
	        activeBaby = 0;
	        }
        }

        if (activeBaby != 0) {
			((MyApplication)getActivity().getApplication()).setActiveBabyID(activeBaby);
			((MyApplication)getActivity().getApplication()).setActiveBabyName(actBabyC.getString(actBabyC.getColumnIndex("babyName")));
			String bAge = helpfulMethods.calcAge(actBabyC.getString(actBabyC.getColumnIndex("babyDOB")));
			((MyApplication)getActivity().getApplication()).setActiveBabyAge(bAge);
			((MyApplication)getActivity().getApplication()).setActiveBabyImgPath(actBabyC.getString(actBabyC.getColumnIndex("babyImagePath")));
			((MyApplication)getActivity().getApplication()).setActiveBabyGender(actBabyC.getInt(actBabyC.getColumnIndex("babyGender")));
        }

		actBabyC.close();
		db.close();
		dbHelper.close();

	}
	
	/**
	 * The activeBaby parameter hides the field of the same name; the field's value is passed in by
	 * every call shown.
	 */
	private void displayBabyInfo(int activeBaby) {
		
		txtAddBabyMessage = (TextView) getActivity().findViewById(R.id.txtAddBabyMessage);
				
		txtBabyName = (TextView) getActivity().findViewById(R.id.txtBabyName);
		txtBabyAge = (TextView) getActivity().findViewById(R.id.txtBabyAge);
		layoutBabyName = (LinearLayout) getActivity().findViewById(R.id.layoutBabyName);
		layoutBabyAge = (LinearLayout) getActivity().findViewById(R.id.layoutBabyAge);
		
        imgBaby = (ImageView) getActivity().findViewById(R.id.imgBaby);

        final int picHeight = (int) getResources().getDimension(R.dimen.babyimagedimen);
    	final int picWidth = picHeight;
		// The default icon is set first, so it remains when there is no path or the file is
		// missing.
		Bitmap b = helpfulMethods.decodeSampledBitmapFromResource(getResources(), R.drawable.icon_managebaby, picWidth, picHeight);
    	imgBaby.setImageBitmap(b);
		
		// A selected baby shows the name, age and photo rows and hides the add message; 0 does the
		// reverse.
		if (activeBaby > 0) {
			layoutBabyName.setVisibility(LinearLayout.VISIBLE);
			layoutBabyAge.setVisibility(LinearLayout.VISIBLE);
			imgBaby.setVisibility(ImageView.VISIBLE);
			txtAddBabyMessage.setVisibility(TextView.GONE);
			
			txtBabyName.setText(((MyApplication)getActivity().getApplication()).getActiveBabyName());
	        txtBabyAge.setText(((MyApplication)getActivity().getApplication()).getActiveBabyAge());

	        if (((MyApplication)getActivity().getApplication()).getActiveBabyImgPath() != null){
				File imgFile = new  File(((MyApplication)getActivity().getApplication()).getActiveBabyImgPath());
				if(imgFile.exists())
	            {
	            	Bitmap myBitmap = helpfulMethods.decodeSampledBitmapFromFile(imgFile.getAbsolutePath(), picWidth, picHeight);
	                imgBaby.setImageBitmap(myBitmap);
	            }
			}
		} else {
			layoutBabyName.setVisibility(LinearLayout.GONE);
			layoutBabyAge.setVisibility(LinearLayout.GONE);
			imgBaby.setVisibility(ImageView.GONE);
			txtAddBabyMessage.setVisibility(TextView.VISIBLE);
		}
		   
		((MyApplication)getActivity().getApplication()).setActiveBabyID(activeBaby);
		setGenderBackground();
		// Reloads the form, so stepping through babies also switches the form between edit and add
		// mode.
		setBabyFormDisplay();
	}
	
}
