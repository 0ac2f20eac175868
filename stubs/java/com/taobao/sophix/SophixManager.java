// Stand-in for the Sophix hot patch SDK (not served by any registry). There is no patch server, so
// there is never a patch: initialize() and queryAndLoadNewPatch() tell the listener
// onLoad(0, CODE_NO_PATCH, ..., 0). CODE_NO_PATCH (0) is this stand-in's own code; it is neither 1
// (patch loaded) nor 12 (restart needed), the codes the app acts on. Each call reports "[Sophix] ...".
package com.taobao.sophix;

import android.content.Context;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    public static final int CODE_NO_PATCH = 0;
    private static final SophixManager INSTANCE = new SophixManager();
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Context context) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        noPatch("initialize");
    }

    public void queryAndLoadNewPatch() {
        noPatch("queryAndLoadNewPatch");
    }

    public void killProcessSafely() {
        System.out.println("[Sophix] killProcessSafely (stand-in: the process is not killed)");
    }

    private void noPatch(String call) {
        System.out.println("[Sophix] " + call + ": no patch");
        if (listener != null) {
            listener.onLoad(0, CODE_NO_PATCH, "no patch", 0);
        }
    }
}
