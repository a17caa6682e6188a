/*
 * Shows a list of ContactDetails in a spinner by their office1 text: the closed view and each
 * drop-down row are inflated fresh from myspinnerlayout, and textdata is set to that field in
 * black.
 */
package com.bellanix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellanix.menu.R;
import com.bellanix.model.ContactDetails;

import java.util.List;

public class SpinnerAdapterPolice extends ArrayAdapter<ContactDetails> {
	
    /**
     * Both view methods below are overridden, so the resource id given to ArrayAdapter does not
     * decide the row layout.
     */
    public SpinnerAdapterPolice(Context context, int textViewResourceId, List<ContactDetails> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// convertView is ignored and a row is inflated on each call; a null element in the list
    	// throws here when office1 is read.
    	View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.myspinnerlayout, parent, false);
        ((TextView) row.findViewById(R.id.textdata)).setTextColor(Color.BLACK);
        ((TextView) row.findViewById(R.id.textdata)).setText(getItem(position).office1);
        return row;
    }
 
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	// Mirrors getView, so the open list shows the same office1 text as the selected item.
    	View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.myspinnerlayout, parent, false);
        ((TextView) row.findViewById(R.id.textdata)).setTextColor(Color.BLACK);
        ((TextView) row.findViewById(R.id.textdata)).setText(getItem(position).office1);
        return row;
    }

}
