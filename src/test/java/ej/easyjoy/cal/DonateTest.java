/*
 * Robolectric tests for the donate screen against a local PayServer. setUp starts the server with
 * WX_KEY, stores its URL under payUrl in the data preferences, then opens DonateUsActivity;
 * tearDown stops the server after each test. The first test types an amount, waits for the SDK's
 * refusal in the log, then checks the fee, app id and MD5 sign of the posted order. The second
 * test checks that invalid amounts only raise toasts and post no order.
 */
package ej.easyjoy.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ag360.apk.R;

import ej.easyjoy.cal.activity.DonateUsActivity;
import ej.easyjoy.cal.activity.MD5Utils;
import ej.easyjoy.multicalculator.cn.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wxpay.PayServer;

/** Donate: a typed amount becomes a signed order, the PayServer's reply a PayReq for the SDK. */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

    private PayServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new PayServer(WXPayEntryActivity.WX_KEY);
        // commit writes synchronously, so the URL is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("payUrl", server.getUrl()).commit();
        activity = Robolectric.buildActivity(DonateUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DonateUsActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pay(String amount) {
        ((EditText) activity.findViewById(R.id.pay_fee_edit)).setText(amount);
        activity.findViewById(R.id.to_wx).performClick();
    }

    private static boolean logged(String tag, String msg) {
        // A message must match exactly, not as a substring, among the entries logged under the
        // given tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    private static String field(String xml, String name) {
        // The non-greedy capture takes the first element with that name up to its closing tag. The
        // assert, labelled with the field name, fails if the element is missing.
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        assertTrue(name, m.find());
        return m.group(1);
    }

    @Test
    public void typedAmountPostsSignedOrderAndHandsPayReqToSdk() throws Exception {
        pay("1.5");
        String refused = "sendReq failed for wechat app signature check failed";
        // The payment completes asynchronously, so the test polls the log every 50 ms for up to 20
        // seconds of real time until the SDK's refusal appears.
        long end = System.currentTimeMillis() + 20000;
        while (!logged("MicroMsg.SDK.WXApiImplV10", refused) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }

        String order = server.getLastOrder();
        // The typed amount is sent in hundredths: 1.5 becomes 150.
        assertEquals("150", field(order, "total_fee"));
        assertEquals(WXPayEntryActivity.WX_APPID, field(order, "appid"));
        // The signing string lists the order's fields sorted by name as name=value pairs joined by
        // &, then appends &key= and WX_KEY. Its MD5, upper-cased, must equal the sign field.
        String keyString = "appid=" + field(order, "appid") + "&body=" + field(order, "body")
                + "&mch_id=" + field(order, "mch_id") + "&nonce_str=" + field(order, "nonce_str")
                + "&notify_url=" + field(order, "notify_url") + "&out_trade_no=" + field(order, "out_trade_no")
                + "&spbill_create_ip=" + field(order, "spbill_create_ip") + "&total_fee=" + field(order, "total_fee")
                + "&trade_type=" + field(order, "trade_type") + "&key=" + WXPayEntryActivity.WX_KEY;
        assertEquals(MD5Utils.MD5Encode(keyString, "UTF-8").toUpperCase(), field(order, "sign"));
        // The reply was parsed, and the PayReq built from it reached the SDK, which refuses it
        // with no WeChat installed.
        assertTrue(logged("DonateUsActivity", "xml prepay_id:wx" + field(order, "out_trade_no")));
        // The SDK's own refusal in the log shows that the request built from the reply got as far
        // as the send call.
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", refused));
    }

    @Test
    public void badAmountsAreRefusedWithoutAnOrder() {
        pay("abc");
        // Non-numeric text gives fee_error. 0.001 is a number, but it gets the other message.
        assertEquals(activity.getString(R.string.fee_error), ShadowToast.getTextOfLatestToast());
        pay("0.001");
        assertEquals(activity.getString(R.string.fee_p_error), ShadowToast.getTextOfLatestToast());
        // Neither refused amount reached the server, so no order was recorded.
        assertNull(server.getLastOrder());
    }
}
