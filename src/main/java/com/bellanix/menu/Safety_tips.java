/*
 * Displays the static safety tips screen by inflating its layout, with no data loading, listeners
 * or state of its own.
 */
package com.bellanix.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Safety_tips extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.safety_tips, container, false);
        return rootView;
    }
}
