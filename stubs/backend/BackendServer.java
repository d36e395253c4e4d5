// Stand-in for the app's backend (the real PHP server can't be had here): a small HTTP server on 127.0.0.1 that does the real work on its own in-memory state, seeded from seed.json beside it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商家后台替身：一个处理器按路径分派各接口（见 API.md），状态都在内存里。
 * 其它端产生的数据（需求、预约、评价、卡券、排行……）来自 seed.json；商家自己的数据每个账号一份。
 */
public class BackendServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final JsonObject mSeed;
    /** account -> 商家（账号、密码、认证、余额、商品、相册、拼单惠……） */
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
    /** token -> account */
    private final Map<String, String> mTokens = new HashMap<>();
    /** 尚未用掉的验证码，phone -> code */
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, String> mLastCodes = new HashMap<>();
    private final Map<String, JsonObject> mOrders = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final List<String[]> mOutbox = new ArrayList<>();
    private final Random mRandom = new Random();
    private int mSeq = 1000;

    /** 业务拒绝：resCode 1 带这条消息。 */
    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private BackendServer(int port) throws IOException {
        mSeed = loadSeed();
        for (JsonElement e : mSeed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject u = newUser(s(a, "account"), s(a, "password"));
            u.addProperty("isrz", s(a, "isrz"));
            if (a.has("cert")) u.add("cert", a.get("cert").deepCopy());
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                BackendServer.this.handle(ex);
            }
        });
        mServer.start();
    }

    /** 在 127.0.0.1 上启动（port 为 0 时取一个空闲端口）。 */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** 接口根地址，如 http://127.0.0.1:8080/ */
    public String getRoot() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** 已发出的短信：{手机号, 内容} */
    public synchronized List<String[]> outbox() {
        return new ArrayList<>(mOutbox);
    }

    /** 最近一次发给该手机号的验证码，没有则 null。 */
    public synchronized String lastCode(String phone) {
        return mLastCodes.get(phone);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.getRoot());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] upload;
            synchronized (this) {
                upload = mUploads.get(path);
            }
            if (upload != null) {
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                send(ex, upload);
                return;
            }
            Map<String, String> f = new HashMap<>();
            List<String> images = new ArrayList<>();
            parseForm(ex, f, images);
            JsonObject out = new JsonObject();
            try {
                JsonObject data;
                synchronized (this) {
                    data = dispatch(path.substring(1), f, images);
                }
                out.addProperty("resCode", 0);
                out.addProperty("resMsg", "操作成功");
                out.add("resData", data);
            } catch (Refused r) {
                out.addProperty("resCode", 1);
                out.addProperty("resMsg", r.getMessage());
                out.add("resData", new JsonObject());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out.addProperty("resCode", 1);
                out.addProperty("resMsg", "服务器错误：" + e);
                out.add("resData", new JsonObject());
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, out.toString().getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /** 表单：urlencoded（UTF-8）或 multipart（文本段为字段，名为 images 的文件段存为上传图片）。 */
    private void parseForm(HttpExchange ex, Map<String, String> f, List<String> images) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseUrlEncoded(query, f);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            parseMultipart(body, boundary, f, images);
        } else {
            parseUrlEncoded(new String(body, UTF8), f);
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> f) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary, Map<String, String> f, List<String> images) {
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        byte[] headEndMark = "\r\n\r\n".getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, headEndMark, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, UTF8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = NAME.matcher(head);
            if (name.find()) {
                if (!FILENAME.matcher(head).find()) {
                    f.put(name.group(1), new String(data, UTF8));
                } else if ("images".equals(name.group(1))) {
                    images.add(saveUpload(data));
                }
            }
            pos = next;
        }
    }

    private synchronized String saveUpload(byte[] data) {
        String path = "/upload/" + (++mSeq) + ".jpg";
        mUploads.put(path, data);
        return path;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) in = new FileInputStream("stubs/backend/seed.json");
        Reader reader = new InputStreamReader(in, UTF8);
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    // ---------------------------------------------------------------- dispatch

    private JsonObject dispatch(String path, Map<String, String> f, List<String> images) {
        switch (path) {
            case "getcode.php": return getCode(f);
            case "register.php": return register(f);
            case "login.php": return login(f);
            case "loginbykeycode.php": return loginByCode(f);
            case "logout.php":
                mTokens.remove(f.get("token"));
                return new JsonObject();
            case "version.php": return version(f);
            case "getpromise.php": return obj("promises", mSeed.get("promises").deepCopy());
            case "products/getproducttype.php": return obj("datalist", mSeed.get("producttypes").deepCopy());
        }
        JsonObject u = seller(f);
        switch (path) {
            case "changepwd.php": return changePwd(u, f);
            case "savechannelid.php":
                u.addProperty("channelId", need(f, "channelid"));
                return new JsonObject();
            case "updateauthinfo.php": return updateAuthInfo(u, f, images);
            case "getcertifiedinfo.php":
                if (!"1".equals(s(u, "isrz")) || !u.has("cert")) throw new Refused("商家未认证");
                return u.getAsJsonObject("cert").deepCopy();
            case "getdemandlist.php": return demandList(u, f);
            case "getdemandinfo.php": return demandInfo(u, f);
            case "savecomment.php": return saveComment(u, f);
            case "saveoffersfw.php":
            case "saveofferszx.php":
            case "saveofferscp.php": return saveOffer(u, f, images);
            case "getdiscount.php": return discounts(u);
            case "savediscount.php": return saveDiscount(u, f);
            case "deletediscount.php":
                remove(u.getAsJsonArray("discounts"), "uuid", need(f, "uuid"));
                return new JsonObject();
            case "getdiscountgifts.php": return obj("datalist", discount(u, need(f, "uuid")).get("gifts").deepCopy());
            case "getdiscountsubtracts.php": return obj("datalist", discount(u, need(f, "uuid")).get("subtracts").deepCopy());
            case "savediscountgifts.php": return saveDiscountItem(u, f, "gifts", "soldcount", "giftname", "giftcount", "giftcost");
            case "savediscountsubtracts.php": return saveDiscountItem(u, f, "subtracts", "soldcount", "subtract");
            case "deletediscountgifts.php": return deleteDiscountItem(u, f, "gifts");
            case "deletediscountsubtracts.php": return deleteDiscountItem(u, f, "subtracts");
            case "getrecords.php": return records(f);
            case "getranking.php": return ranking(f);
            case "getcardssale.php": return page(strip(mSeed.getAsJsonArray("cardsales"), "qrcode"), f, "datalist");
            case "getyuezhaibi.php":
                JsonObject coins = page(u.getAsJsonArray("history"), f, "datalist");
                coins.addProperty("yuezhaibi", money(u.get("balance").getAsDouble()));
                return coins;
            case "saverecharge.php": return saveRecharge(u, f);
            case "saverechargesuccess.php": return rechargeSuccess(u, f);
            case "getbiddings.php": return biddings(u, f);
            case "getbiddinginfo.php": return biddingInfo(u, f);
            case "savebespeakstatus.php": return saveBespeakStatus(u, f);
            case "getmakelist.php": return makeList(u, f);
            case "biddpay.php": return biddPay(u, f);
            case "getpraise.php": return u.getAsJsonObject("praise").deepCopy();
            case "getpraiselist.php": return praiseList(u, f);
            case "savereply.php":
                String info = need(f, "info");
                find(u.getAsJsonArray("reviews"), "id", need(f, "id")).addProperty("reply_content", info);
                return new JsonObject();
            case "getalbum.php": return obj("urls", album(u, f).deepCopy());
            case "uploadalbum.php":
                album(u, f).addAll(toArray(needImages(images, "images")));
                return new JsonObject();
            case "deletealbum.php":
                JsonArray pics = album(u, f);
                if (!pics.remove(new JsonPrimitive(need(f, "pic")))) throw new Refused("记录不存在");
                return new JsonObject();
            case "uploadpic.php": return obj("urls", toArray(needImages(images, "images")));
            case "saveactivity.php": return keep(u, "activities", f, "info");
            case "savefeedback.php": return keep(u, "feedbacks", f, "info", "contactway");
            case "getpushsetting.php": return u.getAsJsonObject("push").deepCopy();
            case "savepushsetting.php": return savePush(u, f);
            case "products/getproductsbytype.php": return page(products(u, need(f, "type_id")), f, "datalist");
            case "products/saveproduct.php": return saveProduct(u, f, null);
            case "products/updateproduct.php": return saveProduct(u, f, need(f, "product_id"));
            case "products/deleteproduct.php":
                productList(u, need(f, "product_id")).remove(findProduct(u, f.get("product_id")));
                return new JsonObject();
            case "card/scancardqrcode.php": return scanCard(f);
            case "card/usecardqrcode.php": return useCard(f);
            default: throw new Refused("接口不存在：" + path);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject newUser(String account, String password) {
        JsonObject u = mSeed.getAsJsonObject("seller").deepCopy();
        u.addProperty("account", account);
        u.addProperty("password", password);
        u.addProperty("isrz", "0");
        u.addProperty("channelId", "");
        u.add("offers", new JsonArray());
        mUsers.put(account, u);
        return u;
    }

    private JsonObject seller(Map<String, String> f) {
        String account = mTokens.get(f.get("token"));
        if (account == null) throw new Refused("请先登录");
        return mUsers.get(account);
    }

    /** 登录结果：User（account, token, isrz, channelId），每次一个新 token。 */
    private JsonObject userAnswer(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, s(u, "account"));
        JsonObject o = new JsonObject();
        o.addProperty("account", s(u, "account"));
        o.addProperty("token", token);
        o.addProperty("isrz", s(u, "isrz"));
        o.addProperty("channelId", s(u, "channelId"));
        return o;
    }

    private JsonObject getCode(Map<String, String> f) {
        String phone = need(f, "mobilephone");
        if (!phone.matches("1\\d{10}")) throw new Refused("手机号格式不正确");
        boolean exists = mUsers.containsKey(phone);
        if ("0".equals(f.get("action")) && exists) throw new Refused("该手机号已注册");
        if (!"0".equals(f.get("action")) && !exists) throw new Refused("账号不存在");
        String code = String.format("%06d", mRandom.nextInt(1000000));
        String text = "【悦宅】您的验证码是" + code + "，10分钟内有效。";
        mCodes.put(phone, code);
        mLastCodes.put(phone, code);
        mOutbox.add(new String[]{phone, text});
        System.out.println("[backend] SMS to " + phone + ": " + text);
        return new JsonObject();
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(mCodes.get(phone))) throw new Refused("验证码错误");
        mCodes.remove(phone);
    }

    private JsonObject register(Map<String, String> f) {
        String phone = need(f, "mobilephone");
        String password = need(f, "password");
        String code = need(f, "keycode");
        if (mUsers.containsKey(phone)) throw new Refused("该手机号已注册");
        checkCode(phone, code);
        return userAnswer(newUser(phone, password));
    }

    private JsonObject login(Map<String, String> f) {
        JsonObject u = mUsers.get(need(f, "user_id"));
        String password = need(f, "password");
        if (u == null) throw new Refused("账号不存在");
        if (!password.equals(s(u, "password"))) throw new Refused("密码错误");
        return userAnswer(u);
    }

    private JsonObject loginByCode(Map<String, String> f) {
        String phone = need(f, "mobilephone");
        String code = need(f, "keycode");
        JsonObject u = mUsers.get(phone);
        if (u == null) throw new Refused("账号不存在");
        checkCode(phone, code);
        return userAnswer(u);
    }

    private JsonObject changePwd(JsonObject u, Map<String, String> f) {
        String old = need(f, "oldpwd");
        String news = need(f, "newpwd");
        if (!old.equals(s(u, "password"))) throw new Refused("原密码错误");
        u.addProperty("password", news);
        return new JsonObject();
    }

    private JsonObject updateAuthInfo(JsonObject u, Map<String, String> f, List<String> images) {
        JsonObject cert = new JsonObject();
        cert.addProperty("storeurl", "/store/index.php?shop=" + s(u, "account"));
        for (String key : new String[]{"shopname", "projects", "servicephone", "mainname", "address"}) {
            cert.addProperty(key, need(f, key));
        }
        cert.addProperty("logo", needImages(images, "logo").get(0));
        cert.addProperty("certifieddate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        cert.addProperty("zxgs", s(cert, "projects"));
        cert.addProperty("cp", "");
        cert.addProperty("fw", "");
        cert.addProperty("tk", "");
        u.add("cert", cert);
        u.addProperty("isrz", "1");
        return new JsonObject();
    }

    private JsonObject version(Map<String, String> f) {
        JsonObject v = mSeed.getAsJsonObject("version");
        int current = v.get("versioncode").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("isupdate", num(need(f, "versioncode"), 0) < current ? "Y" : "N");
        o.addProperty("updateinfo", s(v, "updateinfo"));
        o.addProperty("updateurl", s(v, "updateurl"));
        return o;
    }

    // ---------------------------------------------------------------- demands and offers

    private JsonObject demand(String uuid) {
        return find(mSeed.getAsJsonArray("demands"), "uuid", uuid);
    }

    private static boolean offered(JsonObject u, String uuid) {
        for (JsonElement e : u.getAsJsonArray("offers")) {
            if (uuid.equals(s(e.getAsJsonObject(), "demanduuid"))) return true;
        }
        return false;
    }

    private JsonObject demandList(JsonObject u, Map<String, String> f) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("demands")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"uuid", "dlmc", "xlmc", "zt", "demandinfo", "mates"}) {
                row.addProperty(key, s(d, key));
            }
            if (offered(u, s(d, "uuid"))) row.addProperty("zt", "已投标");
            rows.add(row);
        }
        return page(rows, f, "datalist");
    }

    private JsonObject demandInfo(JsonObject u, Map<String, String> f) {
        JsonObject d = demand(need(f, "uuid")).deepCopy();
        d.addProperty("isoffer", offered(u, s(d, "uuid")) ? "1" : "0");
        if (d.getAsJsonArray("pic").size() == 0) d.getAsJsonArray("pic").add("");
        return d;
    }

    private JsonObject saveComment(JsonObject u, Map<String, String> f) {
        String info = need(f, "info");
        JsonObject d = demand(need(f, "demanduuid"));
        JsonObject c = new JsonObject();
        JsonObject cert = u.has("cert") ? u.getAsJsonObject("cert") : null;
        c.addProperty("name", cert != null ? s(cert, "shopname") : s(u, "account"));
        c.addProperty("comment_date", now());
        c.addProperty("comment_content", info);
        c.addProperty("facepic", cert != null ? s(cert, "logo") : "");
        d.getAsJsonArray("pllist").add(c);
        return obj("pllist", d.get("pllist").deepCopy());
    }

    /** 报价：记下报价，需求多一份报价（满了即已满标），并进入该商家的竞标管理。 */
    private JsonObject saveOffer(JsonObject u, Map<String, String> f, List<String> images) {
        JsonObject d = demand(need(f, "demanduuid"));
        JsonObject offer = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (!"token".equals(e.getKey())) offer.addProperty(e.getKey(), e.getValue());
        }
        for (String key : new String[]{"title", "price", "unit"}) need(f, key);
        offer.add("images", toArray(needImages(images, "images")));
        String discountid = f.get("discountid");
        if (discountid != null && !discountid.isEmpty()) discount(u, discountid);
        if (offered(u, s(d, "uuid"))) throw new Refused("已经报价");
        if (!"进行中".equals(s(d, "zt"))) throw new Refused("需求" + s(d, "zt") + "，不能报价");
        u.getAsJsonArray("offers").add(offer);
        int offers = num(s(d, "offers"), 0) + 1;
        d.addProperty("offers", String.valueOf(offers));
        if (offers >= num(s(d, "topoffers"), Integer.MAX_VALUE)) d.addProperty("zt", "已满标");
        JsonObject bidding = new JsonObject();
        bidding.addProperty("uuid", s(d, "uuid"));
        bidding.addProperty("pic", d.getAsJsonArray("pic").size() > 0 ? d.getAsJsonArray("pic").get(0).getAsString() : "");
        bidding.addProperty("xlmc", s(d, "xlmc"));
        bidding.addProperty("zt", "进行中");
        bidding.addProperty("create_date", now().substring(0, 10));
        bidding.addProperty("offer_date", now());
        bidding.addProperty("demandinfo", s(d, "demandinfo"));
        insert(u.getAsJsonArray("biddings"), bidding);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- discounts

    private static JsonObject discount(JsonObject u, String uuid) {
        return find(u.getAsJsonArray("discounts"), "uuid", uuid);
    }

    private static JsonObject discounts(JsonObject u) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("discounts")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.remove("gifts");
            d.remove("subtracts");
            rows.add(d);
        }
        return obj("datalist", rows);
    }

    private JsonObject saveDiscount(JsonObject u, Map<String, String> f) {
        String name = need(f, "name");
        String type = need(f, "type");
        String lowest = need(f, "lowest");
        if (!"1".equals(type) && !"2".equals(type)) throw new Refused("拼单惠类型错误");
        String uuid = f.get("uuid");
        JsonObject d;
        if (uuid == null || uuid.isEmpty()) {
            d = new JsonObject();
            d.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
            d.addProperty("isgf", "N");
            d.add("gifts", new JsonArray());
            d.add("subtracts", new JsonArray());
            u.getAsJsonArray("discounts").add(d);
        } else {
            d = discount(u, uuid);
        }
        d.addProperty("title", name);
        d.addProperty("type", "1".equals(type) ? "返礼" : "减免");
        d.addProperty("lowest", lowest);
        return obj("uuid", d.get("uuid"));
    }

    private JsonObject saveDiscountItem(JsonObject u, Map<String, String> f, String list, String... keys) {
        JsonArray items = discount(u, need(f, "uuid")).getAsJsonArray(list);
        String id = f.get("id");
        JsonObject item;
        if (id == null || id.isEmpty()) {
            item = new JsonObject();
            item.addProperty("id", String.valueOf(++mSeq));
        } else {
            item = find(items, "id", id);
        }
        for (String key : keys) item.addProperty(key, need(f, key));
        if (id == null || id.isEmpty()) items.add(item);
        return new JsonObject();
    }

    private static JsonObject deleteDiscountItem(JsonObject u, Map<String, String> f, String list) {
        String id = need(f, "id");
        for (JsonElement e : u.getAsJsonArray("discounts")) {
            JsonArray items = e.getAsJsonObject().getAsJsonArray(list);
            for (int i = 0; i < items.size(); i++) {
                if (id.equals(s(items.get(i).getAsJsonObject(), "id"))) {
                    items.remove(i);
                    return new JsonObject();
                }
            }
        }
        throw new Refused("记录不存在");
    }

    // ---------------------------------------------------------------- records, coins

    private JsonObject records(Map<String, String> f) {
        JsonArray mine = mSeed.getAsJsonArray("records");
        JsonObject o = page(mine, f, "mine");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : mine) {
            String flmc = s(e.getAsJsonObject(), "flmc");
            counts.put(flmc, counts.containsKey(flmc) ? counts.get(flmc) + 1 : 1);
        }
        JsonArray flmx = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("flmc", e.getKey());
            row.addProperty("jls", String.valueOf(e.getValue()));
            flmx.add(row);
        }
        o.add("flmx", flmx);
        o.addProperty("zjs", String.valueOf(mine.size()));
        return o;
    }

    private JsonObject ranking(Map<String, String> f) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray("ranking")) shops.add(e.getAsJsonObject());
        Collections.sort(shops, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(Double.parseDouble(s(b, "jls")), Double.parseDouble(s(a, "jls")));
            }
        });
        JsonArray rows = new JsonArray();
        int count = num(f.get("count"), 10);
        for (int i = 0; i < Math.min(count, shops.size()); i++) rows.add(shops.get(i).deepCopy());
        return obj("datalist", rows);
    }

    private JsonObject saveRecharge(JsonObject u, Map<String, String> f) {
        double yzb;
        try {
            yzb = Double.parseDouble(need(f, "yzb"));
        } catch (NumberFormatException e) {
            throw new Refused("充值金额错误");
        }
        if (yzb <= 0) throw new Refused("充值金额错误");
        String orderid = "YZB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++mSeq);
        JsonObject order = new JsonObject();
        order.addProperty("account", s(u, "account"));
        order.addProperty("yzb", yzb);
        order.addProperty("paid", false);
        mOrders.put(orderid, order);
        return obj("orderid", new JsonPrimitive(orderid));
    }

    /** 充值成功：订单金额只加一次。 */
    private JsonObject rechargeSuccess(JsonObject u, Map<String, String> f) {
        JsonObject order = mOrders.get(need(f, "orderid"));
        if (order == null || !s(u, "account").equals(s(order, "account"))) throw new Refused("订单不存在");
        if (!order.get("paid").getAsBoolean()) {
            order.addProperty("paid", true);
            coins(u, order.get("yzb").getAsDouble(), "充值");
        }
        return new JsonObject();
    }

    private void coins(JsonObject u, double amount, String reason) {
        u.addProperty("balance", u.get("balance").getAsDouble() + amount);
        JsonObject row = new JsonObject();
        row.addProperty("reason", reason);
        row.addProperty("create_date", now());
        row.addProperty("yuezhaibi", (amount > 0 ? "+" : "") + money(amount));
        insert(u.getAsJsonArray("history"), row);
    }

    // ---------------------------------------------------------------- biddings and bookings

    private JsonObject biddings(JsonObject u, Map<String, String> f) {
        String action = f.containsKey("action") ? f.get("action") : "";
        JsonArray rows = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("biddings")) {
            JsonObject b = e.getAsJsonObject();
            boolean ongoing = "进行中".equals(s(b, "zt"));
            if (("N".equals(action) && !ongoing) || ("Y".equals(action) && ongoing)) continue;
            JsonObject row = b.deepCopy();
            int yus = 0, cjs = 0;
            for (JsonElement k : bookings(u, s(b, "uuid"))) {
                yus++;
                if ("已成交".equals(s(k.getAsJsonObject(), "bespeakstatus"))) cjs++;
            }
            row.addProperty("yus", String.valueOf(yus));
            row.addProperty("cjs", String.valueOf(cjs));
            rows.add(row);
        }
        return page(rows, f, "datalist");
    }

    private static JsonArray bookings(JsonObject u, String uuid) {
        JsonObject all = u.getAsJsonObject("bookings");
        return all.has(uuid) ? all.getAsJsonArray(uuid) : new JsonArray();
    }

    private JsonObject biddingInfo(JsonObject u, Map<String, String> f) {
        String uuid = s(find(u.getAsJsonArray("biddings"), "uuid", need(f, "demanduuid")), "uuid");
        JsonObject o = obj("datalist", bookings(u, uuid).deepCopy());
        o.addProperty("demandurl", "/phone/demand.php?uuid=" + uuid);
        o.addProperty("offerurl", "/phone/offer.php?uuid=" + uuid + "&shop=" + s(u, "account"));
        return o;
    }

    private JsonObject saveBespeakStatus(JsonObject u, Map<String, String> f) {
        String id = need(f, "bespeakid");
        String status = need(f, "status");
        if (!"0".equals(status) && !"2".equals(status)) throw new Refused("预约状态错误");
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("bookings").entrySet()) {
            for (JsonElement k : e.getValue().getAsJsonArray()) {
                JsonObject booking = k.getAsJsonObject();
                if (!id.equals(s(booking, "id"))) continue;
                if (!"预约中".equals(s(booking, "bespeakstatus"))) throw new Refused("该预约已处理");
                booking.addProperty("bespeakstatus", "0".equals(status) ? "无效" : "已成交");
                return new JsonObject();
            }
        }
        throw new Refused("记录不存在");
    }

    /** 预约列表：未对接的隐去手机号中间四位。 */
    private JsonObject makeList(JsonObject u, Map<String, String> f) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("makes")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String phone = s(row, "mobilephone");
            if (!"1".equals(s(row, "payzt")) && phone.length() == 11) {
                row.addProperty("mobilephone", phone.substring(0, 3) + "****" + phone.substring(7));
            }
            rows.add(row);
        }
        return page(rows, f, "datalist");
    }

    /** 支付 5 个悦宅币对接预约，答出客户手机号。 */
    private JsonObject biddPay(JsonObject u, Map<String, String> f) {
        JsonObject make = find(u.getAsJsonArray("makes"), "id", need(f, "id"));
        if (!"1".equals(s(make, "payzt"))) {
            if (u.get("balance").getAsDouble() < 5) throw new Refused("悦宅币不足，请先充值");
            coins(u, -5, "预约对接");
            make.addProperty("payzt", "1");
        }
        return obj("mobilephone", make.get("mobilephone"));
    }

    private JsonObject praiseList(JsonObject u, Map<String, String> f) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject();
            if ("0".equals(f.get("pjbz")) && Double.parseDouble(s(r, "pjfs")) > 2) continue;
            if ("0".equals(f.get("hfbz")) && !s(r, "reply_content").isEmpty()) continue;
            rows.add(r.deepCopy());
        }
        return page(rows, f, "datalist");
    }

    // ---------------------------------------------------------------- album, push, products, cards

    private static JsonArray album(JsonObject u, Map<String, String> f) {
        String type = need(f, "type");
        JsonObject albums = u.getAsJsonObject("album");
        if (!albums.has(type)) throw new Refused("相册类型错误");
        return albums.getAsJsonArray(type);
    }

    private static JsonObject keep(JsonObject u, String list, Map<String, String> f, String... keys) {
        JsonObject row = new JsonObject();
        need(f, keys[0]);
        for (String key : keys) row.addProperty(key, f.containsKey(key) ? f.get(key) : "");
        row.addProperty("create_date", now());
        if (!u.has(list)) u.add(list, new JsonArray());
        u.getAsJsonArray(list).add(row);
        return new JsonObject();
    }

    private static JsonObject savePush(JsonObject u, Map<String, String> f) {
        String model = need(f, "pushmodel");
        String flag = need(f, "pushflag");
        JsonObject push = u.getAsJsonObject("push");
        if (!push.has(model)) throw new Refused("推送类型错误");
        push.addProperty(model, "1".equals(flag) ? "1" : "0");
        return new JsonObject();
    }

    private JsonArray products(JsonObject u, String typeId) {
        find(mSeed.getAsJsonArray("producttypes"), "id", typeId);
        JsonObject all = u.getAsJsonObject("products");
        if (!all.has(typeId)) all.add(typeId, new JsonArray());
        return all.getAsJsonArray(typeId);
    }

    private static JsonObject findProduct(JsonObject u, String id) {
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("products").entrySet()) {
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                if (id.equals(s(p.getAsJsonObject(), "id"))) return p.getAsJsonObject();
            }
        }
        throw new Refused("记录不存在");
    }

    private static JsonArray productList(JsonObject u, String id) {
        JsonObject p = findProduct(u, id);
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("products").entrySet()) {
            if (e.getValue().getAsJsonArray().contains(p)) return e.getValue().getAsJsonArray();
        }
        throw new Refused("记录不存在");
    }

    /** 新增（productId 为 null）或修改商品；修改时换了分类就移过去。 */
    private JsonObject saveProduct(JsonObject u, Map<String, String> f, String productId) {
        JsonArray target = products(u, need(f, "type_id"));
        JsonObject p = productId == null ? new JsonObject() : findProduct(u, productId);
        for (String key : new String[]{"title", "price", "pic"}) need(f, key);
        JsonArray from = productId == null ? null : productList(u, productId);
        if (from != target) {
            if (from != null) from.remove(p);
            insert(target, p);
        }
        if (productId == null) p.addProperty("id", "p" + (++mSeq));
        for (String key : new String[]{"title", "description", "price", "pic", "brand", "model", "material", "producingarea", "promise"}) {
            p.addProperty(key, f.containsKey(key) ? f.get(key) : "");
        }
        return new JsonObject();
    }

    private JsonObject scanCard(Map<String, String> f) {
        String qrcode = need(f, "qrcode");
        for (JsonElement e : mSeed.getAsJsonArray("cardsales")) {
            if (qrcode.equals(s(e.getAsJsonObject(), "qrcode"))) return e.getAsJsonObject().deepCopy();
        }
        throw new Refused("卡券不存在");
    }

    private JsonObject useCard(Map<String, String> f) {
        JsonObject sale = find(mSeed.getAsJsonArray("cardsales"), "sale_id", need(f, "sale_id"));
        if ("1".equals(s(sale, "used"))) throw new Refused("卡券已使用");
        sale.addProperty("used", "1");
        sale.addProperty("use_date", now());
        return new JsonObject();
    }

    // ---------------------------------------------------------------- helpers

    /** 按 page（从 1 起）和 rp 取一页，带 total 和 rp。 */
    private static JsonObject page(JsonArray all, Map<String, String> f, String listKey) {
        int page = Math.max(1, num(f.get("page"), 1));
        int rp = num(f.get("rp"), 10);
        if (rp < 1) rp = 10;
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * rp; i < Math.min(all.size(), page * rp); i++) part.add(all.get(i).deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("rp", rp);
        o.add(listKey, part);
        return o;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String need(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refused("缺少参数 " + key);
        return v;
    }

    private static List<String> needImages(List<String> images, String what) {
        if (images.isEmpty()) throw new Refused("缺少参数 " + what);
        return images;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        throw new Refused("记录不存在");
    }

    private static void remove(JsonArray list, String key, String value) {
        list.remove(find(list, key, value));
    }

    /** 新的排在最前。 */
    private static void insert(JsonArray list, JsonElement item) {
        List<JsonElement> rest = new ArrayList<>();
        for (JsonElement e : list) rest.add(e);
        while (list.size() > 0) list.remove(0);
        list.add(item);
        for (JsonElement e : rest) list.add(e);
    }

    private static JsonArray strip(JsonArray list, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove(key);
            out.add(o);
        }
        return out;
    }

    private static JsonArray toArray(List<String> items) {
        return new Gson().toJsonTree(items).getAsJsonArray();
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
