// Stand-in for the Sophix hot patch SDK (not served by any registry): told the result of a patch query.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
