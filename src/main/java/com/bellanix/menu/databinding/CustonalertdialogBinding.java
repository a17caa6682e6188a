/*
 * Declares the view fields of the contact dialog layout (the Call and Cancel buttons and three
 * text views) together with the bound ContactDetails. The constructor only stores the views it
 * receives. setContactdetail is left to a subclass, which decides how the text views follow the
 * contact.
 */
package com.bellanix.menu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellanix.model.ContactDetails;

/**
 * Binding of layout custonalertdialog, as the databinding step makes it: its views and the
 * variable contactdetail.
 */
public abstract class CustonalertdialogBinding extends ViewDataBinding {
    public final Button call;
    public final Button cancel;
    public final TextView office1;
    public final TextView contact1;
    public final TextView district1;
    /**
     * Written by the subclass's setContactdetail; it stays null until then.
     */
    protected ContactDetails mContactdetail;

    /**
     * localFieldCount goes to ViewDataBinding unchanged; CustonalertdialogBindingImpl passes 1.
     */
    protected CustonalertdialogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                       Button call, Button cancel, TextView office1, TextView contact1, TextView district1) {
        super(bindingComponent, root, localFieldCount);
        this.call = call;
        this.cancel = cancel;
        this.office1 = office1;
        this.contact1 = contact1;
        this.district1 = district1;
    }

    public abstract void setContactdetail(ContactDetails contactdetail);
}
