/*
 * Stand-in for the app's API server (the host behind ltd.cccx.zc.common.ApiService). It is a
 * stand-in, not that server: it serves /get, /post, /open/get, /open/post (the "module" field names
 * the call) and /upload?folder=, serves by GET the pictures it stored through /upload and the seed's
 * own (files under the seed's folder, e.g. stubs/data/upload/site/1.jpg), keeps its state in memory
 * (loaded from stubs/data/seed.json or the zc.seed system property), sends no SMS (codes go to an
 * outbox), commands no bike and marks no payment paid: pay calls only hand out unpaid Alipay /
 * WeChat order parameters.
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every request goes through the synchronized handle, so requests run one at a time. It merges the
 * query, the form and the multipart fields into one parameter map, records the module in calls and
 * lastParams, finds the user from the token cookie, then hands off to upload or call. call first
 * answers the modules that need no user, then those that do, and the reply is JSON with state, msg
 * and data; a Fail gives its own state and any other RuntimeException gives 500. A ride runs
 * createOrder, then orderPrice or returnBike, which both build their figures from quote;
 * returnBike then closes the order with state 1 and charges the balance.
 */
public class ApiStub {
    private static final DateTimeFormatter TF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern USER_MODULES = Pattern.compile("UserService\\.(clientinfo|userstate|userinfo|setIcon"
            + "|sign|addPoint|myPoint|userauth|collegeAuth|companyAuth|refund|acclog|feedcfg|shareActCallback|pushmsg"
            + "|inform|inviteinfo|myCoupon|getCoupon)|BikeService\\.(addAppointment|cancelAppointment|myAppointment"
            + "|scanCode|createOrder|orderInfo|opratebike|findbike|findbikeByid|orderPrice|returnBike|orderList)"
            + "|PayService\\.(payParams|createPayDeposit|createPayBalance|createPayVip|createPayOrder)");
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final HttpServer server;
    private final Path dataDir;
    private final Map<String, Object> config;
    private final List<Map<String, Object>> users, bikes, areas, coupons, vips, payParams, feedcfg,
            acclog, pointlog, news, inform, pushmsg, actlist;
    private final List<Map<String, Object>> orders = new ArrayList<>(), appointments = new ArrayList<>(),
            feedbacks = new ArrayList<>(), payments = new ArrayList<>();
    private final Map<String, String> outbox = new HashMap<>(), codes = new HashMap<>();
    private final Set<String> ctokens = new HashSet<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private String okMsg;
    private int seq = 1000;

    private static class Fail extends RuntimeException {
        final String state;

        Fail(String state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    private ApiStub(int port) throws IOException {
        String path = System.getProperty("zc.seed", "stubs/data/seed.json");
        dataDir = Paths.get(path).toAbsolutePath().getParent();
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Feature.OrderedField);
        config = seed.getJSONObject("config");
        users = list(seed, "users");
        bikes = list(seed, "bikes");
        areas = list(seed, "areas");
        coupons = list(seed, "coupons");
        vips = list(seed, "vips");
        payParams = list(seed, "payParams");
        feedcfg = list(seed, "feedcfg");
        acclog = list(seed, "acclog");
        pointlog = list(seed, "pointlog");
        news = list(seed, "news");
        inform = list(seed, "inform");
        pushmsg = list(seed, "pushmsg");
        actlist = list(seed, "actlist");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(JSONObject seed, String key) {
        Object v = seed.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    public static ApiStub start(int port) {
        try {
            return new ApiStub(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(stub.baseUrl());
    }

    // ---- test access ----

    public String lastCode(String tel) {
        return outbox.get(tel);
    }

    public List<String> calls() {
        return new ArrayList<>(calls);
    }

    public Map<String, String> lastParams(String module) {
        return lastParams.get(module);
    }

    public Map<String, Object> user(String tel) {
        return find(users, "tel", tel);
    }

    public Map<String, Object> bike(String id) {
        return find(bikes, "id", id);
    }

    public Map<String, Object> config() {
        return config;
    }

    public List<Map<String, Object>> coupons() {
        return coupons;
    }

    public List<Map<String, Object>> orders() {
        return orders;
    }

    public List<Map<String, Object>> feedbacks() {
        return feedbacks;
    }

    public List<Map<String, Object>> payments() {
        return payments;
    }

    public List<Map<String, Object>> appointments() {
        return appointments;
    }

    public Map<String, byte[]> uploads() {
        return uploads;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/upload/")) {
            picture(ex, path);
            return;
        }
        boolean upload = "/upload".equals(path);
        if (!upload && !Arrays.asList("/get", "/post", "/open/get", "/open/post").contains(path)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        okMsg = "";
        try {
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, byte[]> parts = ct.startsWith("multipart/") ? multipart(ct, body) : new HashMap<>();
            if (!ct.startsWith("multipart/")) {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            for (Map.Entry<String, byte[]> e : parts.entrySet()) {
                if (!"file".equals(e.getKey())) {
                    p.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
                }
            }
            String m = upload ? "upload" : s(p.get("module"));
            calls.add(m);
            lastParams.put(m, p);
            Map<String, Object> u = userOf(ex.getRequestHeaders().getFirst("Cookie"));
            if (u == null && !path.startsWith("/open/")) {
                throw new Fail("503", "登录已失效，请重新登录");
            }
            Object data = upload ? upload(s(p.get("folder")), parts.get("file")) : call(m, p, u);
            reply.put("state", "000");
            reply.put("msg", okMsg);
            reply.put("data", data);
        } catch (Fail f) {
            reply.put("state", f.state);
            reply.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            reply.put("state", "500");
            reply.put("msg", String.valueOf(e));
        }
        byte[] out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void picture(HttpExchange ex, String path) throws IOException {
        byte[] file = uploads.get(path);
        Path seeded = dataDir.resolve(path.substring(1));
        if (file == null && Files.isRegularFile(seeded)) {
            file = Files.readAllBytes(seeded);
        }
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file);
        }
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, byte[]> multipart(String ct, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int bi = ct.indexOf("boundary=");
        if (bi < 0) {
            return parts;
        }
        String b = ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int headEnd = indexOf(body, crlf2, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd);
            if (next < 0) {
                break;
            }
            Matcher mm = PART_NAME.matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
            if (mm.find()) {
                parts.put(mm.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private Map<String, Object> userOf(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String c : cookie.split(";")) {
            c = c.trim();
            if (c.startsWith("token=") && c.length() > 6) {
                return find(users, "token", c.substring(6));
            }
        }
        return null;
    }

    private Object upload(String folder, byte[] file) {
        if (file == null || file.length == 0) {
            throw fail("请选择要上传的图片");
        }
        String path = "/upload/" + (folder.isEmpty() ? "file" : folder) + "/" + (++seq) + ".jpg";
        uploads.put(path, file);
        return path;
    }

    // ---- modules ----

    private Object call(String m, Map<String, String> p, Map<String, Object> u) {
        switch (m) {
            case "CodeService.getToken": {
                String t = uuid();
                ctokens.add(t);
                return t;
            }
            case "CodeService.sendCodeByToken": {
                String tel = tel(p.get("tel"));
                if (!ctokens.remove(s(p.get("c_token")))) {
                    throw fail("请求已失效，请重新获取验证码");
                }
                String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
                outbox.put(tel, code);
                codes.put(tel, code);
                okMsg = "验证码已发送";
                return null;
            }
            case "UserService.loginBytel": {
                String tel = tel(p.get("tel"));
                if (!s(p.get("code")).trim().equals(codes.get(tel))) {
                    throw fail("验证码错误");
                }
                codes.remove(tel);
                Map<String, Object> nu = user(tel);
                if (nu == null) {
                    nu = newUser(tel, s(p.get("inviteid")));
                    users.add(nu);
                }
                nu.put("token", uuid());
                return view(nu);
            }
            case "UserService.feedback":
                return feedback(p, u);
            case "UserService.news":
                return newest(news, null);
            case "UserService.actlist":
                return newest(actlist, null);
            case "UserService.vipList":
                return vips;
            case "UserService.appconfig":
                return config;
            case "SiteService.arroundBike":
                return aroundBikes(num(p.get("lat")), num(p.get("lng")));
            case "SiteService.arroundArea":
            case "SiteService.arroundSite":
                return aroundAreas(num(p.get("lat")), num(p.get("lng")), s(p.get("stype")));
            case "SiteService.useArea": {
                Map<String, Object> a = areaAt(num(p.get("lat")), num(p.get("lng")));
                if (a == null) {
                    throw fail("当前位置不在还车区域内");
                }
                return areaView(a, num(p.get("lat")), num(p.get("lng")));
            }
            case "BikeService.getBikeBysid": {
                Map<String, Object> a = find(areas, "id", s(p.get("sid")));
                if (a == null) {
                    throw fail("站点不存在");
                }
                List<Map<String, Object>> r = new ArrayList<>();
                for (Map<String, Object> b : bikes) {
                    if (inPoly(d(b.get("lat")), d(b.get("lon")), a) && free(b, null)) {
                        r.add(b);
                    }
                }
                return r;
            }
            default:
                break;
        }
        if (u == null) {
            throw USER_MODULES.matcher(m).matches() ? new Fail("503", "登录已失效，请重新登录") : fail("未知的接口：" + m);
        }
        String tel = s(u.get("tel"));
        switch (m) {
            case "UserService.clientinfo":
                for (String k : new String[]{"model", "osver", "appver"}) {
                    u.put(k, s(p.get(k)));
                }
                return null;
            case "UserService.userstate":
            case "UserService.userinfo":
                return view(u);
            case "UserService.setIcon": {
                String icon = s(p.get("icon"));
                if (icon.isEmpty()) {
                    throw fail("头像不能为空");
                }
                u.put("icon", icon);
                return icon;
            }
            case "UserService.sign": {
                String today = LocalDate.now().toString();
                if (today.equals(s(u.get("signdate")))) {
                    throw fail("今天已经签到过了");
                }
                u.put("signdate", today);
                addPoints(u, (int) d(config.get("signPoint")), "每日签到");
                okMsg = "签到成功";
                return u.get("point");
            }
            case "UserService.addPoint": {
                Map<String, Object> t = sub(config.get("pointTypes"), s(p.get("type")));
                if (t == null) {
                    throw fail("积分类型错误");
                }
                addPoints(u, (int) d(t.get("point")), s(t.get("des")));
                return u.get("point");
            }
            case "UserService.myPoint":
                return newest(pointlog, tel);
            case "UserService.userauth": {
                idAndName(p);
                u.put("idcard", s(p.get("idcard")).trim());
                u.put("name", s(p.get("name")).trim());
                u.put("authtype", "0");
                u.put("zmstate", "0");
                return view(u);
            }
            case "UserService.collegeAuth":
                return otherAuth(u, p, "1", "xstate", "college", "colnum", "img", "colimg");
            case "UserService.companyAuth":
                return otherAuth(u, p, "2", "cstate", "company", "comnum", "comimg", "comimg");
            case "UserService.refund": {
                if (openOrder(tel) != null) {
                    throw fail("您有未完成的订单");
                }
                if (!"1".equals(s(u.get("dstate")))) {
                    throw fail("暂无可退的押金");
                }
                u.put("dstate", "2");
                log(tel, "3", "押金退款申请", "-" + money(d(u.get("deposit"))));
                okMsg = "退款申请已提交";
                return view(u);
            }
            case "UserService.acclog":
                return newest(acclog, tel);
            case "UserService.feedcfg":
                return feedcfg;
            case "UserService.shareActCallback": {
                int n = (int) d(u.get("shares")) + 1;
                u.put("shares", n);
                return n;
            }
            case "UserService.pushmsg":
                return newest(pushmsg, tel);
            case "UserService.inform":
                return newest(inform, null);
            case "UserService.inviteinfo": {
                String code = String.format("%04d", (int) d(u.get("id")));
                int count = 0;
                for (Map<String, Object> o : users) {
                    count += code.equals(s(o.get("inviteid"))) || tel.equals(s(o.get("inviteid"))) ? 1 : 0;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("code", code);
                r.put("count", count);
                r.put("reward", config.get("inviteReward"));
                r.put("money", money(count * d(config.get("inviteReward"))));
                r.put("title", config.get("inviteTitle"));
                r.put("des", config.get("inviteMsg"));
                r.put("url", s(config.get("inviteUrl")) + "?code=" + code);
                return r;
            }
            case "UserService.myCoupon": {
                boolean unused = "0".equals(s(p.get("state")));
                List<Map<String, Object>> r = new ArrayList<>();
                for (Map<String, Object> c : coupons) {
                    if (tel.equals(s(c.get("tel"))) && unused == "0".equals(s(couponView(c).get("state")))) {
                        r.add(couponView(c));
                    }
                }
                r.sort(Comparator.comparing(c -> s(c.get("outtime"))));
                return r;
            }
            case "UserService.getCoupon": {
                Map<String, Object> t = sub(config.get("couponTypes"), s(p.get("type")));
                if (t == null) {
                    throw fail("优惠券类型错误");
                }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", String.valueOf(++seq));
                c.put("tel", tel);
                c.put("title", t.get("title"));
                c.put("money", t.get("money"));
                c.put("condition", t.get("condition"));
                c.put("outtime", LocalDateTime.now().plusDays((long) d(t.get("days"))).format(TF));
                c.put("state", "0");
                coupons.add(c);
                push(tel, "优惠券到账", "您获得一张" + money(d(c.get("money"))) + "元优惠券");
                return couponView(c);
            }
            case "BikeService.addAppointment": {
                Map<String, Object> b = bikeOrFail(p.get("bid"));
                if (!isVip(u)) {
                    throw fail("您暂时还不是VIP，如需预约请前去购买");
                }
                if (openOrder(tel) != null) {
                    throw fail("您有未完成的订单");
                }
                if (appointment(tel) != null) {
                    throw fail("您已有预约的车辆");
                }
                if (!free(b, null)) {
                    throw fail("该车辆已被使用或预约");
                }
                int minutes = (int) d(config.get("reserveMinutes"));
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("tel", tel);
                a.put("bid", b.get("id"));
                a.put("outtime", LocalDateTime.now().plusMinutes(minutes).format(TF));
                appointments.add(a);
                return minutes;
            }
            case "BikeService.cancelAppointment": {
                Map<String, Object> a = appointment(tel);
                if (a == null) {
                    throw fail("暂无预约");
                }
                appointments.remove(a);
                okMsg = "预约已取消";
                return null;
            }
            case "BikeService.myAppointment": {
                Map<String, Object> a = appointment(tel);
                if (a == null) {
                    throw fail("");
                }
                Map<String, Object> b = bike(s(a.get("bid")));
                Map<String, Object> r = new LinkedHashMap<>(b);
                r.put("bid", b.get("id"));
                r.put("outtime", a.get("outtime"));
                r.put("earth_distance", round1(dist(num(p.get("lat")), num(p.get("lng")), d(b.get("lat")), d(b.get("lon")))));
                return r;
            }
            case "BikeService.scanCode": {
                String code = s(p.get("code")).trim();
                Map<String, Object> b = bikeOrFail(code.substring(Math.max(code.lastIndexOf('='), code.lastIndexOf('/')) + 1));
                Map<String, Object> r = new LinkedHashMap<>(b);
                if ("1".equals(s(b.get("red"))) && d(b.get("redmoney")) > 0) {
                    // The red packet is paid into the balance once; the car then scans as a normal car.
                    credit(u, d(b.get("redmoney")), "扫码红包");
                    b.put("red", "0");
                }
                return r;
            }
            case "BikeService.createOrder": {
                Map<String, Object> b = bikeOrFail(s(p.get("bid")).isEmpty() ? p.get("deviceid") : p.get("bid"));
                if (s(u.get("idcard")).isEmpty()) {
                    throw fail("请先完成实名认证");
                }
                if (openOrder(tel) != null) {
                    throw fail("您有未完成的订单");
                }
                if (!free(b, tel)) {
                    throw fail("该车辆正在使用中");
                }
                if (!Boolean.TRUE.equals(b.get("isonline"))) {
                    throw fail("车辆离线，请换一辆车");
                }
                if (d(u.get("money")) <= 0) {
                    throw fail("余额不足，请充值");
                }
                appointments.removeIf(a -> tel.equals(a.get("tel")));
                Map<String, Object> start = areaAt(d(b.get("lat")), d(b.get("lon")));
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", String.valueOf(++seq));
                o.put("tel", tel);
                o.put("bid", b.get("id"));
                o.put("did", b.get("did"));
                o.put("deviceid", b.get("deviceid"));
                o.put("name", b.get("name"));
                o.put("bleid", b.get("bleid"));
                o.put("ctime", LocalDateTime.now().format(TF));
                o.put("sid", s(p.get("sid")).isEmpty() && start != null ? start.get("id") : s(p.get("sid")));
                o.put("sname", start == null ? "站外" : start.get("name"));
                o.put("slat", b.get("lat"));
                o.put("slon", b.get("lon"));
                o.put("state", "0");
                orders.add(o);
                b.put("lock", false);
                return orderView(o);
            }
            case "BikeService.orderInfo": {
                Map<String, Object> o = openOrder(tel);
                return o == null ? new LinkedHashMap<>() : orderView(o);
            }
            case "BikeService.opratebike": {
                Map<String, Object> b = orderBike(tel);
                String op = s(p.get("op"));
                if (!"10".equals(op) && !"11".equals(op)) {
                    throw fail("操作类型错误");
                }
                if (!Boolean.TRUE.equals(b.get("isonline"))) {
                    throw fail("车辆离线，请使用蓝牙操作");
                }
                b.put("lock", "10".equals(op));
                return b.get("lock");
            }
            case "BikeService.findbike":
                return ring(orderBike(tel));
            case "BikeService.findbikeByid":
                return ring(bikeOrFail(p.get("deviceid")));
            case "BikeService.orderPrice": {
                Map<String, Object> o = openOrder(tel);
                if (o == null) {
                    throw fail("订单异常");
                }
                return quote(u, o, p);
            }
            case "BikeService.returnBike":
                return returnBike(u, p);
            case "BikeService.orderList": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (Map<String, Object> o : orders) {
                    if (tel.equals(o.get("tel")) && "1".equals(o.get("state"))) {
                        r.add(0, o);
                    }
                }
                return r;
            }
            case "PayService.payParams":
                return payParams;
            case "PayService.createPayDeposit":
                if ("1".equals(s(u.get("dstate")))) {
                    throw fail("押金已缴纳");
                }
                return pay(u, p, "deposit", dec(config.get("deposit")), "押金");
            case "PayService.createPayBalance":
                return pay(u, p, "balance", dec(p.get("price")), "余额充值");
            case "PayService.createPayVip": {
                Map<String, Object> v = find(vips, "id", s(p.get("vipid")));
                if (v == null) {
                    throw fail("会员类型不存在");
                }
                return pay(u, p, "vip" + v.get("id"), dec(v.get("price")), s(v.get("name")) + "会员");
            }
            case "PayService.createPayOrder":
                if (d(u.get("money")) >= 0) {
                    throw fail("暂无待支付的费用");
                }
                return pay(u, p, "order", dec(-d(u.get("money"))), "骑行欠费");
            default:
                throw fail("未知的接口：" + m);
        }
    }

    // ---- users ----

    private Map<String, Object> newUser(String tel, String inviteid) {
        int id = 0;
        for (Map<String, Object> o : users) {
            id = Math.max(id, (int) d(o.get("id")));
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", id + 1);
        u.put("tel", tel);
        for (String k : new String[]{"name", "idcard", "vipid", "des", "outtime", "icon", "signdate"}) {
            u.put(k, "");
        }
        for (String k : new String[]{"authtype", "zmstate", "xstate", "cstate", "dstate"}) {
            u.put(k, "0");
        }
        u.put("deposit", "0.00");
        u.put("money", "0.00");
        u.put("vipstate", "false");
        u.put("vip", "1");
        u.put("point", 0);
        u.put("inviteid", inviteid);
        u.put("ctime", LocalDateTime.now().format(TF));
        return u;
    }

    private Map<String, Object> view(Map<String, Object> u) {
        isVip(u);
        u.put("hasorder", openOrder(s(u.get("tel"))) == null ? "1" : "0");
        Map<String, Object> r = new LinkedHashMap<>(u);
        r.put("needDeposit", config.get("deposit"));
        return r;
    }

    private boolean isVip(Map<String, Object> u) {
        String out = s(u.get("outtime"));
        if ("true".equals(s(u.get("vipstate"))) && !out.isEmpty() && time(out) < System.currentTimeMillis()) {
            u.put("vipstate", "false");
        }
        return "true".equals(s(u.get("vipstate")));
    }

    private static String tel(String tel) {
        if (tel == null || !tel.trim().matches("1\\d{10}")) {
            throw fail("请输入正确的手机号码");
        }
        return tel.trim();
    }

    private static void idAndName(Map<String, String> p) {
        if (s(p.get("name")).trim().isEmpty()) {
            throw fail("请输入您的姓名");
        }
        if (!s(p.get("idcard")).trim().matches("\\d{17}[\\dXx]|\\d{15}")) {
            throw fail("证件号码格式不正确");
        }
    }

    private Object otherAuth(Map<String, Object> u, Map<String, String> p, String type, String stateKey,
                             String orgKey, String numKey, String imgParam, String imgKey) {
        idAndName(p);
        if (s(p.get(orgKey)).trim().isEmpty() || s(p.get(numKey)).trim().isEmpty() || s(p.get(imgParam)).isEmpty()) {
            throw fail("请完整填写认证资料");
        }
        u.put("idcard", s(p.get("idcard")).trim());
        u.put("name", s(p.get("name")).trim());
        u.put(orgKey, s(p.get(orgKey)).trim());
        u.put(numKey, s(p.get(numKey)).trim());
        u.put(imgKey, p.get(imgParam));
        u.put("authtype", type);
        u.put(stateKey, "0");
        okMsg = "资料已提交，请等待审核";
        return view(u);
    }

    private void addPoints(Map<String, Object> u, int n, String des) {
        u.put("point", (int) d(u.get("point")) + n);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("tel", u.get("tel"));
        e.put("des", des);
        e.put("point", "+" + n);
        e.put("ctime", LocalDateTime.now().format(TF));
        pointlog.add(e);
    }

    private void credit(Map<String, Object> u, double amount, String des) {
        u.put("money", money(d(u.get("money")) + amount));
        log(s(u.get("tel")), amount >= 0 ? "1" : "2", des, (amount >= 0 ? "+" : "-") + money(Math.abs(amount)));
    }

    private void log(String tel, String type, String des, String amount) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", String.valueOf(++seq));
        e.put("tel", tel);
        e.put("type", type);
        e.put("des", des);
        e.put("money", amount);
        e.put("ctime", LocalDateTime.now().format(TF));
        acclog.add(e);
    }

    private void push(String tel, String title, String content) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", String.valueOf(++seq));
        e.put("tel", tel);
        e.put("title", title);
        e.put("content", content);
        e.put("ctime", LocalDateTime.now().format(TF));
        pushmsg.add(e);
    }

    /** Items for everyone (no tel) or for the given tel, newest first. */
    private static List<Map<String, Object>> newest(List<Map<String, Object>> items, String tel) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> e : items) {
            String to = s(e.get("tel"));
            if (tel == null || to.isEmpty() || to.equals(tel)) {
                r.add(e);
            }
        }
        r.sort(Comparator.comparing((Map<String, Object> e) -> s(e.get("ctime"))).reversed());
        return r;
    }

    private Object feedback(Map<String, String> p, Map<String, Object> u) {
        if (s(p.get("des")).trim().isEmpty()) {
            throw fail("请填写问题描述");
        }
        String dev = s(p.get("deviceid")).trim();
        if (p.containsKey("deviceid") && find(bikes, "did", dev) == null && find(bikes, "deviceid", dev) == null
                && find(bikes, "id", dev) == null) {
            throw fail("车辆不存在，请核对车辆ID");
        }
        Map<String, Object> f = new LinkedHashMap<>(p);
        f.remove("module");
        f.put("uid", u == null ? "" : u.get("id"));
        if (!f.containsKey("tel")) {
            f.put("tel", u == null ? "" : u.get("tel"));
        }
        f.put("ctime", LocalDateTime.now().format(TF));
        feedbacks.add(f);
        okMsg = "提交成功，感谢您的反馈";
        return null;
    }

    // ---- coupons ----

    private Map<String, Object> couponView(Map<String, Object> c) {
        Map<String, Object> r = new LinkedHashMap<>(c);
        long left = time(s(c.get("outtime"))) - System.currentTimeMillis();
        if ("0".equals(s(c.get("state"))) && left <= 0) {
            r.put("state", "2");
        }
        r.put("lday", Math.max(0, (left + 86399999L) / 86400000L));
        return r;
    }

    private Map<String, Object> usableCoupon(String tel, String cid, BigDecimal sub) {
        Map<String, Object> best = null;
        for (Map<String, Object> c : coupons) {
            if (tel.equals(s(c.get("tel"))) && (cid == null || cid.equals(s(c.get("id"))))
                    && "0".equals(s(couponView(c).get("state"))) && sub.compareTo(dec(c.get("condition"))) >= 0
                    && (best == null || d(c.get("money")) > d(best.get("money")))) {
                best = c;
            }
        }
        return best;
    }

    // ---- bikes, areas, orders ----

    private List<Map<String, Object>> aroundBikes(double lat, double lng) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> b : bikes) {
            double dist = dist(lat, lng, d(b.get("lat")), d(b.get("lon")));
            if (dist <= d(config.get("bikeRadius")) && free(b, null)) {
                Map<String, Object> v = new LinkedHashMap<>(b);
                v.put("distance", round1(dist));
                r.add(v);
            }
        }
        r.sort(Comparator.comparingDouble(v -> d(v.get("distance"))));
        return r;
    }

    private List<Map<String, Object>> aroundAreas(double lat, double lng, String stype) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> a : areas) {
            Map<String, Object> v = areaView(a, lat, lng);
            if (d(v.get("distance")) <= d(config.get("areaRadius")) && (stype.isEmpty() || stype.equals(s(a.get("stype"))))) {
                r.add(v);
            }
        }
        r.sort(Comparator.comparingDouble(v -> d(v.get("distance"))));
        return r;
    }

    private Map<String, Object> areaView(Map<String, Object> a, double lat, double lng) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        double clat = 0, clng = 0;
        List<?> pts = (List<?>) a.get("area");
        for (Object o : pts) {
            clng += d(((List<?>) o).get(0)) / pts.size();
            clat += d(((List<?>) o).get(1)) / pts.size();
        }
        v.put("lat", BigDecimal.valueOf(clat).setScale(6, RoundingMode.HALF_UP));
        v.put("lng", BigDecimal.valueOf(clng).setScale(6, RoundingMode.HALF_UP));
        v.put("distance", round1(dist(lat, lng, clat, clng)));
        int count = 0;
        for (Map<String, Object> b : bikes) {
            count += inPoly(d(b.get("lat")), d(b.get("lon")), a) && free(b, null) ? 1 : 0;
        }
        v.put("count", count);
        return v;
    }

    private Map<String, Object> areaAt(double lat, double lng) {
        for (Map<String, Object> a : areas) {
            if (inPoly(lat, lng, a)) {
                return a;
            }
        }
        return null;
    }

    private static boolean inPoly(double lat, double lng, Map<String, Object> area) {
        List<?> pts = (List<?>) area.get("area");
        boolean in = false;
        for (int i = 0, j = pts.size() - 1; i < pts.size(); j = i++) {
            double xi = d(((List<?>) pts.get(i)).get(0)), yi = d(((List<?>) pts.get(i)).get(1));
            double xj = d(((List<?>) pts.get(j)).get(0)), yj = d(((List<?>) pts.get(j)).get(1));
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    private static double dist(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.toRadians(1), a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Map<String, Object> bikeOrFail(String key) {
        String k = s(key).trim();
        for (Map<String, Object> b : bikes) {
            if (!k.isEmpty() && (k.equals(s(b.get("id"))) || k.equals(s(b.get("did"))) || k.equals(s(b.get("deviceid"))))) {
                return b;
            }
        }
        throw fail("车辆不存在，请核对车辆ID");
    }

    /** Not in a ride and not reserved by anyone except {@code tel}. */
    private boolean free(Map<String, Object> b, String tel) {
        for (Map<String, Object> o : orders) {
            if ("0".equals(o.get("state")) && b.get("id").equals(o.get("bid"))) {
                return false;
            }
        }
        appointments.removeIf(a -> time(s(a.get("outtime"))) <= System.currentTimeMillis());
        for (Map<String, Object> a : appointments) {
            if (b.get("id").equals(a.get("bid")) && !a.get("tel").equals(tel)) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> appointment(String tel) {
        appointments.removeIf(a -> time(s(a.get("outtime"))) <= System.currentTimeMillis());
        return find(appointments, "tel", tel);
    }

    private Map<String, Object> openOrder(String tel) {
        for (Map<String, Object> o : orders) {
            if (tel.equals(o.get("tel")) && "0".equals(o.get("state"))) {
                return o;
            }
        }
        return null;
    }

    private Map<String, Object> orderBike(String tel) {
        Map<String, Object> o = openOrder(tel);
        if (o == null) {
            throw fail("暂无进行中的订单");
        }
        return bike(s(o.get("bid")));
    }

    private Map<String, Object> orderView(Map<String, Object> o) {
        Map<String, Object> b = bike(s(o.get("bid")));
        Map<String, Object> r = new LinkedHashMap<>(o);
        for (String k : new String[]{"lat", "lon", "last_percent", "last_mileage", "lock"}) {
            r.put(k, b.get(k));
        }
        r.put("keep", String.valueOf(minutes(o)));
        return r;
    }

    private Object ring(Map<String, Object> b) {
        if (!Boolean.TRUE.equals(b.get("isonline"))) {
            throw fail("车辆离线，无法响铃");
        }
        b.put("rings", (int) d(b.get("rings")) + 1);
        okMsg = "已发送寻车指令";
        return b.get("rings");
    }

    private static long minutes(Map<String, Object> o) {
        return Math.max(0, (System.currentTimeMillis() - time(s(o.get("ctime")))) / 60000);
    }

    /** The return quote, in the keys ReturnCarPointActivity reads; "total" is what returnBike charges. */
    private Map<String, Object> quote(Map<String, Object> u, Map<String, Object> o, Map<String, String> p) {
        double lat, lng;
        try {
            lat = Double.parseDouble(s(p.get("lat")));
            lng = Double.parseDouble(s(p.get("lng")));
        } catch (NumberFormatException e) {
            throw fail("车辆不在站点, 请到指定站点还车");
        }
        long keep = minutes(o);
        long unit = Math.max(1, (long) d(config.get("unitMinutes")));
        BigDecimal price = dec(config.get("unitPrice")).multiply(BigDecimal.valueOf(Math.max(1, (keep + unit - 1) / unit)));
        boolean vip = isVip(u);
        String disc = vip ? s(u.get("vip")) : "1";
        BigDecimal vipPrice = discount(price, disc);
        BigDecimal insurance = dec(config.get("insurance"));
        BigDecimal sub = vipPrice.signum() == 0 ? BigDecimal.ZERO : vipPrice.add(insurance);
        String weekcut = LocalDate.now().getDayOfWeek().getValue() == (int) d(config.get("weekcutDay"))
                ? s(config.get("weekcutDisc")) : "1";
        sub = discount(sub, weekcut);
        Map<String, Object> area = areaAt(lat, lng);
        Map<String, Object> bike = bike(s(o.get("bid")));
        Map<String, Object> c = usableCoupon(s(u.get("tel")), null, sub);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("keep", String.valueOf(keep));
        r.put("price", money(price.doubleValue()));
        r.put("vip", disc);
        r.put("vipstate", vip ? "true" : "false");
        r.put("des", u.get("des"));
        r.put("outtime", u.get("outtime"));
        r.put("insurance", money(insurance.doubleValue()));
        r.put("weekcut", weekcut);
        r.put("cid", c == null ? "0" : c.get("id"));
        r.put("money", c == null ? "0.00" : money(d(c.get("money"))));
        r.put("movebike", area == null ? money(d(config.get("moveBikeFee"))) : "0");
        r.put("red", bike.get("red"));
        r.put("redBike", bike.get("red"));
        r.put("reds", area == null ? "0" : s(area.get("red")));
        r.put("redSite", r.get("reds"));
        r.put("rsid", area == null ? "" : area.get("id"));
        r.put("rname", area == null ? "站外" : area.get("name"));
        r.put("subtotal", money(sub.doubleValue()));
        r.put("total", money(Math.max(0, sub.doubleValue() - d(r.get("money")))));
        return r;
    }

    private static BigDecimal discount(BigDecimal amount, String disc) {
        if (disc.isEmpty() || "1".equals(disc)) {
            return amount.setScale(2, RoundingMode.HALF_UP);
        }
        return amount.multiply(new BigDecimal(disc).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP);
    }

    private Object returnBike(Map<String, Object> u, Map<String, String> p) {
        String tel = s(u.get("tel"));
        Map<String, Object> o = openOrder(tel);
        if (o == null) {
            throw fail("订单异常");
        }
        Map<String, Object> q = quote(u, o, p);
        Map<String, Object> b = bike(s(o.get("bid")));
        if (!"1".equals(s(p.get("ble"))) && !Boolean.TRUE.equals(b.get("isonline"))) {
            throw fail("车辆离线，请通过蓝牙还车");
        }
        String cid = s(p.get("cid"));
        Map<String, Object> c = null;
        if (!cid.isEmpty() && !"0".equals(cid)) {
            c = usableCoupon(tel, cid, new BigDecimal(s(q.get("subtotal"))));
            if (c == null) {
                throw fail("优惠券不可用");
            }
        }
        double cut = c == null ? 0 : d(c.get("money"));
        // Outside every area the fee shown in the fee panel (movebike) is charged on top.
        double total = Math.max(0, d(q.get("subtotal")) - cut) + d(q.get("movebike"));
        double lat = Double.parseDouble(s(p.get("lat"))), lng = Double.parseDouble(s(p.get("lng")));
        double km = dist(d(o.get("slat")), d(o.get("slon")), lat, lng) / 1000;
        if (c != null) {
            c.put("state", "1");
        }
        credit(u, -total, "骑行消费");
        o.put("state", "1");
        o.put("rtime", LocalDateTime.now().format(TF));
        o.put("keep", q.get("keep"));
        o.put("price", q.get("price"));
        o.put("cid", c == null ? "0" : cid);
        o.put("coupon", money(cut));
        o.put("movebike", q.get("movebike"));
        o.put("total", money(total));
        o.put("rsid", s(p.get("rsid")).isEmpty() ? q.get("rsid") : p.get("rsid"));
        o.put("rname", q.get("rname"));
        o.put("ble", s(p.get("ble")));
        o.put("img", s(p.get("img")));
        b.put("lat", BigDecimal.valueOf(lat));
        b.put("lon", BigDecimal.valueOf(lng));
        b.put("lock", true);
        b.put("last_mileage", BigDecimal.valueOf(Math.max(0, d(b.get("last_mileage")) - km)).setScale(2, RoundingMode.HALF_UP));
        push(tel, "还车成功", "本次骑行" + q.get("keep") + "分钟，消费" + money(total) + "元");
        return o;
    }

    // ---- payments (never completed here) ----

    private Object pay(Map<String, Object> u, Map<String, String> p, String kind, BigDecimal amount, String subject) {
        String ptype = s(p.get("ptype"));
        if (!"0".equals(ptype) && !"1".equals(ptype)) {
            throw fail("请选择支付方式");
        }
        if (amount.signum() <= 0) {
            throw fail("支付金额错误");
        }
        String no = kind.toUpperCase() + System.currentTimeMillis() + (++seq);
        String amt = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("no", no);
        rec.put("tel", u.get("tel"));
        rec.put("kind", kind);
        rec.put("amount", amt);
        rec.put("ptype", ptype);
        rec.put("state", "unpaid");
        rec.put("ctime", LocalDateTime.now().format(TF));
        payments.add(rec);
        if ("0".equals(ptype)) {
            Map<String, Object> biz = new LinkedHashMap<>();
            biz.put("out_trade_no", no);
            biz.put("total_amount", amt);
            biz.put("subject", subject);
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            String q = "app_id=" + s(config.get("aliAppId")) + "&biz_content=" + enc(JSON.toJSONString(biz))
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + enc(LocalDateTime.now().format(TF)) + "&version=1.0";
            // Alipay's sign_type RSA2 means a SHA256withRSA signature, Base64-encoded, made with
            // the merchant's private key over the parameters. Here sign is only a hex SHA-256
            // digest of the already URL-encoded query string, and no key is used.
            return q + "&sign=" + enc(hex("SHA-256", q));
        }
        Map<String, String> wx = new TreeMap<>();
        wx.put("appid", s(config.get("wxAppId")));
        wx.put("partnerid", s(config.get("wxPartnerId")));
        // In WeChat Pay the prepayid comes back from the unified order call to WeChat. Here it is
        // made up locally as "wx" followed by the stub's own order number.
        wx.put("prepayid", "wx" + no);
        wx.put("noncestr", uuid().substring(0, 16));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("package", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        wx.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        wx.put("sign", hex("MD5", sb + "key=" + s(config.get("wxKey"))).toUpperCase());
        return wx;
    }

    // ---- small helpers ----

    private static Fail fail(String msg) {
        return new Fail("001", msg);
    }

    private static String s(Object o) {
        return o == null ? "" : o.toString();
    }

    private static double d(Object o) {
        try {
            return s(o).trim().isEmpty() ? 0 : Double.parseDouble(s(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(s(v).trim());
        } catch (NumberFormatException e) {
            throw fail("位置信息错误");
        }
    }

    private static BigDecimal dec(Object o) {
        try {
            return new BigDecimal(s(o).trim());
        } catch (NumberFormatException e) {
            throw fail("金额格式错误");
        }
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal round1(double v) {
        return BigDecimal.valueOf(v).setScale(1, RoundingMode.HALF_UP);
    }

    private static long time(String t) {
        try {
            return LocalDateTime.parse(t, TF).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> e : items) {
            if (value != null && value.equals(s(e.get(key)))) {
                return e;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sub(Object map, String key) {
        return map instanceof Map ? (Map<String, Object>) ((Map<String, Object>) map).get(key) : null;
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    private static String hex(String alg, String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(v.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
