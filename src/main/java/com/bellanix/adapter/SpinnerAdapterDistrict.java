/*
 * Renders a string array as spinner rows: the closed spinner and each drop-down entry both get a
 * freshly inflated myspinnerlayout whose textdata view shows the item text in black.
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

public class SpinnerAdapterDistrict extends ArrayAdapter<String> {

    /**
     * Both view methods below are overridden, so the resource id passed to ArrayAdapter does not
     * decide the row layout.
     */
    public SpinnerAdapterDistrict(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so a new row is inflated on every call, including while the
        // list scrolls.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.myspinnerlayout, parent, false);
        ((TextView) row.findViewById(R.id.textdata)).setTextColor(Color.BLACK);
        ((TextView) row.findViewById(R.id.textdata)).setText(getItem(position));
        return row;
    }
 
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same steps as getView, so the selected item and the open list look alike.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.myspinnerlayout, parent, false);
        ((TextView) row.findViewById(R.id.textdata)).setTextColor(Color.BLACK);
        ((TextView) row.findViewById(R.id.textdata)).setText(getItem(position));
        return row;
    }
}
