/*
 * Receives WeChat payment callbacks. The IWXAPI built in onCreate parses each incoming intent and
 * calls onResp, which reacts only to pay responses. Success is announced by a broadcast without a
 * toast. A communication error, a cancel or any other code shows a matching string resource.
 */
package cn.elleto.wm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.elleto.wm.R;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bridalio.www.common.util.ToastUtil;

/**
 * 微信支付回调activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the intent that reused this activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {

	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// Responses of other types are ignored, so finish is not called and the activity stays
		// open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Intent intent = new Intent();
				intent.setAction("com.bridalio.www.ACTION_WX_LOGIN_OK");
				sendBroadcast(intent);
				break;
			case BaseResp.ErrCode.ERR_COMM:
				ToastUtil.show(this, R.string.pay_fail_tip);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastUtil.show(this, R.string.user_cancel_do);
				break;
			default:
				ToastUtil.show(this, R.string.pay_err_no_knew);
				break;
			}

			finish();
		}
	}

}
