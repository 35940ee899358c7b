package stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import stub.Model.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

/**
 * Stand-in for the merchant server the app talks to. Keeps merchants, logins, SMS codes, coupons,
 * market entries, images, products, fans, messages and feedback in memory, answers the app's form
 * posts with {"code":..,"message":..,"data":..} and serves plain pages for the app's web screens.
 * SMS codes are printed to stdout instead of being sent. Reference data and the demo merchant come
 * from stubs/data.json (system property stub.data overrides the path). It serves HTTPS with the
 * self-signed certificate of stubs/stub.p12 (127.0.0.1), which HTTPS clients of its JVM then trust.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    /** Paths answered without a login ticket. */
    static final Set<String> OPEN = Set.of("/merchant/login", "/merchant/register", "/merchant/sendCode",
            "/merchant/resetPassword", "/config/getConfig", "/advertise/queryAdvertise", "/region/cities",
            "/region/categories", "/region/bussAreas");
    static final String[] PROFILE = {"merchantName", "majorBusiness", "categoryID", "categoryName", "cityCode",
            "address", "bussAreaId", "businessZone", "telephone", "phone", "website", "merchantIntro",
            "subordinateUnit", "contactWay"};

    interface Api {
        Object call(Req r, Merchant m);
    }

    final HttpsServer http;
    final String base;
    final Map<String, Api> api = new HashMap<>();
    final Map<String, Merchant> byPhone = new LinkedHashMap<>(), tickets = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    final Map<String, Img> images = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> regions = new HashSet<>();
    final SecureRandom random = new SecureRandom();
    final Pages pages = new Pages(this);
    Ref ref;
    int seq = 1000;

    StubServer(int port) throws IOException {
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        SSLContext ssl = sslContext();
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory()); // the app under test trusts it
        base = "https://127.0.0.1:" + port();
        load();
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The key and certificate of stubs/stub.p12, which is also the one certificate trusted. */
    static SSLContext sslContext() throws IOException {
        char[] pass = "stubstub".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get("stubs/stub.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, pass);
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(keys);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            return ssl;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made for the phone (the stand-in for the SMS inbox). */
    public synchronized String codeFor(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] a) throws InterruptedException {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8765);
        System.out.println("Stand-in merchant server on " + s.base + " (demo merchant 13800000000 / abc12345)");
        Thread.currentThread().join();
    }

    // ---- data ----

    void load() throws IOException {
        ref = GSON.fromJson(Files.readString(Paths.get(System.getProperty("stub.data", "stubs/data.json"))), Ref.class);
        absolute(ref.config, "downloadUrl");
        ref.sliders.forEach(e -> absolute(e.getAsJsonObject(), "imageUrl", "linkUrl"));
        ref.cities.forEach(c -> c.getAsJsonObject().getAsJsonArray("cityAreaList")
                .forEach(e -> regions.add(e.getAsJsonObject().get("regionCode").getAsString())));
        for (Merchant m : ref.merchants) {
            Account a = m.account;
            a.logoImage = abs(a.logoImage);
            for (Coupon c : m.coupons) {
                c.couponId = next();
                c.startDate = day(c.startDate, DAY);
                c.endDate = day(c.endDate, DAY);
                c.merChantAdress = a.address;
                c.merchantPhone = a.phone;
            }
            for (Market x : m.markets) {
                x.salesId = next();
                x.startDate = day(x.startDate, SLASH);
                x.endDate = day(x.endDate, SLASH);
                x.salesImageList.forEach(this::register);
            }
            m.images.forEach(this::register);
            for (Product p : m.products) {
                p.merchantProductId = next();
                p.imageUrlView = abs(p.imageUrlView);
            }
            for (Fan f : m.fans) {
                f.headImgUrlView = abs(f.headImgUrlView);
                f.followDate = day(f.followDate, DAY);
                f.leftDate = day(f.leftDate, DAY);
                f.activeDate = day(f.activeDate, DAY);
            }
            m.comments.forEach(c -> c.date = day(c.date, DAY));
            for (Message x : m.messages) {
                x.id = next();
                x.date = day(x.date, DAY);
            }
            byPhone.put(a.loginName, m);
        }
    }

    void absolute(JsonObject o, String... keys) {
        for (String k : keys) {
            o.addProperty(k, abs(o.get(k).getAsString()));
        }
    }

    /** A date of data.json: a day offset from today ("-3", "+20") or a date kept as written. */
    static String day(String s, DateTimeFormatter f) {
        return s.matches("[+-]?\\d{1,5}") ? LocalDate.now().plusDays(Integer.parseInt(s)).format(f) : s;
    }

    static LocalDate parse(String s) {
        return LocalDate.parse(s.replace('/', '-'));
    }

    static long daysSince(String s) {
        return ChronoUnit.DAYS.between(parse(s), LocalDate.now());
    }

    /** True when the yyyy-MM-dd date lies within the last n days (n = 1: today). */
    static boolean within(String date, int n) {
        return !date.isEmpty() && daysSince(date) >= 0 && daysSince(date) < n;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    String abs(String url) {
        return url.startsWith("/") ? base + url : url;
    }

    String next() {
        return String.valueOf(++seq);
    }

    void register(Img g) {
        g.imageId = next();
        g.imageUrl = g.thumbnailView = abs(g.imageUrl);
        images.put(g.imageId, g);
    }

    /** Keeps image bytes in memory, served back under /files/<id>. */
    Img store(byte[] data) {
        check(data.length > 0, 400, "图片不能为空");
        Img g = new Img();
        g.imageId = next();
        g.imageUrl = g.thumbnailView = base + "/files/" + g.imageId;
        files.put(g.imageId, data);
        images.put(g.imageId, g);
        return g;
    }

    /** Base64 image data as the app sends it (with line breaks). */
    Img upload(String base64) {
        try {
            return store(Base64.getMimeDecoder().decode(base64));
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "图片数据错误");
        }
    }

    /** For handlers that only act: the reply's data is null. */
    static Object done(Object effect) {
        return null;
    }

    static void check(boolean ok, int code, String message) {
        if (!ok) {
            throw new Fail(code, message);
        }
    }

    static <T> T find(List<T> l, Predicate<T> p, String missing) {
        return l.stream().filter(p).findFirst().orElseThrow(() -> new Fail(404, missing));
    }

    /** Current fans (not left), newest first. */
    static List<Fan> fans(Merchant m) {
        return m.fans.stream().filter(f -> f.leftDate.isEmpty())
                .sorted(Comparator.comparing((Fan f) -> f.followDate).reversed()).collect(Collectors.toList());
    }

    /** A fan as the app reads it; the list shows sex as text, the detail screen as "0"/"1". */
    static JsonObject fan(Fan f, boolean list) {
        JsonObject o = GSON.toJsonTree(f).getAsJsonObject();
        o.remove("followDate");
        o.remove("leftDate");
        o.remove("activeDate");
        o.addProperty("fansAge", daysSince(f.followDate));
        if (list) {
            o.addProperty("sex", "0".equals(f.sex) ? "男" : "女");
        }
        return o;
    }

    static int score(Merchant m) {
        return (int) Math.round(m.comments.stream().mapToInt(c -> c.score).average().orElse(0));
    }

    static long praisePercent(Merchant m) {
        long good = m.comments.stream().filter(c -> c.score >= 4).count();
        return m.comments.isEmpty() ? 0 : Math.round(100.0 * good / m.comments.size());
    }

    /** An entry past its end date is off the shelf ("0") until it is put back with a new end date. */
    static Market refresh(Market x) {
        x.expire = parse(x.endDate).isBefore(LocalDate.now());
        x.enabled = x.expire ? "0" : x.enabled;
        return x;
    }

    /** Items [offset, offset + limit) with first/last flags. */
    static Map<String, Object> page(List<?> all, Req r) {
        int offset = r.i("offset", 0), limit = r.i("limit", 10);
        check(offset >= 0 && limit > 0, 400, "分页参数错误");
        int from = Math.min(offset, all.size()), to = from + Math.min(limit, all.size() - from);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("contents", new ArrayList<>(all.subList(from, to)));
        d.put("first", offset == 0);
        d.put("last", to >= all.size());
        return d;
    }

    Merchant auth(Req r) {
        Merchant m = tickets.get(r.s("ticket"));
        check(m != null, 401, "登录已失效，请重新登录");
        return m;
    }

    Map<String, String> login(Merchant m) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String ticket = HexFormat.of().formatHex(b);
        tickets.put(ticket, m);
        return Map.of("merchantCode", m.account.merchantCode, "serviceTicket", ticket);
    }

    static String phone(Req r) {
        String p = r.s("phone").trim();
        check(p.matches("1\\d{10}"), 400, "手机号格式不正确");
        return p;
    }

    /** Accepts the code last sent to the phone for this purpose, once. */
    void useCode(String phone, int type, String code) {
        check(!code.isEmpty() && code.equals(codes.get(phone + "#" + type)), 400, "验证码错误");
        codes.remove(phone + "#" + type);
    }

    static void dates(LocalDate start, LocalDate end) {
        check(start != null && end != null, 400, "请选择开始和结束日期");
        check(!end.isBefore(start), 400, "结束日期不能早于开始日期");
    }

    /** Stand-in geocoding, not a real lookup: a fixed point in China's bounding box made from the address text. */
    static Map<String, Double> location(String address) {
        int h = address.hashCode();
        return Map.of("lng", Math.round((73 + (h & 0xffff) / 65535.0 * 62) * 1e6) / 1e6,
                "lat", Math.round((18 + (h >>> 16) / 65535.0 * 35) * 1e6) / 1e6);
    }

    static Market market(Merchant m, Req r) {
        return find(m.markets, x -> x.salesId.equals(r.s("salesId")), "该营销不存在");
    }

    static Product product(Merchant m, String id) {
        return find(m.products, p -> p.merchantProductId.equals(id), "商品不存在");
    }

    // ---- API: one handler per request path ----

    void routes() {
        api.put("/merchant/login", (r, m) -> {
            Merchant x = byPhone.get(r.s("phone").trim());
            check(x != null && x.password.equals(r.s("password")), 400, "手机号或密码错误");
            return login(x);
        });
        api.put("/merchant/register", (r, m) -> {
            String phone = phone(r), password = r.need("password", "请输入密码");
            check(!byPhone.containsKey(phone), 400, "该手机号已注册");
            useCode(phone, 0, r.s("code"));
            Merchant x = new Merchant();
            x.password = password;
            x.account.merchantCode = "M" + next();
            x.account.loginName = x.account.phone = phone;
            Message hello = new Message(); // a new merchant's inbox starts with a welcome
            hello.id = next();
            hello.title = "欢迎使用";
            hello.content = "完善商户资料，让顾客更容易找到您。";
            hello.date = LocalDate.now().format(DAY);
            x.messages.add(hello);
            byPhone.put(phone, x);
            return login(x);
        });
        api.put("/merchant/getAccount", (r, m) -> {
            m.account.averageScore = score(m);
            JsonObject o = GSON.toJsonTree(m.account).getAsJsonObject();
            o.addProperty("ticket", r.s("ticket"));
            return o;
        });
        api.put("/merchant/logout", (r, m) -> done(tickets.remove(r.s("ticket"))));
        api.put("/merchant/sendCode", (r, m) -> {
            String phone = phone(r);
            int type = r.i("type", -1);
            check(type == 0 || type == 1 || type == 3 || type == 4, 400, "验证码类型错误");
            check(!(type == 0 || type == 4) || !byPhone.containsKey(phone), 400, "该手机号已注册");
            check(type != 1 || byPhone.containsKey(phone), 404, "该手机号未注册");
            check(type != 3 || phone.equals(auth(r).account.loginName), 400, "手机号与当前账号不符");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone + "#" + type, code);
            lastCodes.put(phone, code);
            System.out.println("[stub] SMS code for " + phone + " (type " + type + "): " + code);
            return null;
        });
        api.put("/merchant/resetPassword", (r, m) -> {
            String phone = phone(r), password = r.need("password", "请输入新密码");
            Merchant x = byPhone.get(phone);
            check(x != null, 404, "该手机号未注册");
            useCode(phone, 1, r.s("code"));
            x.password = password;
            return null;
        });
        api.put("/merchant/changePassword", (r, m) -> {
            check(m.password.equals(r.s("oldPassword")), 400, "原密码错误");
            m.password = r.need("newPassword", "请输入新密码");
            return null;
        });
        api.put("/merchant/changePhone", (r, m) -> {
            String phone = phone(r), type = r.s("type");
            if ("0".equals(type)) { // verify the current phone
                check(phone.equals(m.account.loginName), 400, "手机号与当前账号不符");
                useCode(phone, 3, r.s("code"));
                m.phoneVerified = true;
                return null;
            }
            check("1".equals(type), 400, "参数错误：type");
            check(m.phoneVerified, 400, "请先验证原手机号");
            check(!byPhone.containsKey(phone), 400, "该手机号已注册");
            useCode(phone, 4, r.s("code"));
            byPhone.remove(m.account.loginName);
            m.account.loginName = m.account.phone = phone;
            m.phoneVerified = false;
            byPhone.put(phone, m);
            return null;
        });
        api.put("/merchant/numInfo", (r, m) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("fansCount", String.valueOf(fans(m).size()));
            d.put("salesCount", String.valueOf(m.markets.size()));
            d.put("visitCount", String.valueOf(m.markets.stream().mapToInt(x -> x.readCount).sum()));
            d.put("praisePercent", String.valueOf(praisePercent(m)));
            d.put("hasMessage", m.messages.stream().anyMatch(x -> !x.read));
            return d;
        });
        api.put("/merchant/location", (r, m) -> location(r.need("address", "地址不能为空")));
        api.put("/merchant/saveInfo", (r, m) -> {
            r.need("merchantName", "请填写商户名称");
            check(r.s("cityCode").isEmpty() || regions.contains(r.s("cityCode")), 400, "未知的地区");
            JsonObject o = GSON.toJsonTree(m.account).getAsJsonObject();
            for (String k : PROFILE) {
                o.addProperty(k, r.s(k));
            }
            m.account = GSON.fromJson(o, Account.class);
            m.lng = r.d("lng");
            m.lat = r.d("lat");
            return null;
        });
        api.put("/merchant/setLogo", (r, m) -> m.account.logoImage = upload(r.need("image", "请选择图片")).imageUrl);
        api.put("/merchant/setIdentity", (r, m) -> { // business licence photo, then under review
            m.licence = upload(r.need("image", "请选择营业执照图片")).imageUrl;
            m.account.isIdentity = "2";
            return m.licence;
        });
        api.put("/config/getConfig", (r, m) -> ref.config);
        api.put("/advertise/queryAdvertise", (r, m) -> ref.sliders);
        api.put("/region/cities", (r, m) -> ref.cities);
        api.put("/region/categories", (r, m) -> region(ref.categories, r.need("regionCode", "请选择地区"), 4));
        api.put("/region/bussAreas", (r, m) -> region(ref.bussAreas, r.need("cityCode", "请先选择所在地区"), 6));

        api.put("/coupon/list", (r, m) -> {
            boolean expired = r.i("statusType", 0) == 1;
            return page(m.coupons.stream().filter(c -> c.couponType.equals(r.s("type"))
                    && parse(c.endDate).isBefore(LocalDate.now()) == expired).collect(Collectors.toList()), r);
        });
        api.put("/coupon/send", (r, m) -> {
            Coupon c = new Coupon();
            c.couponType = r.s("couponType");
            c.couponContent = (float) r.d("couponContent");
            check("0".equals(c.couponType) || "1".equals(c.couponType), 400, "优惠券类型错误");
            check(!"1".equals(c.couponType) || c.couponContent >= 1 && c.couponContent < 10, 400, "折扣须在1折到10折之间");
            check(c.couponContent > 0, 400, "优惠金额须大于0");
            c.totalCount = r.i("totalCount", 0);
            check(c.totalCount >= 0, 400, "发放数量不正确");
            LocalDate start = r.date("startDate"), end = r.date("endDate");
            dates(start, end);
            c.couponId = next();
            c.couponRange = r.need("couponRange", "请填写使用范围");
            c.couponTerms = r.need("couponTerms", "请填写使用条件");
            c.remark = r.s("remark");
            c.startDate = start.format(DAY);
            c.endDate = end.format(DAY);
            c.merChantAdress = m.account.address;
            c.merchantPhone = m.account.phone;
            m.coupons.add(0, c);
            return null;
        });
        api.put("/coupon/remove", (r, m) ->
                done(m.coupons.remove(find(m.coupons, c -> c.couponId.equals(r.s("couponId")), "优惠券不存在"))));

        api.put("/sales/list", (r, m) -> {
            int state = r.i("state", 0), sort = r.i("sortType", 1);
            LocalDate from = r.date("startDate"), to = r.date("endDate");
            check(state == 0 || state == 1, 400, "参数错误：state");
            ToIntFunction<Market> key = sort == 4 ? x -> x.readCount : sort == 5 ? x -> x.praiseCount
                    : sort == 6 ? x -> x.shareCount : null;
            check(key != null || sort == 1, 400, "排序方式错误");
            List<Market> l = new ArrayList<>(); // state 0: on the shelf, 1: taken down or expired
            for (Market x : m.markets) {
                LocalDate d = parse(refresh(x).startDate);
                boolean on = "1".equals(x.enabled) && !x.expire;
                if (on == (state == 0) && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                    l.add(x);
                }
            }
            if (key != null) { // sortOrder 0 descending, 1 ascending; sort 1 keeps newest first
                Comparator<Market> c = Comparator.comparingInt(key);
                l.sort(r.i("sortOrder", 0) == 0 ? c.reversed() : c);
            }
            return page(l, r);
        });
        api.put("/sales/delete", (r, m) -> done(m.markets.remove(market(m, r))));
        api.put("/sales/under", (r, m) -> done(market(m, r).enabled = "0"));
        api.put("/sales/publish", (r, m) -> { // multipart: new (salesId ""), save or back on the shelf
            String content = r.need("content", "请填写营销内容");
            LocalDate start = r.date("startDate"), end = r.date("endDate");
            dates(start, end);
            boolean add = r.s("salesId").isEmpty();
            Market x = add ? new Market() : market(m, r);
            List<Img> list = new ArrayList<>();
            for (String id : r.s("imageList").split("\\|")) {
                if (!id.isEmpty()) {
                    check(images.containsKey(id), 400, "图片不存在");
                    list.add(images.get(id));
                }
            }
            r.files.stream().filter(p -> "images".equals(p.name)).forEach(p -> list.add(store(p.data)));
            x.content = content;
            x.startDate = start.format(SLASH);
            x.endDate = end.format(SLASH);
            x.enabled = "1";
            x.salesImageList = list;
            if (add) {
                x.salesId = next();
                m.markets.add(0, x);
            }
            return refresh(x);
        });

        api.put("/image/list", (r, m) -> m.images);
        api.put("/image/upload", (r, m) -> {
            check(m.images.size() < 6, 400, "店铺图片最多6张");
            Img g = upload(r.need("image", "请选择图片"));
            m.images.add(0, g);
            return g;
        });
        api.put("/image/delete", (r, m) ->
                done(m.images.remove(find(m.images, g -> g.imageId.equals(r.s("imageId")), "图片不存在"))));
        api.put("/product/list", (r, m) -> m.products);
        api.put("/product/save", (r, m) -> { // image: Base64 data, or the current URL when unchanged
            String id = r.s("merchantProductId"), image = r.s("image"), intro = r.need("introduce", "请填写商品介绍");
            Product p = id.isEmpty() ? new Product() : product(m, id);
            if (image.startsWith("http")) {
                p.imageUrlView = id.isEmpty() ? image : p.imageUrlView;
            } else if (!image.isEmpty()) {
                p.imageUrlView = upload(image).imageUrl;
            }
            check(!p.imageUrlView.isEmpty(), 400, "请选择商品图片");
            p.introduce = intro;
            if (id.isEmpty()) {
                p.merchantProductId = next();
                m.products.add(0, p);
            }
            return null;
        });
        api.put("/product/delete", (r, m) -> done(m.products.remove(product(m, r.s("merchantProductId")))));

        api.put("/fans/list", (r, m) -> page(fans(m).stream().map(f -> fan(f, true)).collect(Collectors.toList()), r));
        api.put("/fans/info", (r, m) -> {
            String phone = r.s("phone").trim(), code = r.s("userCode");
            check(!phone.isEmpty() || !code.isEmpty(), 400, "请输入粉丝手机号");
            return fan(find(fans(m), f -> phone.isEmpty() ? f.userCode.equals(code) : f.telephone.equals(phone),
                    "没有找到该粉丝"), false);
        });
        api.put("/fans/report", (r, m) -> {
            List<Fan> now = fans(m);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("fansAgeAvg", (int) now.stream().mapToLong(f -> daysSince(f.followDate)).average().orElse(0));
            String[] names = {"day", "week", "month", "year"};
            int[] spans = {1, 7, 30, 365};
            for (int i = 0; i < 4; i++) {
                int n = spans[i];
                d.put(names[i] + "Add", m.fans.stream().filter(f -> within(f.followDate, n)).count());
                d.put(names[i] + "Loss", m.fans.stream().filter(f -> within(f.leftDate, n)).count());
                long active = now.stream().filter(f -> within(f.activeDate, n)).count();
                d.put(names[i] + "Active", now.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", 100.0 * active / now.size()));
            }
            return d;
        });
        api.put("/fans/actual", (r, m) -> Map.of("add", m.fans.stream().filter(f -> within(f.followDate, 1)).count(),
                "loss", m.fans.stream().filter(f -> within(f.leftDate, 1)).count(), "total", fans(m).size()));
        api.put("/fans/sendMessage", (r, m) -> {
            String content = r.need("content", "请填写消息内容");
            int n = fans(m).size();
            check(n > 0, 400, "还没有粉丝，无法发送");
            return done(m.letters.add(new Note("全部粉丝(" + n + ")", content, now())));
        });
        api.put("/feedback/send", (r, m) ->
                done(m.feedback.add(new Note(r.s("contactPhone"), r.need("content", "请填写反馈内容"), now()))));
    }

    /** Reference list of a known region code, looked up by its first n digits (none: an empty list). */
    JsonElement region(JsonObject lists, String code, int n) {
        check(regions.contains(code), 404, "未知的地区");
        JsonElement l = lists.get(code.substring(0, n));
        return l == null ? new JsonArray() : l;
    }

    // ---- HTTP ----

    synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            if (r.path.startsWith("/files/") || r.path.startsWith("/img/")) {
                byte[] b = r.path.startsWith("/files/") ? files.get(r.path.substring(7)) : swatch(r.path.substring(5));
                send(ex, b == null ? 404 : 200, b == null ? "text/plain" : imageType(b), b == null ? new byte[0] : b);
                return;
            }
            String html = pages.render(r);
            if (html != null) {
                send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply(r)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    JsonObject reply(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "成功");
        try {
            Api a = api.get(r.path);
            check(a != null, 404, "接口不存在");
            o.add("data", GSON.toJsonTree(a.call(r, OPEN.contains(r.path) ? null : auth(r))));
        } catch (Fail f) {
            o.addProperty("code", f.code);
            o.addProperty("message", f.getMessage());
            o.add("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            o.addProperty("code", 500);
            o.addProperty("message", "服务器内部错误");
            o.add("data", null);
        }
        return o;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static String imageType(byte[] b) {
        return b.length > 3 && b[1] == 'P' && b[2] == 'N' ? "image/png" : b.length > 3 && b[0] == 'G' ? "image/gif" : "image/jpeg";
    }

    /** /img/<rrggbb>.png: a plain square of that colour (the demo pictures of data.json). */
    static byte[] swatch(String name) throws IOException {
        if (!name.matches("[0-9a-fA-F]{6}\\.png")) {
            return null;
        }
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(name.substring(0, 6), 16);
        for (int i = 0; i < 120 * 120; i++) {
            img.setRGB(i % 120, i / 120, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
