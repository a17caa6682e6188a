/*
 * Shows one relative's stored details in a modal dialog when the view it listens to is clicked.
 * The caller must first pass the row's field array through setData, and onClick copies fixed
 * positions of that array into the dialog's text views.
 */
package com.bellanix.eventhandler;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellanix.menu.R;

public class TableEvent implements View.OnClickListener {
	
	/**
	 * Stays null until setData is called, so a click before that fails; onClick reads indexes up
	 * to 8 and needs at least nine entries.
	 */
	private String[] data=null;
	Context context;

	public TableEvent(Context context) {
	 this.context=context;
	}
	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
	
		LayoutInflater li = LayoutInflater.from(context);
		View relativeview = li.inflate(R.layout.emergency_contact_view, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(relativeview);

		final TextView name = relativeview.findViewById(R.id.namep);
		final TextView mobile = relativeview.findViewById(R.id.mobilep);
		final TextView relation = relativeview.findViewById(R.id.relationp);
		final TextView email= relativeview.findViewById(R.id.emailp);
		final TextView address = relativeview.findViewById(R.id.addressp);
		final TextView landmark = relativeview.findViewById(R.id.landmarkp);
		final TextView pin = relativeview.findViewById(R.id.pinecodep);
		
		// Indexes follow the order EmergencyContact builds each array: 0 id, 1 name, 2 email, 3
		// relation id, 4 mobile, 5 pin, 6 address, 7 landmark, 8 relation name.
		name.setText(data[1]);
		mobile.setText(data[4]);
		relation.setText(data[8]);
		email.setText(data[2]);
		address.setText(data[6]);
		landmark.setText(data[7]);
		pin.setText(data[5]);
		// The dialog can only be closed through OK, whose handler does nothing beyond the
		// dismissal the dialog does on its own.
		builder.setCancelable(false)
				.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		AlertDialog relativepopup = builder.create();
		relativepopup.show();
		
	}

}
