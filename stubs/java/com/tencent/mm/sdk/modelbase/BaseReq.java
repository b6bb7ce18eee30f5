// Stand-in for the WeChat Open SDK (not served by any registry): only what this app calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
