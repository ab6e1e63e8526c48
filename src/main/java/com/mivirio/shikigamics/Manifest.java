/*
 * Holds the name of the app's C2D_MESSAGE permission as a string constant.
 */
package com.mivirio.shikigamics;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mivirio.shikigamics.permission.C2D_MESSAGE";
    }
}
