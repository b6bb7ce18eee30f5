/*
 * Turns a payment reply, delivered as a JSON string in msg.obj, into either onPaySuccess on the
 * pay screen or a toast showing the reply's message.
 */
package com.bridalio.www.module.order.activitys;

import android.os.Handler;
import android.os.Message;

import cn.elleto.wm.R;

import com.bridalio.www.common.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultHandler extends Handler {

    /**
     * Held weakly so a queued message does not keep a finished screen alive; once the screen is
     * collected, messages are ignored.
     */
    private final WeakReference<OrderPayAty> activityRef;

    public PayResultHandler(OrderPayAty activity) {
        activityRef = new WeakReference<OrderPayAty>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        OrderPayAty activity = activityRef.get();
        String result = (String) msg.obj;
        JSONObject jsonObject = null;
        if (activity!= null) {
            try {
                // Text that does not parse shows a generic error toast and stops here.
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show(activity, activity.getString(R.string.get_result_err));
                return;
            }
            // optString returns a default instead of throwing, so a reply with no ret_code takes
            // the error branch.
            String ret_code = jsonObject.optString("ret_code");
            String ret_msg = jsonObject.optString("ret_msg");

            // ret_code 为 0000 或 2008 时视为支付成功
            if ("0000".equals(ret_code) || "2008".equals(ret_code)) {
                activity.onPaySuccess();
            } else {
                // 其他错误,显示错误信息
                ToastUtil.show(activity, ret_msg);
            }

        }
    }

}
