// Stand-in for the iFlytek speech SDK (not served by any registry): the error given to onCompleted
// (always null here: speaking never fails).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
