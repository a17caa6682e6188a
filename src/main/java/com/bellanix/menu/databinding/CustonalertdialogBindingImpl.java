/*
 * Fills the dialog's three text views from a ContactDetails and keeps them current. The
 * constructor looks up each view once by id. setContactdetail moves the change callback from the
 * old contact to the new one and then calls executeBindings. The callback calls executeBindings
 * again on each property change of the bound contact.
 */
package com.bellanix.menu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Observable;
import android.view.View;

import com.bellanix.menu.R;
import com.bellanix.model.ContactDetails;

/**
 * Shows the bound contact's office1, contact1 and district1, and again whenever one changes.
 */
public class CustonalertdialogBindingImpl extends CustonalertdialogBinding {
    /**
     * One shared callback instance, so the exact object added to a contact can later be removed
     * from it.
     */
    private final Observable.OnPropertyChangedCallback rebind = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            executeBindings();
        }
    };

    public CustonalertdialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1, root.findViewById(R.id.call), root.findViewById(R.id.cancel),
                root.findViewById(R.id.office1), root.findViewById(R.id.contact1), root.findViewById(R.id.district1));
        root.setTag(null);
    }

    @Override
    public void setContactdetail(ContactDetails contactdetail) {
        // Detaching from the old contact stops its later changes from overwriting the views after
        // another contact is bound.
        if (mContactdetail != null) {
            mContactdetail.removeOnPropertyChangedCallback(rebind);
        }
        mContactdetail = contactdetail;
        if (contactdetail != null) {
            contactdetail.addOnPropertyChangedCallback(rebind);
        }
        // Runs at once, so the views show the new contact without waiting for a property change.
        executeBindings();
    }

    private void executeBindings() {
        ContactDetails contact = mContactdetail;
        // A null contact empties all three views instead of leaving the previous contact's text in
        // them.
        office1.setText(contact == null ? null : contact.getOffice1());
        contact1.setText(contact == null ? null : contact.getContact1());
        district1.setText(contact == null ? null : contact.getDistrict1());
    }
}
