/*
 * Holds a permission name as a string constant for code that refers to it.
 */
package com.ixlaria.mengge;

public final class Manifest {
    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
