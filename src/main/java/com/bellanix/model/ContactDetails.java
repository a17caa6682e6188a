/*
 * Observable contact record with three string properties; each setter stores the value, then
 * notifies data binding through the generated BR id so bound views refresh.
 */
package com.bellanix.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.bellanix.menu.BR;

/**
 * Model for CUG Contact Numbers
 */
public class ContactDetails extends BaseObservable {
    @Bindable
    public String office1;
    @Bindable
    public String contact1;
    @Bindable
    public String district1;

    public String getOffice1() {
        return office1;
    }

    public void setOffice1(String office1) {
        this.office1 = office1;
        // Notifying after the assignment lets observers read the new value from the getter.
        notifyPropertyChanged(BR.office1);
    }

    public String getContact1() {
        return contact1;
    }

    public void setContact1(String contact1) {
        this.contact1 = contact1;
        notifyPropertyChanged(BR.contact1);
    }

    public String getDistrict1() {
        return district1;
    }

    public void setDistrict1(String district1) {
        this.district1 = district1;
        notifyPropertyChanged(BR.district1);
    }
}
