/*
 * Launches the WeChat login and pay entry activities the way WeChat would, then checks the toast
 * each answer shows and which broadcasts are sent. A success in either flow must broadcast the
 * ACTION_WX_LOGIN_OK action that the pay screen listens for. Every failure code must show its own
 * message and send nothing. Broadcasts accumulate across calls within one test, so a final count
 * of one proves that no failure answer broadcast anything.
 */
package cn.elleto.wm.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.elleto.wm.R;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity as WeChat does, with its answer, and returns the toast it shows. */
    private String answer(Class<? extends Activity> type, int command, int errCode) {
        Intent intent = new Intent(app, type)
                .putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, command)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "auth-code");
        // Only create() is run, so the activity must handle the answer and call finish inside
        // onCreate for the isFinishing check to pass.
        Activity activity = Robolectric.buildActivity(type, intent).create().get();
        assertTrue(activity.isFinishing());
        // Returns the text of the most recent toast shown in this run.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginAnswers() {
        assertEquals("授权成功", answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.bridalio.www.ACTION_WX_LOGIN_OK", sent.get(0).getAction());
        // A login success carries the auth code under EXTRA_ARG and is limited to this app's
        // package.
        assertEquals("auth-code", sent.get(0).getStringExtra("com.bridalio.www.EXTRA_ARG"));
        assertEquals(app.getPackageName(), sent.get(0).getPackage());

        assertEquals("用户取消操作", answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("用户拒绝授权", answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("授权失败", answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_COMM));
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void payAnswers() {
        // The toast for a successful payment is not checked here; only the broadcast is.
        answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, 0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.bridalio.www.ACTION_WX_LOGIN_OK", sent.get(0).getAction());

        // Error codes -1, -2 and -5 each map to their own string resource.
        assertEquals(app.getString(R.string.pay_fail_tip), answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, -1));
        assertEquals(app.getString(R.string.user_cancel_do), answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, -2));
        assertEquals(app.getString(R.string.pay_err_no_knew), answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, -5));
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }
}
