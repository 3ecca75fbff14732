// Stand-in for UMeng's OAID callback (an analytics SDK is not rebuilt here).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
