// Stand-in for the LANDI terminal SDK (not served by any registry): a checked exception of its calls
// (the stand-in terminal never throws it).
package com.landicorp.android.eptapi.exception;

public class ReloginException extends Exception {
}
