package com.bellanix.bean;

public class FormValidation {

    /**
     * A mobile number of 10 digits.
     */
    public boolean isValidPhone(String phone) {
        return phone.matches("[0-9]{10}");
    }

    /**
     * False for the "---select---" placeholder of a spinner.
     */
    public boolean isValidOptoin(String option) {
        return !option.equalsIgnoreCase("---select---");
    }
}
