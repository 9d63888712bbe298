package com.bralarel.delivery;

/**
 * Holds the permission name used for receiving GCM messages under this package.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission required to receive Google Cloud Messaging (GCM)
         *     messages.
         */
        public static final String C2D_MESSAGE="com.bralarel.delivery.permission.C2D_MESSAGE";
    }
}
