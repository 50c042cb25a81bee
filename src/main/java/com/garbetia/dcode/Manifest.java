package com.garbetia.dcode;

/**
 * Wrapper class for AndroidManifest.xml resources.
 */
public final class Manifest {

    /**
     * Holds custom permission name strings declared for this app's package.
     */
    public static final class permission {
        /**
         * Permission to receive Google Cloud Messaging
         */
        public static final String C2D_MESSAGE = "com.garbetia.dcode.permission.C2D_MESSAGE";
    }
}
