// Stand-in for the WeChat Open SDK (not served by any registry): only what this app calls.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
