/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package it.talvolia.scaraquick;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="it.talvolia.scaraquick.permission.C2D_MESSAGE";
    }
}
