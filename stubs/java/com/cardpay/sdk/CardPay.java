// Stand-in for the card-pay SDK the pay screen hands its gateway content to (no such SDK is served
// by a registry). The real one shows its own pay screen; this one answers at once. It answers unpaid
// (the user cancels) unless a test's own call sets another result. On the success code it does what
// the pay provider does: it tells the shop server through the notify_url of the gateway content.
// Either way it posts {"ret_code":..,"ret_msg":..} to the handler.
package com.cardpay.sdk;

import android.app.Activity;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public final class CardPay {

    public static final String SUCCESS = "0000";

    private static String retCode = "1006";
    private static String retMsg = "用户取消支付";

    public static void setResult(String code, String msg) {
        retCode = code;
        retMsg = msg;
    }

    public static void pay(Activity activity, final String content, final Handler handler) {
        final String code = retCode;
        final String msg = retMsg;
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result;
                try {
                    if (SUCCESS.equals(code)) {
                        InputStream in = new URL(new JSONObject(content).getString("notify_url")).openStream();
                        in.close();
                    }
                    result = new JSONObject().put("ret_code", code).put("ret_msg", msg).toString();
                } catch (Exception e) {
                    result = "{\"ret_code\":\"1001\",\"ret_msg\":\"" + e.getClass().getSimpleName() + "\"}";
                }
                handler.obtainMessage(1, result).sendToTarget();
            }

        }).start();
    }
}
