// Stand-in for the WeChat Open SDK (not served by any registry): only what this app calls.
// There is no WeChat client here: handleIntent reads the extras this stand-in's own sendReq
// (or a test, acting as WeChat) puts on the intent, and sendReq answers a PayReq at once by
// starting <package>.wxapi.WXPayEntryActivity, as WeChat does after its pay screen.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {

    public static final String EXTRA_COMMAND_TYPE = "wx_command_type";
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_AUTH_CODE = "wx_auth_code";

    /** What the pay screen answers: the user cancels unless a test sets another code. */
    private static int payResult = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static void setPayResult(int errCode) {
        payResult = errCode;
    }

    /**
     * appId is ignored in this stub; the WeChat SDK's factory keeps it for registering the app
     * with WeChat.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
                BaseResp resp;
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    resp = auth;
                } else {
                    resp = new BaseResp() {

                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_COMMAND_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, payResult)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
