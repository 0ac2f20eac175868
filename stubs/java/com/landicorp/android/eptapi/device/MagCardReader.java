// Stand-in for the LANDI terminal SDK's magnetic card reader (not served by any registry; API fixed in
// notes/CONTRACT.md). searchCard waits for a swipe; swipe(cardNumber) simulates a card swiped on the
// reader: the waiting listener gets onCardRead(cardNumber) on the main thread and the search ends.
// A swipe with no search waiting does nothing. Each call reports "[LANDI] ...".
package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.exception.RequestException;

public class MagCardReader {
    private static final MagCardReader INSTANCE = new MagCardReader();
    private OnSearchListener listener;

    public interface OnSearchListener {
        void onCardRead(String cardNumber);

        void onFail(int error);
    }

    public static MagCardReader getInstance() {
        return INSTANCE;
    }

    public synchronized void searchCard(OnSearchListener listener) throws RequestException {
        System.out.println("[LANDI] searchCard");
        this.listener = listener;
    }

    public synchronized void stopSearch() {
        System.out.println("[LANDI] stopSearch");
        listener = null;
    }

    public synchronized void swipe(final String cardNumber) {
        System.out.println("[LANDI] swipe " + cardNumber);
        final OnSearchListener waiting = listener;
        listener = null;
        if (waiting != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    waiting.onCardRead(cardNumber);
                }
            });
        }
    }
}
