/*
 * Holds custom permission names as string constants, grouped in a nested permission class.
 */
package com.bellanix.menu;

public final class Manifest {
    public static final class permission {
    public static final String C2D_MESSAGE = "com.bellanix.menu.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.bellanix.menu.permission.MAPS_RECEIVE";
    }
}
