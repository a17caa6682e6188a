/*
 * Integer ids for bindable property names; DataBinderMapperImpl maps the same numbers back to
 * names.
 */
package com.bellanix.menu;

public class BR {
    public static final int _all = 0;

    public static final int contact1 = 3;

    public static final int contactdetail = 2;

    public static final int district1 = 4;

    public static final int office1 = 1;
}
