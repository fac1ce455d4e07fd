/*
 * Turns a list of reportItem rows into list row views: getView reuses a recycled view when it is
 * given one, otherwise it inflates report_line_item, then copies that row's five strings into
 * their text views.
 */
package com.evnevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class reportingArrayAdapter extends ArrayAdapter<reportItem> {
	
	Context context;
	int layoutResourceId;
	/**
	 * This is the same list passed to the superclass, so the row count comes from that list and
	 * values.get here reads it; position must stay below its size.
	 */
	List<reportItem> values = null;
	/**
	 * These are overwritten on every getView call, so afterwards they point only at the text views
	 * of the last row bound.
	 */
	TextView txtItem1, txtItem2, txtItem3, txtItem4, txtItem5;

	public reportingArrayAdapter(Context context, int layoutResourceId, List<reportItem> lstReportItem) {
		super(context, layoutResourceId, lstReportItem);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		values = lstReportItem;          
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// A non-null convertView already holds the row layout from an earlier call, so inflation
		// is skipped; passing parent with false gives layout params without attaching the view.
		if(itemView == null){
			// Get an instance of the LayoutInflater service
            LayoutInflater inflater = (LayoutInflater) 
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Specify the layout to use when inflating the view
            itemView = inflater.inflate(R.layout.report_line_item, parent, false);
		}
		
		reportItem currentItem = values.get(position);
		
		txtItem1 = (TextView)itemView.findViewById(R.id.txtItem1);
		txtItem1.setText(currentItem.getItem1());
		
		txtItem2 = (TextView)itemView.findViewById(R.id.txtItem2);
		txtItem2.setText(currentItem.getItem2());
		
		txtItem3 = (TextView)itemView.findViewById(R.id.txtItem3);
		txtItem3.setText(currentItem.getItem3());
		
		txtItem4 = (TextView)itemView.findViewById(R.id.txtItem4);
		txtItem4.setText(currentItem.getItem4());
		
		txtItem5 = (TextView)itemView.findViewById(R.id.txtItem5);
		txtItem5.setText(currentItem.getItem5());
		
		return itemView;
	}

}
