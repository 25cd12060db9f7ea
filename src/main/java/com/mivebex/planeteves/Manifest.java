/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.mivebex.planeteves;

public final class Manifest {
    
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mivebex.planeteves.permission.C2D_MESSAGE";
    }
}
