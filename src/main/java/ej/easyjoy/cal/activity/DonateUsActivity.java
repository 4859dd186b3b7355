/*
 * Takes a donation amount, either typed or from fixed buttons, in hundredths of the currency unit.
 * It builds a signed XML order and posts it on a TaskManager background task. The reply is parsed
 * for prepay_id and nonce_str, and a second signed PayReq is then sent through the IWXAPI payment
 * SDK. getXML writes the order signature into mSign, and parseXMLAndPay only logs it. Network and
 * parse failures are printed to the log and not shown to the user.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ag360.apk.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ej.easyjoy.cal.TaskManager;
import ej.easyjoy.cal.view.TitleBarView;
import ej.easyjoy.multicalculator.cn.wxapi.WXPayEntryActivity;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DonateUsActivity extends BaseActivity {

    private EditText payEditText;
    /**
     * Set by getXML for each order; parseXMLAndPay only logs it and signs the PayReq separately.
     */
    private String mSign = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_us);

        TitleBarView titlebar = (TitleBarView) findViewById(R.id.titlebar);

        payEditText = (EditText) findViewById(R.id.pay_fee_edit);

        findViewById(R.id.to_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Moves the decimal point two places right and truncates, so "12.34" becomes
                    // 1234 and "0.005" becomes 0, which is rejected by the check below. An empty
                    // or non-numeric entry makes BigDecimal throw, and the catch block shows the
                    // fee_error toast.
                    int fee = new BigDecimal(payEditText.getText().toString()).movePointRight(2).intValue();
                    if (fee < 1) {
                        Toast.makeText(DonateUsActivity.this, getResources().getString(R.string.fee_p_error), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        getPayInfo(fee);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(DonateUsActivity.this, getResources().getString(R.string.fee_error), Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.reward_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed amounts are in hundredths, so 100, 200, 500 and 1000 mean 1, 2, 5 and 10
                // whole units.
                getPayInfo(100);
            }
        });

        findViewById(R.id.reward_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayInfo(200);
            }
        });

        findViewById(R.id.reward_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayInfo(500);
            }
        });

        findViewById(R.id.reward_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayInfo(1000);
            }
        });
    }

    /**
     * Seconds since the epoch, not milliseconds, as a decimal string.
     */
    private String getTimeStamp() {
        return "" + (new Date().getTime() / 1000);
    }

    /**
     * Nonce for the order request is a value from 0 to 9999 as text, regenerated on every call.
     */
    private String getRandomString() {
        Random rand = new Random();
        int randomNumber = rand.nextInt(10000);
        return "" + randomNumber;
    }

    /**
     * MD5 of the package name plus current milliseconds, so two orders in the same millisecond get
     * the same number.
     */
    private String getOrderNumber() {
        String order = MD5Utils.MD5Encode(getPackageName() + System.currentTimeMillis(), "UTF-8");
        Log.i("DonateUsActivity", "order:" + order);
        return order;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the key never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The HTTP request and parsing run on a TaskManager task off the UI thread. Any exception ends
     * the task after printing a stack trace, and no payment request is sent.
     */
    public void getPayInfo(final int fee) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                // A "payUrl" string in the "data" preferences overrides the default endpoint.
                String payUrl = getSharedPreferences("data", MODE_PRIVATE).getString("payUrl", "https://api.mch.weixin.qq.com/pay/unifiedorder");
                HttpPost httpPost = new HttpPost(payUrl);
                HttpResponse orderResponse = null;
                try {
                    httpPost.addHeader("Content-Type", "text/xml");
                    httpPost.setEntity(new StringEntity(getXML(fee), "UTF-8"));
                    orderResponse = httpClient.execute(httpPost);
                    String result = EntityUtils.toString(orderResponse.getEntity(), "UTF-8");
                    Log.i("DonateUsActivity", "req result:" + result);
                    parseXMLAndPay(result);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        TaskManager.getManager().executeTask(payRunnable);
    }

    private String getXML(int fee) {
        String appid = WXPayEntryActivity.WX_APPID;
        String mch_id = WXPayEntryActivity.WX_MCHID;
        String nonce_str = getRandomString();
        String body = "Reward Us";
        String out_trade_no = getOrderNumber();
        String total_fee =fee+"";
        String spbill_create_ip = getIPAddress();
        String notify_url = "http://pay.example/pay.php";
        String trade_type = "APP";

        // Parameters are concatenated as name=value pairs in ascending name order, followed by the
        // key. The MD5 hex is then uppercased to form the sign. A new field has to go into this
        // string in name order and into the XML below, or the sign will not cover it.
        String keyString = "appid="+appid+"&body="+body+"&mch_id="+mch_id+"&nonce_str="+
                nonce_str+"&notify_url="+notify_url+"&out_trade_no="+out_trade_no+"&spbill_create_ip="+
                spbill_create_ip+"&total_fee="+total_fee+"&trade_type="+trade_type+"&key="+ WXPayEntryActivity.WX_KEY;
        mSign = MD5Utils.MD5Encode(keyString,"UTF-8");
        mSign = mSign.toUpperCase();
        Log.i("DonateUsActivity", "---sign---:" + mSign);

        // Values are inserted as they are, with no escaping; sign is placed last after being
        // computed over the other fields.
        String xml = "<xml>\n" +
                "   <appid>"+appid+"</appid>\n" +
                "   <body>"+body+"</body>\n" +
                "   <mch_id>"+mch_id+"</mch_id>\n" +
                "   <nonce_str>"+nonce_str+"</nonce_str>\n" +
                "   <notify_url>"+notify_url+"</notify_url>\n" +
                "   <out_trade_no>"+out_trade_no+"</out_trade_no>\n" +
                "   <spbill_create_ip>"+spbill_create_ip+"</spbill_create_ip>\n" +
                "   <total_fee>"+total_fee+"</total_fee>\n" +
                "   <trade_type>"+trade_type+"</trade_type>\n" +
                "   <sign>"+mSign+"</sign>\n" +
                "</xml>";
        Log.i("DonateUsActivity", "req data:" + xml);
        return xml;
    }

    /**
     * Returns "none" when no address qualifies or enumeration throws. The break only leaves the
     * current interface's loop, so a later interface with a non-loopback IPv4 address overwrites
     * an earlier one. The result is the first such address of the last interface that has one.
     */
    public static String getIPAddress() {
        String ipaddress = "none";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                // 得到每一个网络接口绑定的所有ip
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();

                    if (!(ip instanceof Inet6Address)
                            && !"127.0.0.1".equals(ip.getHostAddress())) {
                        ipaddress = ip.getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ipaddress;
    }

    /**
     * Called on the background task with the order reply. Tags that are missing leave prepayId and
     * nonce_str as empty strings, and the request is still sent.
     */
    public void parseXMLAndPay(String xmlString) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser pullParser = factory.newPullParser();
        pullParser.setInput(new StringReader(xmlString));
        int event = pullParser.getEventType();
        String prepayId = "";
        String nonce_str = "";
        // nextText() reads a tag's text and moves to its end tag; the following next() then moves
        // past it.
        while (event != XmlPullParser.END_DOCUMENT) {
            String value = null;
            String nodeName = pullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("appid".equals(nodeName)) {
                        value = pullParser.nextText();
                        Log.i("DonateUsActivity", "xml appid:" + value);
                    } else if ("mch_id".equals(nodeName)) {
                        value = pullParser.nextText();
                        Log.i("DonateUsActivity", "xml mch_id:" + value);
                    } else if ("nonce_str".equals(nodeName)) {
                        value = pullParser.nextText();
                        nonce_str = value;
                        Log.i("DonateUsActivity", "xml nonce_str:" + value);
                    } else if ("sign".equals(nodeName)) {
                        value = pullParser.nextText();
                        Log.i("DonateUsActivity", "xml sign:" + value);
                    } else if ("prepay_id".equals(nodeName)) {
                        value = pullParser.nextText();
                        prepayId = value;
                        Log.i("DonateUsActivity", "xml prepay_id:" + value);
                    }
                    break;
            }
            event = pullParser.next();
        }

        // The app is registered with the SDK under the same app id on every payment before the
        // request is sent.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.WX_APPID);
        msgApi.registerApp(WXPayEntryActivity.WX_APPID);
        PayReq request = new PayReq();
        String timestamp = getTimeStamp();
        // Second signature, using the same name-ordered pattern, over app id, the nonce from the
        // reply, the fixed package value, merchant id, prepay id and seconds timestamp. The
        // request fields must match these values exactly.
        String keyRequestString = "appid="+ WXPayEntryActivity.WX_APPID+"&noncestr="+nonce_str+
                "&package=Sign=WXPay&partnerid="+WXPayEntryActivity.WX_MCHID+
                "&prepayid="+prepayId+"&timestamp="+timestamp+"&key="+WXPayEntryActivity.WX_KEY;
        request.appId = WXPayEntryActivity.WX_APPID;
        request.partnerId = WXPayEntryActivity.WX_MCHID;
        request.prepayId= prepayId;
        request.nonceStr= nonce_str;
        request.timeStamp= timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign = MD5Utils.MD5Encode(keyRequestString,"UTF-8").toUpperCase();
        Log.i("DonateUsActivity", "---mSign----:" + mSign);
        msgApi.sendReq(request);
    }
}
