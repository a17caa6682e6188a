/*
 * Fills the about screen's five text views with fixed instructions. Each string is parsed by
 * Html.fromHtml, so the font color and heading tags show as styled text rather than raw markup.
 */
package com.bellanix.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class About extends Fragment {


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_about, container, false);

        TextView t1 = contentView.findViewById(R.id.about1);
        // The br tag breaks the line, and the font span colors only the button name.
        t1.setText(Html.fromHtml("In case of Hardship Alert can be directly sent to Police Control Room." +
                "<br>Use the <font color='#B40404'>" + " Help Button." + "</font>"));

        TextView t2 = contentView.findViewById(R.id.about2);
        t2.setText(Html.fromHtml("<h2><font color='#21610B'>" + "AND" + "</font></h2>"));

        TextView t3 = contentView.findViewById(R.id.about3);
        // Only the button name is colored; the rest of the sentence keeps the view's default
        // color.
        t3.setText(Html.fromHtml("Long press the <font color='#B40404'>" + "Volume UP" + "</font>" +
                " Button of your mobile phone for minimum 10 second."));

        TextView t4 = contentView.findViewById(R.id.about4);
        t4.setText(Html.fromHtml("<font color='#B40404'>" + "Make sure that your GPS and Mobile Data is ON." + "</font>"));

        TextView t5 = contentView.findViewById(R.id.about5);
        t5.setText(Html.fromHtml("<font color='#B40404'>" + "Shakti Version 4.1" + "</font>"));


        return contentView;

    }
}
