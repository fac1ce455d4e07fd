/*
 * Fills one ListView row per lstItem with an icon, date, time, two detail texts and an activity
 * id. getView reuses the recycled row the list passes in when there is one, and otherwise inflates
 * list_line_item. It then looks up each child view and overwrites every field, so a reused row
 * keeps no text from the item it showed before. Items are read by position from the same list that
 * was handed to the superclass.
 */
package com.evnevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class entryListArrayAdapter extends ArrayAdapter<lstItem> {
	/**
	 * These view fields are overwritten on every getView call, so they only ever refer to the most
	 * recently bound row.
	 */
	ImageView imgIcon;
	TextView txtDate;
	TextView txtTime;
	TextView txtActID;
	TextView txtDetail1;
	TextView txtDetail2;
	
	List<lstItem> values = null;
	
	Context context;
	int layoutResourceId;
	
	public entryListArrayAdapter(Context context, int layoutResourceId, List<lstItem> lstItemEntry){
		super(context, layoutResourceId, lstItemEntry );
		this.context=context;
		this.layoutResourceId = layoutResourceId;
		this.values=lstItemEntry;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	View itemView = convertView;
	
	if(itemView == null) {
         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // The row layout is fixed here, so the layoutResourceId given to the constructor only
         // reaches the superclass.
         itemView = inflater.inflate(R.layout.list_line_item, parent, false);
     }
          
	 lstItem currentItem = values.get(position);

	  
     imgIcon = (ImageView) itemView.findViewById(R.id.imgListIcon);
     imgIcon.setImageResource(currentItem.getIcon());
     
	 
	 txtDate = (TextView) itemView.findViewById(R.id.txtDate);
	 txtDate.setText(currentItem.getDateString());
     
	 txtTime = (TextView) itemView.findViewById(R.id.txtTime);
	 
	 // short time strings are converted for display
	 if(currentItem.getTimeString().length() > 5)
	     txtTime.setText(currentItem.getTimeString());
	 else
		 txtTime.setText(helpfulMethods.convertTimeString(currentItem.getTimeString()));
     
	 txtDetail1 = (TextView) itemView.findViewById(R.id.txtActivity);
     
	 // A null detail clears the view, which on a recycled row holds the previous item's text.
	 if(currentItem.getDetail1String() != null)
   	     	txtDetail1.setText(currentItem.getDetail1String());
	 else
		    txtDetail1.setText("");
	 	
	 txtDetail2 = (TextView)itemView.findViewById(R.id.txtActAmount);
     
	 if(currentItem.getDetail2String() != null)
   	     	txtDetail2.setText(currentItem.getDetail2String());
	 else
		    txtDetail2.setText("");
     
	 txtActID = (TextView)itemView.findViewById(R.id.txtActID);

	 // A null id blanks the field, like the detail texts above.
	 if(currentItem.getActivityID()!=null)  
		    txtActID.setText(currentItem.getActivityID());
	 else
		    txtActID.setText("");
     
  return  itemView;
 }
}
