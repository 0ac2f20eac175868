/*
 * Holds the app's custom permission string for JPush messages.
 */
package com.calravik.qimi;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.calravik.qimi.permission.JPUSH_MESSAGE";
    }
}
