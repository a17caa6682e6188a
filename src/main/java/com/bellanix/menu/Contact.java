/*
 * Lets the user pick a district, then a police station, and shows that station's contact in a
 * dialog with Call and Cancel buttons. Choosing a district filters the contact list from Filebean
 * by district and refills the station spinner with the matches, behind a "---select---" entry.
 * Pressing submit filters the same list by the selected district and the selected station's
 * office, then binds the first match into the dialog layout. The Call button dials that contact's
 * number once CALL_PHONE is granted. rootView and dialog are kept in fields so the listeners can
 * reach the spinners and close the dialog.
 */
package com.bellanix.menu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bellanix.adapter.SpinnerAdapterDistrict;
import com.bellanix.adapter.SpinnerAdapterPolice;
import com.bellanix.menu.databinding.CustonalertdialogBinding;
import com.bellanix.model.ContactDetails;
import com.bellanix.model.Filebean;
import com.bellanix.services.Filter;
import com.bellanix.services.FilterList;

import java.util.List;

public class Contact extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    View rootView = null;
    /**
     * Set when the dialog is created in onClick. The Cancel button reads it only when clicked,
     * after that assignment has happened.
     */
    AlertDialog dialog = null;

    public Contact() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.contact1, container, false);

        // Index 0 is a placeholder, so the spinner shows it first. Every other entry is compared
        // with each contact's district value.
        String[] district = {"---select---", "RANCHI", "JAMSHEDPUR", "DHANBAD", "BOKARO", "SAHEBGANJ", "GARHWA", "DEOGHAR", "LOHARDAGA", "PALAMU", "LATEHAR",
                "SARAIKELA", "HAZARIBAGH", "KODERMA", "RAMGARH", "JAMTARA", "GUMLA", "PAKUR", "GODDA", "KHUNTI", "GIRIDIH", "CHATRA", "SIMDEGA", "DUMKA", "CHAIBASA"};
        SpinnerAdapterDistrict adapterdistict = new SpinnerAdapterDistrict(getContext(), R.layout.myspinnerlayout, district);
        adapterdistict.setDropDownViewResource(R.layout.myspinnerlayout);
        ((Spinner) rootView.findViewById(R.id.district)).setAdapter(adapterdistict);
        ((Spinner) rootView.findViewById(R.id.district)).setOnItemSelectedListener(this);


        // Submit goes to onClick below, which reads both spinners' current selections.
        rootView.findViewById(R.id.submit).setOnClickListener(this);

        return rootView;
    }

    /**
     * Android also calls this for the spinner's initial selection, so the station spinner is
     * filled as soon as the district spinner is shown. With the placeholder district, only
     * contacts whose district is exactly "---select---" match.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final Filebean file = new Filebean(getActivity());
        FilterList<ContactDetails, String> filterlist = new FilterList<>();
        Filter<ContactDetails, String> districtfilter = new Filter<ContactDetails, String>() {
            @Override
            public boolean isMatched(ContactDetails temp, String constraint) {
                return temp.getDistrict1().equals(constraint);

            }
        };

        // The filter compares district strings with equals, so any case or spacing difference
        // keeps a contact out of the list.
        List<ContactDetails> stationlist = filterlist.filterList(file.getContactList().cugcontact, districtfilter, (String) parent.getSelectedItem());
        ContactDetails selectpolicestation = new ContactDetails();
        selectpolicestation.setOffice1("---select---");
        // Inserted at index 0 so the station spinner defaults to this placeholder entry.
        stationlist.add(0, selectpolicestation);

        SpinnerAdapterPolice stationadapter = new SpinnerAdapterPolice(getActivity(), R.layout.myspinnerlayout, stationlist);
        stationadapter.setDropDownViewResource(R.layout.myspinnerlayout);
        ((Spinner) rootView.findViewById(R.id.policestation)).setAdapter(stationadapter);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        try {
            final Filebean file = new Filebean(getActivity());
            // The selected item is a ContactDetails from the station list, and may be the
            // placeholder whose office is "---select---".
            ContactDetails policestation = (ContactDetails) ((Spinner) rootView.findViewById(R.id.policestation)).getSelectedItem();
            String district = (String) ((Spinner) rootView.findViewById(R.id.district)).getSelectedItem();

            FilterList<ContactDetails, String> filterlist = new FilterList<>();

            Filter<ContactDetails, String> districtfilter = new Filter<ContactDetails, String>() {
                @Override
                public boolean isMatched(ContactDetails temp, String constraint) {
                    return temp.getDistrict1().equals(constraint);
                }
            };

            Filter<ContactDetails, String> officefilter = new Filter<ContactDetails, String>() {
                @Override
                public boolean isMatched(ContactDetails temp, String constraint) {
                    return temp.getOffice1().equals(constraint);
                }
            };

            List<ContactDetails> contact = filterlist.filterList(file.getContactList().cugcontact, districtfilter, district);
            // Two passes narrow the list, first by district, then by the chosen station's office.
            // If nothing matches, get(0) below throws IndexOutOfBoundsException, the catch prints
            // it and no dialog is shown.
            final List<ContactDetails> contactdetails = filterlist.filterList(contact, officefilter, policestation.getOffice1());

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.myDialog));

            final CustonalertdialogBinding layoutBinding = DataBindingUtil.inflate(
                    getLayoutInflater(), R.layout.custonalertdialog, null, false);
            View view = getActivity().getLayoutInflater().inflate(R.layout.custonalertdialog, null);
            alertDialog.setView(layoutBinding.getRoot());

            // Only the first match is shown and dialed, even when several contacts share the same
            // district and office.
            layoutBinding.setContactdetail(contactdetails.get(0));

            layoutBinding.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactdetails.get(0).contact1));
                    // Without CALL_PHONE, the permission is requested with code 1 and no call is
                    // placed. The user must tap Call again after granting.
                    if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                        return;
                    }
                    startActivity(intent);
                }
            });


            layoutBinding.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }
            });
            // Assigned before show(), so the Cancel listener above finds the dialog when it is
            // clicked.
            dialog = alertDialog.create();
            dialog.setContentView(view);
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_corner1);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copies the current window attributes so that only the size changes: full width, and
            // height fitted to the content.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
