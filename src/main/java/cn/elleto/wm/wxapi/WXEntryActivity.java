/*
 * Receives WeChat callbacks for the login flow. The IWXAPI built in onCreate is handed every
 * incoming intent, and the SDK then calls onReq or onResp. onResp turns an authorization response
 * into a toast. On success it also sends a broadcast, limited to this package, that carries the
 * returned code. Every path then closes the activity.
 */
package cn.elleto.wm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bridalio.www.common.util.ToastUtil;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent current when this activity is reused instead of
		// recreated.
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
		// Starts as the failure text, so a null response or an unlisted error code still shows a
		// message.
		String result = "授权失败";
		SendAuth.Resp response = null;
		if (resp != null) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "授权成功";
				response = (SendAuth.Resp) resp;
				Intent intent = new Intent();
				intent.setAction("com.bridalio.www.ACTION_WX_LOGIN_OK");
				// Limits delivery to receivers in this app's own package.
				intent.setPackage(getPackageName());
				intent.putExtra("com.bridalio.www.EXTRA_ARG", response.code);
				sendBroadcast(intent);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "用户取消操作";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "用户拒绝授权";
				break;
			default:

				break;
			}
		}
		ToastUtil.show(this, result);
		finish();
	}

}
