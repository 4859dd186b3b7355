/*
 * Runs a loopback HTTP endpoint on a port the system picks. It reads each posted XML order, stores
 * it, and answers with a prepay reply whose fields and MD5 signature come from that order and the
 * merchant key.
 */
package wxpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for WeChat Pay's unified order service (api.mch.weixin.qq.com/pay/unifiedorder), a
 * billing service no machine here can reach. It listens on 127.0.0.1 and answers every order as
 * not paid: a prepay order made from the received one (its appid, mch_id, nonce_str, and a
 * prepay_id of "wx" + out_trade_no), signed with the merchant key as the real service signs, in
 * the real reply format. Nothing is charged. It keeps the last order it received.
 */
public class PayServer {

    private final HttpServer mServer;
    private final String mKey;
    private volatile String mLastOrder;

    public PayServer(String key) throws IOException {
        mKey = key;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/pay/unifiedorder", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream order = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    order.write(buf, 0, n);
                }
                mLastOrder = order.toString("UTF-8");
                byte[] reply = reply(mLastOrder).getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/pay/unifiedorder";
    }

    public String getLastOrder() {
        return mLastOrder;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Unlike the real service, this never checks the order's own sign, and a missing field becomes
     * an empty value, yet the reply still reports SUCCESS.
     */
    private String reply(String order) {
        String appid = field(order, "appid");
        String mchId = field(order, "mch_id");
        String nonceStr = field(order, "nonce_str");
        String prepayId = "wx" + field(order, "out_trade_no");
        String sign = md5("appid=" + appid + "&mch_id=" + mchId + "&nonce_str=" + nonceStr
                + "&prepay_id=" + prepayId + "&result_code=SUCCESS&return_code=SUCCESS&return_msg=OK"
                + "&trade_type=APP&key=" + mKey);
        return "<xml>\n"
                + "   <return_code>SUCCESS</return_code>\n"
                + "   <return_msg>OK</return_msg>\n"
                + "   <appid>" + appid + "</appid>\n"
                + "   <mch_id>" + mchId + "</mch_id>\n"
                + "   <nonce_str>" + nonceStr + "</nonce_str>\n"
                + "   <sign>" + sign + "</sign>\n"
                + "   <result_code>SUCCESS</result_code>\n"
                + "   <prepay_id>" + prepayId + "</prepay_id>\n"
                + "   <trade_type>APP</trade_type>\n"
                + "</xml>";
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
