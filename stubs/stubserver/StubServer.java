// Stand-in backend for the jieke app, not the real one: serves /index.php/App/Test/<action> from memory,
// seeded from seed.json. HTTP, routing, parameters, replies, state and seed loading; the actions are in the
// area classes (Accounts, Mall, Orders, Earning, Money, Merchant).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer implements HttpHandler {
    public interface Action {
        JsonObject run(Req r);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final List<String> AD_KINDS = Arrays.asList("show", "interaction", "external", "experience", "thirdsdk");
    static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    final Map<String, Action> actions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    HttpServer http;
    ServerSocket front;
    public JsonObject db;
    public int port;
    int busy;
    long idleSince;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        s.front = new ServerSocket(port, 50, lo);
        s.port = s.front.getLocalPort();
        s.db = s.seed();
        Accounts.register(s);
        Mall.register(s);
        Orders.register(s);
        Earning.register(s);
        Money.register(s);
        Merchant.register(s);
        s.http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        s.http.createContext("/", s);
        s.http.start();
        new Thread(s::accept).start();
        System.out.println("stub server on 127.0.0.1:" + s.port);
        return s;
    }

    public void stop() throws IOException {
        front.close();
        http.stop(0);
    }

    /** Back to the seed state (tests start each job from it). */
    public synchronized void reset() throws IOException {
        db = seed();
        uploads.clear();
    }

    void on(String action, Action a) {
        actions.put(action, a);
    }

    // The JDK's HttpServer refuses request lines with raw UTF-8 (the app sends its values unencoded), so the
    // port is a front socket that escapes such bytes as %XX and hands each request on, one per connection.
    void accept() {
        try {
            while (true) {
                Socket c = front.accept();
                new Thread(() -> relay(c)).start();
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    /** Whether no request has been in flight for ms (tests let the app's replies land before the next touch). */
    public synchronized boolean quiet(long ms) {
        return busy == 0 && System.currentTimeMillis() - idleSince >= ms;
    }

    void relay(Socket c) {
        synchronized (this) {
            busy++;
        }
        try (Socket c1 = c; Socket b = new Socket(http.getAddress().getAddress(), http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int ch; (ch = in.read()) >= 0 && ch != '\n'; ) line.write(ch);
            String l = new String(line.toByteArray(), ISO_8859_1).trim();
            int a = l.indexOf(' ') + 1, z = Math.max(a, l.lastIndexOf(' '));
            StringBuilder u = new StringBuilder(l.substring(0, a));
            for (int i = a; i < z; i++) {
                char ch = l.charAt(i);
                boolean esc = ch == '%' && !l.substring(i + 1, Math.min(i + 3, z)).matches("[0-9a-fA-F]{2}");
                u.append(esc || ch <= ' ' || ch > '~' || "\"<>\\^`{|}".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : ch);
            }
            OutputStream bo = b.getOutputStream();
            bo.write((u + l.substring(z) + "\r\nConnection: close\r\n").getBytes(ISO_8859_1));
            new Thread(() -> copy(in, bo)).start();
            copy(b.getInputStream(), c.getOutputStream());
        } catch (IOException e) {
            // client gone
        } finally {
            synchronized (this) {
                busy--;
                idleSince = System.currentTimeMillis();
            }
        }
    }

    static void copy(InputStream in, OutputStream out) {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            out.flush();
        } catch (IOException e) {
            // closed
        }
    }

    public void handle(HttpExchange x) throws IOException {
        URI uri = x.getRequestURI();
        String path = uri.getRawPath(), type = "application/json; charset=utf-8";
        byte[] out;
        if (path.contains("/Test/")) {
            Req r = new Req(this, path.substring(path.lastIndexOf('/') + 1));
            form(r.p, uri.getRawQuery(), false);
            byte[] body = read(x.getRequestBody());
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) multipart(r, body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
            else form(r.p, new String(body, ISO_8859_1), true);
            System.out.println(x.getRequestMethod() + " " + r.action + " " + r.p + (r.files.isEmpty() ? "" : " files " + r.files.keySet()));
            Action a = actions.get(r.action);
            JsonObject reply;
            synchronized (this) {
                try {
                    reply = a == null ? err("404", "无此接口") : a.run(r);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = err("500", String.valueOf(e));
                }
            }
            out = GSON.toJson(reply).getBytes(UTF_8);
        } else {
            System.out.println(x.getRequestMethod() + " " + path);
            String n = path.substring(path.lastIndexOf('/') + 1);
            synchronized (this) {
                out = uploads.get(n);
            }
            if (out != null) type = "image/jpeg";
            else if (path.startsWith("/img/")) {
                type = "image/png";
                out = png(n);
            } else {
                type = "text/html; charset=utf-8";
                out = ("<html><body><h3>" + n + "</h3></body></html>").getBytes(UTF_8);
            }
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Connection", "close");
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        return b.toByteArray();
    }

    /** Splits on & and the first =, decoding %XX (as UTF-8) only where present. */
    static void form(Map<String, String> p, String s, boolean plus) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(dec(e < 0 ? kv : kv.substring(0, e), plus), e < 0 ? "" : dec(kv.substring(e + 1), plus));
        }
    }

    static String dec(String s, boolean plus) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else b.write(c == '+' && plus ? ' ' : c);
        }
        return new String(b.toByteArray(), UTF_8);
    }

    static void multipart(Req r, byte[] body, String boundary) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            byte[] v = part.substring(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) r.files.put(m.group(1), v);
            else r.p.put(m.group(1), new String(v, UTF_8));
        }
    }

    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = im.getGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }

    /** Keeps an uploaded file and answers the loopback URL it is served at. */
    String save(byte[] f) {
        String n = "u" + (uploads.size() + 1) + ".jpg";
        uploads.put(n, f);
        return "http://127.0.0.1:" + port + "/img/" + n;
    }

    // ---- state ----

    JsonObject seed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        String text = new String(read(in != null ? in : new FileInputStream("stubs/stubserver/seed.json")), UTF_8);
        JsonObject d = JsonParser.parseString(text.replace("{host}", "127.0.0.1:" + port)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : d.getAsJsonObject("templates").entrySet()) {
            for (JsonElement e : d.getAsJsonArray(t.getKey())) {
                for (Map.Entry<String, JsonElement> f : t.getValue().getAsJsonObject().entrySet())
                    if (!e.getAsJsonObject().has(f.getKey())) e.getAsJsonObject().add(f.getKey(), f.getValue().deepCopy());
            }
        }
        return d;
    }

    JsonArray t(String table) {
        return db.getAsJsonArray(table);
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : t(table)) if (f.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject first(String table, Predicate<JsonObject> f) {
        List<JsonObject> l = rows(table, f);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject find(String table, String key, String value) {
        return first(table, o -> s(o, key).equals(value));
    }

    /** A row of the table's template with every key, not stored. */
    JsonObject blank(String table) {
        return db.getAsJsonObject("templates").getAsJsonObject(table).deepCopy();
    }

    JsonObject create(String table) {
        int id = 0;
        for (JsonObject o : rows(table, o -> true)) id = Math.max(id, i(o, "id"));
        // products and interaction ads draw on one sequence: the app keys a favourite of either by its id alone
        if (table.equals("products")) for (JsonObject o : rows("interactionads", o -> true)) id = Math.max(id, i(o, "id"));
        JsonObject o = put(blank(table), "id", id + 1);
        t(table).add(o);
        return o;
    }

    // ---- money: every change writes a record for the bills and earning lists ----

    /** Income of a kind (an ad kind, fans, fruit, agent, generalize, sales): goes to the matching balance. */
    void credit(JsonObject u, String src, Object amt, String name, JsonObject from) {
        add(u, src, amt);
        add(u, "total", amt);
        if (AD_KINDS.contains(src)) add(u, "ad", amt);
        add(u, src.equals("agent") ? "usableagent" : src.equals("sales") ? "useablesales" : "usable", amt);
        record(u, src, 1, amt, name, from);
    }

    /** Spending (1) or a refund (-1) of spendable coins. */
    void spend(JsonObject u, int sign, int amt, String name) {
        add(u, "usable", -sign * amt);
        add(u, "consume", sign * amt);
        record(u, sign > 0 ? "pay" : "refund", sign > 0 ? 0 : 1, amt, name, null);
    }

    void record(JsonObject u, String src, int in, Object num, String name, JsonObject from) {
        put(create("records"), "userid", i(u, "id"), "src", src, "dir", in, "num", num, "name", name, "date", now(),
                "fromuserid", from == null ? 0 : i(from, "id"), "fromnickname", from == null ? "" : s(from, "nickname"));
    }

    // ---- helpers ----

    static boolean onSale(JsonObject p) {
        return i(p, "status") == 1 && i(p, "verifystatus") == 3;
    }

    static BigDecimal num(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        return num(s(o, k)).intValue();
    }

    static void add(JsonObject o, String k, Object d) {
        o.addProperty(k, new BigDecimal(num(s(o, k)).add(num(String.valueOf(d))).stripTrailingZeros().toPlainString()));
    }

    /** Sets a field from request text, as a number where the field holds one. */
    static void set(JsonObject o, String k, String v) {
        if (o.has(k) && o.get(k).isJsonPrimitive() && o.getAsJsonPrimitive(k).isNumber()) o.addProperty(k, num(v));
        else o.addProperty(k, v);
    }

    /** Copies the request params named into fields: "param" goes to its lower-case name, "param>field" to field. */
    static void fill(JsonObject o, Req r, String... specs) {
        for (String sp : specs) {
            String[] a = sp.split(">");
            if (r.p.containsKey(a[0])) set(o, a.length > 1 ? a[1] : a[0].toLowerCase(), r.p(a[0]));
        }
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) o.add((String) kv[k], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[k], (Number) v);
            else o.addProperty((String) kv[k], String.valueOf(v));
        }
        return o;
    }

    static JsonObject o(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** The named keys of src ("key" or "out=key"); a missing one is "". */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            String[] a = k.split("=");
            JsonElement e = src.get(a[a.length - 1]);
            o.add(a[0], e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    static List<JsonObject> picks(List<JsonObject> l, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) out.add(pick(o, keys));
        return out;
    }

    static JsonArray arr(List<JsonObject> l, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonObject o : keys.length == 0 ? l : picks(l, keys)) a.add(o);
        return a;
    }

    /** One page of the list under key; an empty page answers 3005. */
    static JsonObject list(Req r, String key, List<JsonObject> l) {
        JsonArray a = arr(r.page(l));
        return a.size() == 0 ? err("3005", "暂无数据", key, a) : ok(key, a);
    }

    static JsonObject ok(Object... kv) {
        return put(o("code", "001", "msg", "成功"), kv);
    }

    static JsonObject err(String code, String msg, Object... kv) {
        return put(o("code", code, "msg", msg), kv);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** One request: its action, merged params (the body wins) and uploaded files. */
    public static class Req {
        final StubServer s;
        final String action;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(StubServer s, String action) {
            this.s = s;
            this.action = action;
        }

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            return num(p(k)).intValue();
        }

        JsonObject user() {
            return s.find("users", "id", p("userId"));
        }

        /** The uploaded file's URL, or null when none came. */
        String file(String k) {
            byte[] f = files.get(k);
            return f == null || f.length == 0 ? null : s.save(f);
        }

        /** The URLs of the uploaded files among keys, joined with ",". */
        String files(String... keys) {
            List<String> l = new ArrayList<>();
            for (String k : keys) {
                String u = file(k);
                if (u != null) l.add(u);
            }
            return String.join(",", l);
        }

        List<JsonObject> page(List<JsonObject> l) {
            int size = i("pageSize"), from = Math.max(0, i("pageIndex") - 1) * size;
            return size <= 0 ? l : l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()));
        }
    }
}
