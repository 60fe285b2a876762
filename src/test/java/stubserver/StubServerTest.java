/*
 * Calls the stub server over HTTP the way the app does and checks the rules the app tests rely on.
 * These are login, the coin check and debit on exchange, the order's state sequence, and an ad
 * that pays only once. Each test starts a fresh server and points the JVM's HTTP proxy properties
 * at it, so requests to the app's fixed host reach the local server. The properties are cleared
 * afterwards. Replies are JSON objects whose code is "001" on success and "002" or "2005" on the
 * refusals asserted here.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

/** The server's rules the jobs rest on, called as the app calls them: the fixed address, through the proxy. */
public class StubServerTest {
    StubServer server;

    @Before
    public void start() throws IOException {
        // Port 0 lets the server take a free port, which is read back from server.port.
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port));
    }

    @After
    public void stop() throws IOException {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    JsonObject call(String action, String params) throws IOException {
        // Every request carries the fixed channel code and a sign of 0 around the test's own
        // parameters.
        URL url = new URL("http://203.0.113.10:8092/index.php/App/Test/" + action + "?channelCode=0001&" + params + "&sign=0");
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(StubServer.read(in), UTF_8)).getAsJsonObject();
        }
    }

    String code(String action, String params) throws IOException {
        return call(action, params).get("code").getAsString();
    }

    int cash(String action, String obj, String key) throws IOException {
        // Always asks about user 3 and reads one integer from the named object in the reply.
        return call(action, "userId=3").getAsJsonObject(obj).get(key).getAsInt();
    }

    String postStatistics() throws IOException {
        JsonObject s = call("queryMyPostOrderStatistics", "userId=1").getAsJsonObject("statistics");
        // Concatenates five counts into one string, e.g. "01000" for one paid order awaiting
        // delivery.
        return "" + s.get("notpaynum") + s.get("deliverynum") + s.get("receivenum") + s.get("refundnum") + s.get("finishnum");
    }

    @Test
    public void loginChecksThePassword() throws IOException {
        // A non-matching password hash is refused with "002".
        assertEquals("002", code("userLogin", "userName=13800000001&password=c3a5d5e3db1f84500ea96e43e1d80fe1"));
        JsonObject r = call("userLogin", "userName=13800000001&password=e14fcd72fc01736928c70c08a0328de5");
        assertEquals("001", r.get("code").getAsString());
        assertEquals(1, r.getAsJsonObject("user").get("id").getAsInt());
    }

    @Test
    public void exchangeNeedsEnoughCoinsAndDebitsThem() throws IOException {
        // User 3's exchange of product 3 is refused with "002".
        assertEquals("002", code("submitExchangeProduct", "userId=3&productId=3&exchangeType=0&number=1&postAddress=杭州&consignee=小红&mobile=1"));
        String no = call("submitExchangeProduct", "userId=1&productId=2&exchangeType=0&number=1&postAddress=杭州&consignee=小明&mobile=1")
                .get("orderNo").getAsString();
        assertEquals("001", code("payExchangeOrder", "userId=1&orderNo=" + no));
        // Paying debits product 2's 12800 coins: 20000 − 12800 = 7200.
        assertEquals(20000 - 12800, call("queryMyCoreCash", "userId=1").getAsJsonObject("cash").get("jkcoin").getAsInt());
        // Paying the same order number a second time is refused.
        assertEquals("002", code("payExchangeOrder", "userId=1&orderNo=" + no));
    }

    @Test
    public void orderMovesThroughItsStates() throws IOException {
        String no = call("submitExchangeProduct", "userId=1&productId=3&exchangeType=0&number=1&postAddress=杭州&consignee=小明&mobile=1")
                .get("orderNo").getAsString();
        assertEquals("10000", postStatistics());
        // Shipping before payment is refused and leaves the counts unchanged.
        assertEquals("002", code("merchantDelivery", "merchantId=1&orderId=1&expressEnterprise=顺丰&expressNumber=SF1"));
        assertEquals("001", code("payExchangeOrder", "userId=1&orderNo=" + no));
        assertEquals("01000", postStatistics());
        assertEquals("001", code("merchantDelivery", "merchantId=1&orderId=1&expressEnterprise=顺丰&expressNumber=SF1"));
        assertEquals("00100", postStatistics());
        assertEquals("顺丰", call("queryMyExchangeOrderDetail", "userId=1&orderId=1").getAsJsonObject("order").get("expressenterprise").getAsString());
        assertEquals("001", code("userConfirmReceiveProduct", "userId=1&orderId=1"));
        assertEquals("00001", postStatistics());
        // Confirming receipt a second time is refused.
        assertEquals("002", code("userConfirmReceiveProduct", "userId=1&orderId=1"));
    }

    @Test
    public void anAdPaysOnce() throws IOException {
        // Reads user 3's show and coin balances before the ad.
        int show = cash("queryUserFortune", "fortune", "show"), usable = cash("queryMyCoreCash", "cash", "jkcoin");
        assertEquals("001", code("makeShowAd", "userId=3&adId=1"));
        // Showing the same ad again returns "2005" and pays nothing, so each balance rises by
        // exactly 20.
        assertEquals("2005", code("makeShowAd", "userId=3&adId=1"));
        assertEquals(show + 20, cash("queryUserFortune", "fortune", "show"));
        assertEquals(usable + 20, cash("queryMyCoreCash", "cash", "jkcoin"));
    }
}
