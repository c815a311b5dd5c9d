/*
 * Holds the app-specific JPush message permission name as a string constant.
 */
package com.quadanix.savelo;

public final class Manifest {
    
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.quadanix.savelo.permission.JPUSH_MESSAGE";
    }
}
