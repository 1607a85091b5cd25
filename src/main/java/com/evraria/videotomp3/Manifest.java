/*
 * Declares one permission-name string constant, nested in a class named permission, for other code
 * to refer to.
 */
package com.evraria.videotomp3;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evraria.videotomp3.permission.C2D_MESSAGE";
    }
}
