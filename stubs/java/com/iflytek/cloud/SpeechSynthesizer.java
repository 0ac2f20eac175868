// Stand-in for the iFlytek speech SDK (not served by any registry): "speaks" by reporting the text
// on System.out as "[speech] <text>", then posts onSpeakBegin() and onCompleted(null) to the main
// thread, so what waits for the end of speech goes on.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    /** initListener: the app passes null; no init callback is made. */
    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer();
    }

    public void setParameter(String key, String value) {
    }

    public void startSpeaking(String text, final SynthesizerListener listener) {
        System.out.println("[speech] " + text);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
                listener.onCompleted(null);
            }
        });
    }
}
