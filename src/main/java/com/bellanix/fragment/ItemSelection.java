package com.bellanix.fragment;

/**
 * One choice of the profile photo dialog: its text and icon.
 */
public class ItemSelection {
    public final String text;
    public final int icon;

    public ItemSelection(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return text;
    }
}
