package com.cytalin.xbb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * State and calls of the shop backend's stand-in (see ShopServer). Every record is a Gson
 * JsonObject kept in memory; the seed file gives the first state and the calls change it.
 * Answers use the app's envelope {"status":200,"msg":"…","data":…}; an error is another status
 * with its message. Prices and balances are in fen.
 */
class Shop {

    /** The exact texts of com.cytalin.xbb.Constant.TokenInfo. */
    static final String TOKEN_DISABLED = "您的登录已过期,请重新登录";
    static final String TOKEN_ERROR = "您的账号可能在另一台手机上登录,无法继续操作";

    static final long DAY = 24L * 3600 * 1000;
    static final String SEED = "stubs/server/seed.json";

    private final List<JsonObject> stores, categories, goods, reviews, coupons, recharges, tiers, buyers,
            buyerCoupons, addresses, earnings, versions, places;
    private final List<JsonObject> carts = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> codes = new ArrayList<>();
    private final List<JsonObject> payments = new ArrayList<>();
    private final List<JsonObject> suggestions = new ArrayList<>();
    private final List<JsonObject> withdrawals = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> replacedTokens = new HashSet<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 100;

    /** Per call (calls run one at a time): the success message and extra top-level keys. */
    private String msg;
    private JsonObject extra;

    interface Route {
        Object run(ShopServer.Req r) throws Fail;
    }

    static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static Shop load() throws IOException {
        File f = new File(SEED);
        if (!f.isFile()) throw new IOException("seed not found: " + f.getAbsolutePath() + " (run from the repo root)");
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        return new Shop(seed);
    }

    private Shop(JsonObject seed) {
        long now = System.currentTimeMillis();
        stores = list(seed, "stores");
        categories = list(seed, "categories");
        goods = list(seed, "goods");
        reviews = list(seed, "reviews");
        coupons = list(seed, "coupons");
        recharges = list(seed, "recharges");
        tiers = list(seed, "agentTiers");
        buyers = list(seed, "buyers");
        buyerCoupons = list(seed, "buyerCoupons");
        addresses = list(seed, "addresses");
        earnings = list(seed, "earnings");
        versions = list(seed, "versions");
        places = list(seed, "places");
        for (JsonObject b : buyers) {
            String pass = s(b, "password");
            b.addProperty("password", pass == null || pass.isEmpty() ? "" : md5(pass));
        }
        for (JsonObject x : reviews) x.addProperty("time", now + l(x, "days") * DAY);
        for (JsonObject x : earnings) {
            x.addProperty("time", now + l(x, "days") * DAY);
            x.addProperty("withdrawn", false);
        }
        for (JsonObject c : coupons) {
            c.addProperty("startTime", now + l(c, "startDays") * DAY);
            c.addProperty("yxTime", now + l(c, "endDays") * DAY);
        }
        for (JsonObject bc : buyerCoupons) bc.addProperty("used", false);
        for (JsonObject x : list(seed, "orders")) {
            x.addProperty("createdTime", now + l(x, "days") * DAY);
            x.addProperty("deleted", false);
            orders.add(x);
        }
        routes();
    }

    // ------------------------------------------------------------------ dispatch

    synchronized JsonObject call(String path, ShopServer.Req r) {
        Route route = routes.get(path);
        if (route == null) return null;
        msg = "请求成功";
        extra = null;
        JsonObject env;
        try {
            Object data = route.run(r);
            env = envelope(200, msg, data);
        } catch (Fail f) {
            env = envelope(f.status, f.getMessage(), null);
            if (extra != null) {
                extra.addProperty("State", false);
                extra.addProperty("Message", f.getMessage());
            }
        }
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) env.add(e.getKey(), e.getValue());
        return env;
    }

    static JsonObject envelope(int status, String msg, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("status", status);
        env.addProperty("msg", msg);
        if (data != null) env.add("data", json(data));
        return env;
    }

    String lastCode(String mobile) {
        synchronized (this) {
            for (int i = codes.size() - 1; i >= 0; i--) {
                if (mobile.equals(s(codes.get(i), "mobile"))) return s(codes.get(i), "code");
            }
            return null;
        }
    }

    private void routes() {
        // 1. 登录注册
        routes.put("buyerInfo/selectForGetCodeByRegister", r -> sendCode(r, "register"));
        routes.put("buyerInfo/selectForGetCodeByLogin", r -> sendCode(r, "login"));
        routes.put("buyerInfo/selectForGetCodeByUpdateOrLookingForPassword", r -> sendCode(r, "password"));
        routes.put("buyerInfo/insertForRegister", this::register);
        routes.put("buyerInfo/selectForLoginByCode", r -> loginByCode(r.p("mobile"), need(r, "msgId"), r.p("code")));
        routes.put("Signin", r -> loginByCode(r.p("TelephoneNumber"), null, r.p("VerificationCode")));
        routes.put("buyerInfo/selectForLoginByPassword", this::loginByPass);
        routes.put("buyerInfo/updateForLookingForPassword", this::findPass);
        routes.put("buyerInfo/updateForSetPassword", this::setPass);
        routes.put("buyerInfo/updatePassword", this::updatePassword);
        // 2. 首页、分类、搜索; 3. 商品
        routes.put("homePage/selectHomePageData", this::home);
        routes.put("homePage/selectHomePageDataBySearch", this::storeSearch);
        routes.put("homePage/selectHomePageItemByCid", r -> itemList(r, r.p("cid"), null));
        routes.put("homePage/selectHomePageItemBySearch", r -> itemList(r, null, r.p("itemName")));
        routes.put("homePage/selectHomePageItemByPage", r -> itemList(r, null, null));
        routes.put("itemDetail/selectItemDetail", this::itemDetail);
        routes.put("itemCar/selectGroupItem", this::groupItem);
        routes.put("reviews/selectReviewsByItemId", this::reviewList);
        routes.put("reviews/insertReviews", this::postReviews);
        // 4. 购物车
        routes.put("itemCar/selectItemCarByBuyerId", this::cartList);
        routes.put("itemCar/insertItemCar", this::cartAdd);
        routes.put("itemCar/updateItemCarByIncr", r -> cartStep(r, 1));
        routes.put("itemCar/updateItemCarBySub", r -> cartStep(r, -1));
        routes.put("itemCar/deleteItemCar", this::cartDelete);
        // 5. 订单
        routes.put("indent/selectForCreateIndentJsData", this::orderQuote);
        routes.put("indent/insertForDdbPay", r -> createOrder(r, 0));
        routes.put("indent/insertForWxPay", r -> createOrder(r, 1));
        routes.put("indent/insertForALiPay", r -> createOrder(r, 2));
        routes.put("indent/selectIndentByState", this::orderList);
        routes.put("indent/updateForCancelIndent", this::orderCancel);
        routes.put("indent/updateForConfirm", r -> orderMove(r, 3, 4, "已确认收货", "当前订单不能确认收货"));
        routes.put("indent/updateForRemind", r -> orderMove(r, 2, 3, "已提醒商家发货，商家已配送", "当前订单不能提醒发货"));
        routes.put("indent/updateForContinueALiPay", r -> payAgain(r, 2));
        routes.put("indent/updateForContinueWxPay", r -> payAgain(r, 1));
        routes.put("indent/updateForApplyForRefund", this::refund);
        // 6. 代理
        routes.put("agent/selectAgentInfoById", this::agentMain);
        routes.put("agent/selectMemberByBuyerId", this::members);
        routes.put("agent/updateForBecomeInvitee", this::becomeInvitee);
        routes.put("agent/insertAgentPushMoneyInfo", this::withdraw);
        routes.put("agent/selectTcEarningsInfo", r -> earningInfo(r, "tc"));
        routes.put("agent/selectAgencyEarningInfo", r -> earningInfo(r, "agency"));
        routes.put("agent/selectTotalEarningInfo", r -> earningInfo(r, "all"));
        routes.put("buyerInfo/updateForAgentALiPay", r -> payAgent(r, 2));
        routes.put("buyerInfo/updateForAgentWxPay", r -> payAgent(r, 1));
        routes.put("rechargeAgent/selectAllRechargeAgents", r -> tierList());
        routes.put("buyerInfo/getInvitationCodeByBuyerId", this::inviteCode);
        // 7. 钱包
        routes.put("buyerInfo/selectForMyWallet", this::wallet);
        routes.put("buyerInfo/selectForRecharge", this::rechargeList);
        routes.put("buyerInfo/updateForDdbWxPay", r -> recharge(r, 1));
        routes.put("buyerInfo/updateForDdbALiPay", r -> recharge(r, 2));
        // 8. 优惠券
        routes.put("buyerCoupon/insertBuyerCoupon", this::claimCoupons);
        routes.put("buyerCoupon/selectYxCouponByBuyerId", r -> couponList(r, true));
        routes.put("buyerCoupon/selectWxCouponByBuyerId", r -> couponList(r, false));
        // 10. 公共
        routes.put("buyerInfo/updateForBuyerInfo", this::updateProfile);
        routes.put("buyerSuggest/insertSuggest", this::suggest);
        // 11. 地址
        routes.put("consignee/selectAll", this::addressList);
        routes.put("consignee/insert", r -> saveAddress(r, false));
        routes.put("consignee/update", r -> saveAddress(r, true));
        routes.put("consignee/delete", this::deleteAddress);
    }

    // ------------------------------------------------------------------ accounts

    private Object sendCode(ShopServer.Req r, String purpose) throws Fail {
        String mobile = mobile(r.p("mobile"));
        JsonObject b = find(buyers, "mobile", mobile);
        if ("register".equals(purpose) && b != null) throw new Fail(400, "该手机号已注册");
        if ("password".equals(purpose) && b == null) throw new Fail(400, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        String msgId = UUID.randomUUID().toString().replace("-", "");
        codes.add(o("mobile", mobile, "purpose", purpose, "code", code, "msgId", msgId,
                "expires", System.currentTimeMillis() + 10 * 60 * 1000L, "used", false));
        System.out.println("[SMS] " + mobile + " 验证码 " + code + " (" + purpose + ", msgId " + msgId + ")");
        msg = "验证码已发送";
        return o("msgId", msgId);
    }

    /** Checks and spends a code; msgId null means the latest code sent to that mobile for login. */
    private void useCode(String mobile, String msgId, String code, String purpose) throws Fail {
        JsonObject c = null;
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject x = codes.get(i);
            if (msgId == null ? mobile.equals(s(x, "mobile")) : msgId.equals(s(x, "msgId"))) {
                c = x;
                break;
            }
        }
        if (c == null || !purpose.equals(s(c, "purpose")) || !mobile.equals(s(c, "mobile")) || b(c, "used"))
            throw new Fail(400, "验证码无效，请重新获取");
        if (l(c, "expires") < System.currentTimeMillis()) throw new Fail(400, "验证码已过期，请重新获取");
        if (!s(c, "code").equals(code == null ? "" : code.trim())) throw new Fail(400, "验证码错误");
        c.addProperty("used", true);
    }

    private Object register(ShopServer.Req r) throws Fail {
        String mobile = mobile(r.p("mobile"));
        String pass = password(r.p("password"));
        if (find(buyers, "mobile", mobile) != null) throw new Fail(400, "该手机号已注册");
        useCode(mobile, need(r, "msgId"), r.p("code"), "register");
        JsonObject b = newBuyer(mobile);
        b.addProperty("password", pass);
        msg = "注册成功";
        return null;
    }

    private JsonObject newBuyer(String mobile) {
        JsonObject b = o("id", String.valueOf(10001 + buyers.size()), "mobile", mobile, "password", "",
                "nickName", "", "headImg", "", "signature", "", "sex", -1, "ddb", 0, "isAgent", false,
                "agentType", 0, "invitationCode", "", "inviterId", "");
        buyers.add(b);
        return b;
    }

    private Object loginByCode(String mobileRaw, String msgId, String code) throws Fail {
        String mobile = mobile(mobileRaw);
        useCode(mobile, msgId, code, "login");
        JsonObject b = find(buyers, "mobile", mobile);
        if (b == null) b = newBuyer(mobile);
        msg = "登录成功";
        return login(b);
    }

    private Object loginByPass(ShopServer.Req r) throws Fail {
        String mobile = mobile(r.p("mobile"));
        String pass = password(r.p("password"));
        JsonObject b = find(buyers, "mobile", mobile);
        if (b == null) throw new Fail(400, "该手机号未注册");
        if (s(b, "password").isEmpty()) throw new Fail(400, "该账号未设置密码，请使用验证码登录");
        if (!s(b, "password").equals(pass)) throw new Fail(400, "账号或密码错误");
        msg = "登录成功";
        return login(b);
    }

    /** A new token for the buyer; the previous one now answers TOKEN_ERROR. */
    private JsonObject login(JsonObject b) {
        String id = s(b, "id");
        for (Map.Entry<String, String> e : new ArrayList<>(tokens.entrySet())) {
            if (e.getValue().equals(id)) {
                tokens.remove(e.getKey());
                replacedTokens.add(e.getKey());
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        tokens.put(token, id);
        return o("token", token, "hasPassword", !s(b, "password").isEmpty(), "buyer", buyerVo(b));
    }

    private JsonObject buyerVo(JsonObject b) {
        return o("id", s(b, "id"), "nickName", s(b, "nickName"), "headImg", s(b, "headImg"), "mobile", s(b, "mobile"),
                "signature", s(b, "signature"), "sex", i(b, "sex"), "ddb", l(b, "ddb"), "isAgent", b(b, "isAgent"),
                "agentType", i(b, "agentType"));
    }

    private Object findPass(ShopServer.Req r) throws Fail {
        String mobile = mobile(r.p("mobile"));
        String pass = password(r.p("password"));
        JsonObject b = find(buyers, "mobile", mobile);
        if (b == null) throw new Fail(400, "该手机号未注册");
        useCode(mobile, need(r, "msgId"), r.p("code"), "password");
        b.addProperty("password", pass);
        msg = "密码已重置";
        return null;
    }

    private Object setPass(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        b.addProperty("password", password(r.p("password")));
        msg = "密码设置成功";
        return null;
    }

    private Object updatePassword(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        if (r.p("mobile") != null && !s(b, "mobile").equals(mobile(r.p("mobile")))) throw new Fail(400, "手机号与账号不符");
        if (!s(b, "password").isEmpty() && !s(b, "password").equals(r.p("oldPassword"))) throw new Fail(400, "原密码错误");
        String pass = password(r.p("newPassword"));
        useCode(s(b, "mobile"), need(r, "msgId"), r.p("code"), "password");
        b.addProperty("password", pass);
        msg = "密码修改成功";
        return null;
    }

    private Object updateProfile(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        if (r.p("nickName") != null) b.addProperty("nickName", r.p("nickName"));
        if (r.p("signature") != null) b.addProperty("signature", r.p("signature"));
        if (r.p("sex") != null) b.addProperty("sex", r.pi("sex", -1));
        byte[] img = r.files.get("headImg");
        if (img != null) {
            if (img.length == 0) throw new Fail(400, "头像文件为空");
            b.addProperty("headImg", "/head/" + s(b, "id") + "_" + (seq++) + ".png");
        }
        msg = "修改成功";
        return buyerVo(b);
    }

    private Object suggest(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        String text = r.p("suggest");
        if (text == null || text.trim().isEmpty()) throw new Fail(400, "请输入反馈内容");
        if (text.length() > 250) throw new Fail(400, "反馈内容不能超过250字");
        suggestions.add(o("buyerId", s(b, "id"), "sid", r.p("sid"), "suggest", text, "time", System.currentTimeMillis()));
        msg = "感谢您的反馈";
        return null;
    }

    // ------------------------------------------------------------------ stores and goods

    private Object home(ShopServer.Req r) throws Fail {
        JsonObject b = optionalAuth(r);
        double lng = r.pd("longitude"), lat = r.pd("latitude");
        JsonObject store = null;
        double best = Double.MAX_VALUE;
        for (JsonObject candidate : stores) {
            double dist = distance(lng, lat, d(candidate, "longitude"), d(candidate, "latitude"));
            if (dist < best) {
                best = dist;
                store = candidate;
            }
        }
        String sid = s(store, "id");
        JsonArray cats = new JsonArray();
        for (JsonObject c : categories) cats.add(o("id", s(c, "id"), "name", s(c, "name")));
        List<JsonObject> items = storeGoods(sid, null, null, 2, 2);
        int carCount = 0;
        JsonArray couponList = new JsonArray();
        String buyerId = b != null ? s(b, "id") : r.p("buyerId");
        for (JsonObject line : carts) {
            if (s(line, "buyerId").equals(buyerId) && sid.equals(s(line, "sid"))) carCount++;
        }
        long now = System.currentTimeMillis();
        for (JsonObject c : coupons) {
            if (!sid.equals(s(c, "sid")) || l(c, "yxTime") < now) continue;
            if (buyerId != null && claimed(buyerId, s(c, "id")) != null) continue;
            JsonObject vo = couponVo(c);
            vo.addProperty("useRestrict", i(c, "useTypeRestrict")); // the popup (CouponsDialog) reads the use type here
            couponList.add(vo);
        }
        JsonArray vers = new JsonArray();
        for (JsonObject v : versions) {
            // the app hands apkUrl to its updater as is: a path on this server becomes a full URL
            JsonObject x = v.deepCopy();
            if (s(x, "apkUrl").startsWith("/")) x.addProperty("apkUrl", "http://" + r.host + s(x, "apkUrl"));
            vers.add(x);
        }
        return o("pageCategoryDoList", cats, "pageItemDoList", itemVos(page(items, 1, 10)),
                "itemCarCount", carCount, "couponList", couponList,
                "easySysShopVo", o("id", sid, "name", s(store, "name"), "logo", s(store, "logo"), "title", s(store, "title")),
                "versions", vers);
    }

    /** GET /apk/…: the apk a version names, or null. The stand-in holds no real build: the body only names the version. */
    synchronized byte[] apk(String path) {
        for (JsonObject v : versions) {
            if (path.equals(s(v, "apkUrl"))) {
                return ("stand-in apk, apkType " + i(v, "apkType") + ", version " + s(v, "version")).getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** For tests: the version (and its apk path) offered for this apkType. */
    synchronized void setVersion(int apkType, String version, String apkUrl) {
        for (JsonObject v : versions) {
            if (i(v, "apkType") == apkType) {
                v.addProperty("version", version);
                v.addProperty("apkUrl", apkUrl);
            }
        }
    }

    private Object storeSearch(ShopServer.Req r) {
        final double lng = r.pd("longitude"), lat = r.pd("latitude");
        String name = r.p("shopName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : stores) {
            if (name == null || name.trim().isEmpty() || s(store, "name").contains(name.trim())
                    || s(store, "title").contains(name.trim())) {
                double dist = Math.round(distance(lng, lat, d(store, "longitude"), d(store, "latitude")));
                found.add(o("id", s(store, "id"), "name", s(store, "name"), "title", s(store, "title"), "logo", s(store, "logo"),
                        "distance", dist, "longitude", d(store, "longitude"), "latitude", d(store, "latitude")));
            }
        }
        found.sort(Comparator.comparingDouble(x -> d(x, "distance")));
        msg = found.isEmpty() ? "没有搜索到任何商家" : "请求成功";
        return found;
    }

    /** Item lists: by category, by name, or all, of one store; sorted by price / sales, paged. */
    private Object itemList(ShopServer.Req r, String cid, String name) throws Fail {
        String sid = r.p("sid");
        if (sid == null || find(stores, "id", sid) == null) throw new Fail(400, "店铺不存在");
        List<JsonObject> items = storeGoods(sid, cid, name, r.pi("orderByPrice", 2), r.pi("orderByNum", 2));
        return itemVos(page(items, r.pi("page", 1), r.pi("rows", 10)));
    }

    private List<JsonObject> storeGoods(String sid, String cid, String name, int byPrice, int byNum) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            if (!sid.equals(s(g, "sid"))) continue;
            if (cid != null && !cid.equals(s(g, "cid"))) continue;
            if (name != null && !s(g, "name").contains(name.trim())) continue;
            out.add(g);
        }
        if (byPrice == 0) out.sort(Comparator.comparingInt((JsonObject g) -> price(g)).reversed());
        else if (byPrice == 1) out.sort(Comparator.comparingInt(this::price));
        else if (byNum == 1) out.sort(Comparator.comparingInt((JsonObject g) -> i(g, "sales")).reversed());
        return out;
    }

    private JsonArray itemVos(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject g : items) {
            a.add(o("id", s(g, "id"), "images", s(g, "images").split(",")[0], "name", s(g, "name"),
                    "num", i(g, "sales"), "price", price(g), "type", i(g, "type"), "kcNum", stock(g)));
        }
        return a;
    }

    private int price(JsonObject g) {
        int min = Integer.MAX_VALUE;
        for (JsonElement e : g.getAsJsonArray("specs")) min = Math.min(min, i(e.getAsJsonObject(), "price"));
        return min;
    }

    private int stock(JsonObject g) {
        int n = 0;
        for (JsonElement e : g.getAsJsonArray("specs")) n += i(e.getAsJsonObject(), "stock");
        return n;
    }

    private JsonObject goodsById(String id) throws Fail {
        JsonObject g = find(goods, "id", id);
        if (g == null) throw new Fail(404, "商品不存在");
        return g;
    }

    /** The spec with this id, and its goods as "goods". */
    private JsonObject[] spec(String specId) throws Fail {
        for (JsonObject g : goods) {
            for (JsonElement e : g.getAsJsonArray("specs")) {
                if (s(e.getAsJsonObject(), "id").equals(specId)) return new JsonObject[]{e.getAsJsonObject(), g};
            }
        }
        throw new Fail(404, "商品规格不存在");
    }

    private Object itemDetail(ShopServer.Req r) throws Fail {
        optionalAuth(r);
        JsonObject g = goodsById(r.p("itemId"));
        List<JsonObject> rs = reviewsOf(s(g, "id"));
        int good = 0;
        for (JsonObject x : rs) if (i(x, "rank") >= 4) good++;
        String rate = rs.isEmpty() ? "100%" : Math.round(good * 100f / rs.size()) + "%";
        JsonArray top = new JsonArray();
        for (JsonObject x : page(rs, 1, 3)) top.add(reviewVo(x));
        JsonObject store = find(stores, "id", s(g, "sid"));
        return o("itemDetailDo", o("id", s(g, "id"), "images", s(g, "images"), "name", s(g, "name"),
                        "type", i(g, "type"), "price", price(g), "provenance", s(g, "provenance"), "expir", s(g, "expir"),
                        "title", s(g, "title"), "kcNum", stock(g), "num", i(g, "sales"), "sid", s(g, "sid")),
                "favorableRateMap", o("good", rate, "num", rs.size()),
                "reviews", top, "sellerName", s(store, "name"));
    }

    private Object groupItem(ShopServer.Req r) throws Fail {
        optionalAuth(r);
        JsonObject g = goodsById(r.p("itemId"));
        JsonArray a = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("specs")) {
            JsonObject sp = e.getAsJsonObject();
            a.add(o("id", s(sp, "id"), "size", s(sp, "size"), "images", s(sp, "images"), "price", i(sp, "price"),
                    "kcNum", i(sp, "stock")));
        }
        return a;
    }

    private List<JsonObject> reviewsOf(String itemId) {
        List<JsonObject> rs = new ArrayList<>();
        for (JsonObject x : reviews) if (itemId.equals(s(x, "itemId"))) rs.add(x);
        rs.sort(Comparator.comparingLong((JsonObject x) -> l(x, "time")).reversed());
        return rs;
    }

    private JsonObject reviewVo(JsonObject x) {
        JsonObject b = find(buyers, "id", s(x, "buyerId"));
        return o("headImg", b == null ? "" : s(b, "headImg"), "nickName", b == null ? "" : s(b, "nickName"),
                "content", s(x, "content"), "image", s(x, "image"), "rank", i(x, "rank"), "createdTime", l(x, "time"));
    }

    private Object reviewList(ShopServer.Req r) throws Fail {
        optionalAuth(r);
        JsonObject g = goodsById(r.p("itemId"));
        JsonArray a = new JsonArray();
        for (JsonObject x : page(reviewsOf(s(g, "id")), r.pi("page", 1), r.pi("rows", 10))) a.add(reviewVo(x));
        return a;
    }

    private Object postReviews(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        JsonObject order = myOrder(b, r.p("indentId"));
        if (i(order, "state") != 4) throw new Fail(400, "订单完成后才能评价");
        JsonArray dtos = r.json == null || !r.json.has("reviewsDtos") ? new JsonArray() : r.json.getAsJsonArray("reviewsDtos");
        if (dtos.size() == 0) throw new Fail(400, "评价内容为空");
        for (JsonElement e : dtos) {
            JsonObject dto = e.getAsJsonObject();
            JsonObject item = null;
            for (JsonElement it : order.getAsJsonArray("items")) {
                if (s(it.getAsJsonObject(), "itemId").equals(s(dto, "itemId"))) item = it.getAsJsonObject();
            }
            if (item == null) throw new Fail(400, "订单中没有该商品");
            if (b(item, "reviewsState")) throw new Fail(400, "该商品已评价");
        }
        for (JsonElement e : dtos) {
            JsonObject dto = e.getAsJsonObject();
            String id = "v" + (seq++);
            List<String> paths = new ArrayList<>();
            String imgs = s(dto, "reviewsImages");
            if (imgs != null) {
                for (String part : imgs.split(",")) {
                    if (part.trim().isEmpty()) continue;
                    try {
                        Base64.getMimeDecoder().decode(part.trim());
                    } catch (IllegalArgumentException ex) {
                        throw new Fail(400, "评价图片格式错误");
                    }
                    paths.add("/review/" + id + "_" + paths.size() + ".png");
                }
            }
            int rank = dto.has("rank") ? Math.max(1, Math.min(5, i(dto, "rank"))) : 5;
            String content = s(dto, "content");
            reviews.add(o("id", id, "itemId", s(dto, "itemId"), "buyerId", s(b, "id"), "rank", rank,
                    "content", content == null || content.isEmpty() ? "用户默认好评" : content,
                    "image", String.join(",", paths), "time", System.currentTimeMillis()));
            for (JsonElement it : order.getAsJsonArray("items")) {
                if (s(it.getAsJsonObject(), "itemId").equals(s(dto, "itemId"))) it.getAsJsonObject().addProperty("reviewsState", true);
            }
        }
        msg = "评价成功";
        return null;
    }

    // ------------------------------------------------------------------ cart

    private Object cartList(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        String sid = r.p("sid");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject line : carts) {
            if (s(line, "buyerId").equals(s(b, "id")) && (sid == null || sid.equals(s(line, "sid")))) mine.add(line);
        }
        JsonArray a = new JsonArray();
        for (JsonObject line : page(mine, r.pi("page", 1), r.pi("rows", 10))) a.add(cartVo(line));
        return a;
    }

    private JsonObject cartVo(JsonObject line) throws Fail {
        JsonObject[] sg = spec(s(line, "specId"));
        String size = s(sg[0], "size");
        return o("itemCarId", s(line, "id"), "itemId", s(sg[0], "id"), "num", i(line, "num"),
                "name", s(sg[1], "name") + (size.isEmpty() ? "" : " " + size), "price", i(sg[0], "price"),
                "images", s(sg[0], "images"), "type", i(sg[1], "type"));
    }

    private Object cartAdd(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        JsonObject[] sg = spec(r.p("itemId"));
        String sid = r.p("sid");
        if (sid != null && !sid.equals(s(sg[1], "sid"))) throw new Fail(400, "该商品不属于当前店铺");
        int num = r.pi("itemNum", 1);
        if (num < 1) throw new Fail(400, "商品数量至少为1");
        JsonObject line = null;
        for (JsonObject x : carts) {
            if (s(x, "buyerId").equals(s(b, "id")) && s(x, "specId").equals(s(sg[0], "id"))) line = x;
        }
        int total = num + (line == null ? 0 : i(line, "num"));
        if (total > i(sg[0], "stock")) throw new Fail(400, "库存不足，最多还能添加" + (i(sg[0], "stock") - total + num) + "件");
        boolean exist = line != null;
        if (exist) {
            line.addProperty("num", total);
        } else {
            carts.add(o("id", "c" + (seq++), "buyerId", s(b, "id"), "sid", s(sg[1], "sid"), "specId", s(sg[0], "id"), "num", num));
        }
        msg = "已加入购物车";
        return o("isExist", exist);
    }

    private JsonObject myLine(JsonObject b, String id) throws Fail {
        JsonObject line = find(carts, "id", id);
        if (line == null || !s(line, "buyerId").equals(s(b, "id"))) throw new Fail(404, "购物车商品不存在");
        return line;
    }

    private Object cartStep(ShopServer.Req r, int step) throws Fail {
        JsonObject b = auth(r);
        JsonObject line = myLine(b, r.p("itemCarId"));
        int num = i(line, "num") + step;
        if (num < 1) throw new Fail(400, "商品数量至少为1");
        if (num > 99) throw new Fail(400, "最多添加99个商品");
        if (num > i(spec(s(line, "specId"))[0], "stock")) throw new Fail(400, "库存不足");
        line.addProperty("num", num);
        msg = "修改成功";
        return o("num", num);
    }

    private Object cartDelete(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        List<JsonObject> lines = new ArrayList<>();
        for (String id : ids(r.p("itemCarId"))) lines.add(myLine(b, id));
        if (lines.isEmpty()) throw new Fail(400, "请选择商品");
        carts.removeAll(lines);
        msg = "删除成功";
        return null;
    }

    // ------------------------------------------------------------------ orders

    /** The cart lines with these ids, all of this buyer and of one store. */
    private List<JsonObject> lines(JsonObject b, String idList) throws Fail {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : ids(idList)) lines.add(myLine(b, id));
        if (lines.isEmpty()) throw new Fail(400, "请选择商品");
        for (JsonObject l : lines) {
            if (!s(l, "sid").equals(s(lines.get(0), "sid"))) throw new Fail(400, "一次只能结算一个店铺的商品");
        }
        return lines;
    }

    /** Totals of these lines: subtotal, delivery fee, discount of the coupon (may be null), actual. */
    private JsonObject quote(JsonObject b, List<JsonObject> lines, String couponId) throws Fail {
        JsonObject store = find(stores, "id", s(lines.get(0), "sid"));
        JsonArray items = new JsonArray();
        Set<Integer> types = new HashSet<>();
        int subtotal = 0;
        for (JsonObject line : lines) {
            JsonObject[] sg = spec(s(line, "specId"));
            int num = i(line, "num");
            subtotal += i(sg[0], "price") * num;
            types.add(i(sg[1], "type"));
            String size = s(sg[0], "size");
            items.add(o("itemCarId", s(line, "id"), "itemId", s(sg[1], "id"), "specId", s(sg[0], "id"),
                    "name", s(sg[1], "name") + (size.isEmpty() ? "" : " " + size), "images", s(sg[0], "images"),
                    "price", i(sg[0], "price"), "num", num, "type", i(sg[1], "type")));
        }
        int ps = subtotal >= i(store, "freeFrom") ? 0 : i(store, "psPrice");
        int discount = 0;
        if (couponId != null && !couponId.isEmpty()) {
            JsonObject c = find(coupons, "id", couponId);
            JsonObject bc = claimed(s(b, "id"), couponId);
            if (c == null || bc == null || b(bc, "used")) throw new Fail(400, "优惠券不可用");
            if (!validNow(c) || !applies(c, types, subtotal + ps)) throw new Fail(400, "优惠券不满足使用条件");
            discount = discount(c, subtotal);
        }
        int usable = 0;
        for (JsonObject bc : buyerCoupons) {
            if (!s(bc, "buyerId").equals(s(b, "id")) || b(bc, "used")) continue;
            JsonObject c = find(coupons, "id", s(bc, "couponId"));
            if (c != null && validNow(c) && applies(c, types, subtotal + ps)) usable++;
        }
        return o("sid", s(store, "id"), "subtotal", subtotal, "pstotal", ps, "discount", discount,
                "total", subtotal + ps, "actual", subtotal + ps - discount, "yxCouponNum", usable, "items", items);
    }

    private static int discount(JsonObject c, int subtotal) {
        if (i(c, "type") == 2) return subtotal - Math.round(subtotal * i(c, "discountRate") / 1000f);
        return Math.min(i(c, "price"), subtotal);
    }

    /** The checkout's rules (CouponsFragment): any store, the threshold against the total with the delivery fee. */
    private static boolean applies(JsonObject c, Set<Integer> types, int total) {
        if (total < i(c, "useRestrict")) return false;
        int t = i(c, "useTypeRestrict");
        return t == 2 || (types.size() == 1 && types.contains(t));
    }

    private Object orderQuote(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        JsonObject q = quote(b, lines(b, r.p("itemCarIds")), null);
        JsonObject addr = null;
        for (JsonObject a : addresses) {
            if (!s(a, "buyerId").equals(s(b, "id"))) continue;
            if (addr == null || b(a, "isDefault")) addr = a;
        }
        JsonObject data = o("subtotal", i(q, "subtotal"), "pstotal", i(q, "pstotal"), "total", i(q, "total"),
                "yxCouponNum", i(q, "yxCouponNum"), "indentItemList", q.get("items"));
        if (addr != null) data.add("consigneeVo", addressVo(addr));
        return data;
    }

    private Object createOrder(ShopServer.Req r, int payType) throws Fail {
        JsonObject b = auth(r);
        List<JsonObject> lines = lines(b, r.p("itemCarIds"));
        String sid = r.p("sid");
        if (sid != null && !sid.equals(s(lines.get(0), "sid"))) throw new Fail(400, "商品不属于当前店铺");
        String couponId = r.p("couponId");
        JsonObject q = quote(b, lines, couponId);
        String name = r.p("buyerName"), mobile = r.p("buyerMobile"), address = r.p("buyerAddress");
        if (empty(name) || empty(mobile) || empty(address)) throw new Fail(400, "请选择收货地址");
        for (JsonObject line : lines) {
            JsonObject[] sg = spec(s(line, "specId"));
            if (i(line, "num") > i(sg[0], "stock")) throw new Fail(400, s(sg[1], "name") + "库存不足");
        }
        int actual = i(q, "actual");
        if (payType == 0 && l(b, "ddb") < actual) throw new Fail(400, "余额不足，请先充值");
        for (JsonObject line : lines) {
            JsonObject sp = spec(s(line, "specId"))[0];
            sp.addProperty("stock", i(sp, "stock") - i(line, "num"));
        }
        carts.removeAll(lines);
        JsonArray items = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            items.add(o("itemId", s(it, "itemId"), "specId", s(it, "specId"), "itemName", s(it, "name"),
                    "itemImage", s(it, "images"), "itemPrice", i(it, "price"), "num", i(it, "num"), "reviewsState", false));
        }
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (seq++);
        JsonObject order = o("id", id, "sid", s(q, "sid"), "buyerId", s(b, "id"), "state", payType == 0 ? 2 : 1,
                "payType", payType, "items", items, "subtotal", i(q, "subtotal"), "psPrice", i(q, "pstotal"),
                "discount", i(q, "discount"), "totalPrice", i(q, "total"), "actualPrice", actual,
                "couponId", empty(couponId) ? null : couponId, "buyerName", name, "buyerMobile", mobile,
                "buyerAddress", address, "buyerMessage", r.p("buyerMessage"), "createdTime", System.currentTimeMillis(),
                "deleted", false);
        orders.add(order);
        if (!empty(couponId)) {
            JsonObject bc = claimed(s(b, "id"), couponId);
            bc.addProperty("used", true);
            bc.addProperty("indentId", id);
        }
        if (payType == 0) {
            b.addProperty("ddb", l(b, "ddb") - actual);
            paid(order, b);
            msg = "支付成功";
            return null;
        }
        msg = "订单已创建，等待支付";
        return payInfo(payType, id, actual, "订单" + id);
    }

    /** A balance payment completed: sales grow and the inviting agent earns its commission. */
    private void paid(JsonObject order, JsonObject b) throws Fail {
        order.addProperty("payTime", System.currentTimeMillis());
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject g = goodsById(s(e.getAsJsonObject(), "itemId"));
            g.addProperty("sales", i(g, "sales") + i(e.getAsJsonObject(), "num"));
        }
        JsonObject inviter = find(buyers, "id", s(b, "inviterId"));
        if (inviter == null || !b(inviter, "isAgent")) return;
        JsonObject tier = find(tiers, "type", i(inviter, "agentType"));
        int rate = tier == null ? 0 : i(tier, "commission");
        int price = (i(order, "subtotal") - i(order, "discount")) * rate / 100;
        if (price > 0) {
            earnings.add(o("id", "e" + (seq++), "agentId", s(inviter, "id"), "kind", "tc", "fromBuyerId", s(b, "id"),
                    "price", price, "time", System.currentTimeMillis(), "withdrawn", false, "indentId", s(order, "id")));
        }
    }

    /** Alipay: an order-info string; WeChat: the fields of a PayReq. Nothing here ever pays them. */
    private Object payInfo(int payType, String outTradeNo, long amount, String subject) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        payments.add(o("outTradeNo", outTradeNo, "payType", payType, "amount", amount, "paid", false));
        if (payType == 2) {
            JsonObject biz = o("out_trade_no", outTradeNo, "total_amount", String.format("%.2f", amount / 100.0),
                    "subject", subject, "product_code", "QUICK_MSECURITY_PAY");
            String content = "app_id=2021000000000000&biz_content=" + enc(biz.toString())
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0";
            // Alipay's app-pay order string must carry an RSA2 signature, made with the merchant's
            // private key, over the sorted parameters, and Alipay checks it. Here app_id is a
            // fixed value and sign is only Base64 of an MD5 hex string of the content plus a
            // random nonce. Alipay would therefore refuse this string, even though it names
            // sign_type=RSA2.
            return content + "&sign=" + enc(Base64.getEncoder().encodeToString(md5(content + nonce).getBytes(StandardCharsets.UTF_8)));
        }
        // In WeChat Pay, prepayId comes back from WeChat's unified-order call, and the PayReq sign
        // is made with the merchant's own API key. Here appId and partnerId are fixed values,
        // prepayId is built locally from the timestamp and order number, and sign uses a fixed
        // key. WeChat would reject this PayReq.
        String appId = "wx0000000000000000", partnerId = "1900000000", prepayId = "wx" + ts + outTradeNo;
        String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerId
                + "&prepayid=" + prepayId + "&timestamp=" + ts + "&key=standin");
        return o("appId", appId, "partnerId", partnerId, "prepayId", prepayId, "packageValue", "Sign=WXPay",
                "nonceStr", nonce, "timeStamp", ts, "sign", sign);
    }

    private JsonObject myOrder(JsonObject b, String id) throws Fail {
        JsonObject order = find(orders, "id", id);
        if (order == null || b(order, "deleted") || !s(order, "buyerId").equals(s(b, "id"))) throw new Fail(404, "订单不存在");
        return order;
    }

    private Object orderList(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        int state = r.pi("orderState", 0);
        String sid = r.p("sid");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject x : orders) {
            if (b(x, "deleted") || i(x, "state") == 5 || !s(x, "buyerId").equals(s(b, "id"))) continue; // the app shows no cancelled orders
            if (sid != null && !sid.equals(s(x, "sid"))) continue;
            if (state != 0 && i(x, "state") != state) continue;
            mine.add(x);
        }
        mine.sort(Comparator.comparingLong((JsonObject x) -> l(x, "createdTime")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject x : page(mine, r.pi("page", 1), r.pi("rows", 10))) {
            int count = 0;
            for (JsonElement e : x.getAsJsonArray("items")) count += i(e.getAsJsonObject(), "num");
            JsonObject vo = o("id", s(x, "id"), "sid", s(x, "sid"), "orderState", i(x, "state"),
                    "indentPayType", i(x, "payType"), "totalPrice", i(x, "totalPrice"), "actualPrice", i(x, "actualPrice"),
                    "psPrice", i(x, "psPrice"), "buyerRefundCause", s(x, "buyerRefundCause"),
                    "cancelRefundCause", s(x, "cancelRefundCause"), "createdTime", l(x, "createdTime"),
                    "buyerName", s(x, "buyerName"), "buyerMobile", s(x, "buyerMobile"), "buyerAddress", s(x, "buyerAddress"),
                    "buyerMessage", s(x, "buyerMessage"));
            a.add(o("indentVo", vo, "indentItems", x.get("items"), "total", i(x, "actualPrice"), "itemCount", count,
                    "psPrice", i(x, "psPrice")));
        }
        return a;
    }

    /** Cancel an unpaid order (stock and coupon come back); on a finished one it deletes it. */
    private Object orderCancel(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        JsonObject order = myOrder(b, r.p("indentId"));
        int state = i(order, "state");
        if (state == 4 || state == 5) {
            order.addProperty("deleted", true);
            msg = "订单已删除";
            return null;
        }
        if (state != 1) throw new Fail(400, "当前订单不能取消");
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject sp = spec(s(e.getAsJsonObject(), "specId"))[0];
            sp.addProperty("stock", i(sp, "stock") + i(e.getAsJsonObject(), "num"));
        }
        JsonObject bc = s(order, "couponId") == null ? null : claimed(s(b, "id"), s(order, "couponId"));
        if (bc != null) {
            bc.addProperty("used", false);
            bc.remove("indentId");
        }
        order.addProperty("state", 5);
        msg = "订单已取消";
        return null;
    }

    private Object orderMove(ShopServer.Req r, int from, int to, String ok, String err) throws Fail {
        JsonObject b = auth(r);
        JsonObject order = myOrder(b, r.p("indentId"));
        if (i(order, "state") != from) throw new Fail(400, err);
        order.addProperty("state", to);
        order.addProperty("time" + to, System.currentTimeMillis());
        msg = ok;
        return null;
    }

    private Object payAgain(ShopServer.Req r, int payType) throws Fail {
        JsonObject b = auth(r);
        JsonObject order = myOrder(b, r.p("id"));
        if (i(order, "state") != 1) throw new Fail(400, "订单不是待支付状态");
        order.addProperty("payType", payType);
        msg = "请完成支付";
        return payInfo(payType, s(order, "id"), i(order, "actualPrice"), "订单" + s(order, "id"));
    }

    private Object refund(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        JsonObject order = myOrder(b, r.p("indentId"));
        if (i(order, "state") != 2 && i(order, "state") != 3) throw new Fail(400, "当前订单不能申请退款");
        if (empty(r.p("refundCause"))) throw new Fail(400, "请选择退款原因");
        order.addProperty("buyerRefundCause", r.p("refundCause"));
        order.addProperty("state", 6);
        msg = "退款申请已提交";
        return null;
    }

    // ------------------------------------------------------------------ wallet and coupons

    private Object wallet(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        int n = 0;
        for (JsonObject bc : buyerCoupons) {
            if (!s(bc, "buyerId").equals(s(b, "id")) || b(bc, "used")) continue;
            JsonObject c = find(coupons, "id", s(bc, "couponId"));
            if (c != null && validNow(c)) n++;
        }
        return o("ddb", l(b, "ddb"), "couponNum", n);
    }

    private Object rechargeList(ShopServer.Req r) throws Fail {
        auth(r);
        return recharges;
    }

    private Object recharge(ShopServer.Req r, int payType) throws Fail {
        JsonObject b = auth(r);
        JsonObject opt = find(recharges, "id", r.p("rechargeId"));
        if (opt == null) throw new Fail(400, "充值选项不存在");
        String no = "R" + s(b, "id") + (seq++);
        msg = "充值订单已创建，等待支付";
        return payInfo(payType, no, i(opt, "price"), "余额充值");
    }

    private JsonObject claimed(String buyerId, String couponId) {
        for (JsonObject bc : buyerCoupons) {
            if (s(bc, "buyerId").equals(buyerId) && s(bc, "couponId").equals(couponId)) return bc;
        }
        return null;
    }

    private static boolean validNow(JsonObject c) {
        long now = System.currentTimeMillis();
        return l(c, "startTime") <= now && now <= l(c, "yxTime");
    }

    private static JsonObject couponVo(JsonObject c) {
        return o("id", s(c, "id"), "sid", s(c, "sid"), "type", i(c, "type"), "discountRate", i(c, "discountRate"),
                "price", i(c, "price"), "describe", s(c, "describe"), "useRestrict", i(c, "useRestrict"),
                "useTypeRestrict", i(c, "useTypeRestrict"), "startTime", l(c, "startTime"), "yxTime", l(c, "yxTime"));
    }

    private Object claimCoupons(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        int added = 0;
        for (String id : ids(r.p("couponIds"))) {
            JsonObject c = find(coupons, "id", id);
            if (c == null) throw new Fail(404, "优惠券不存在");
            if (l(c, "yxTime") < System.currentTimeMillis()) throw new Fail(400, "优惠券已过期");
            if (claimed(s(b, "id"), id) != null) continue;
            buyerCoupons.add(o("buyerId", s(b, "id"), "couponId", id, "used", false));
            added++;
        }
        if (added == 0) throw new Fail(400, "优惠券已领取");
        msg = "领取成功";
        return null;
    }

    /** valid: claimed, unused and usable now; otherwise claimed, unused and not started or expired. */
    private Object couponList(ShopServer.Req r, boolean valid) throws Fail {
        JsonObject b = auth(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bc : buyerCoupons) {
            if (!s(bc, "buyerId").equals(s(b, "id")) || b(bc, "used")) continue;
            JsonObject c = find(coupons, "id", s(bc, "couponId"));
            if (c != null && validNow(c) == valid) out.add(couponVo(c));
        }
        out.sort(Comparator.comparingLong(x -> l(x, "yxTime")));
        return page(out, r.pi("page", 1), r.pi("rows", 10));
    }

    // ------------------------------------------------------------------ addresses

    private static JsonObject addressVo(JsonObject a) {
        return o("id", s(a, "id"), "buyerId", s(a, "buyerId"), "name", s(a, "name"), "mobile", s(a, "mobile"),
                "address", s(a, "address"), "isDefault", b(a, "isDefault"));
    }

    private Object addressList(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : addresses) if (s(a, "buyerId").equals(s(b, "id"))) mine.add(a);
        mine.sort((x, y) -> Boolean.compare(b(y, "isDefault"), b(x, "isDefault")));
        JsonArray arr = new JsonArray();
        for (JsonObject a : page(mine, r.pi("page", 1), r.pi("rows", 10))) arr.add(addressVo(a));
        return arr;
    }

    private Object saveAddress(ShopServer.Req r, boolean update) throws Fail {
        JsonObject b = auth(r);
        String name = r.p("name"), address = r.p("address");
        String mobile = mobile(r.p("mobile"));
        if (empty(name) || name.length() > 10) throw new Fail(400, "请输入1-10个字的收货人姓名");
        if (empty(address) || address.length() > 60) throw new Fail(400, "请输入1-60个字的收货地址");
        String d = r.p("isDefault");
        boolean isDefault = "1".equals(d) || "true".equalsIgnoreCase(d);
        JsonObject a;
        if (update) {
            a = find(addresses, "id", r.p("id"));
            if (a == null || !s(a, "buyerId").equals(s(b, "id"))) throw new Fail(404, "地址不存在");
        } else {
            a = o("id", "a" + (seq++), "buyerId", s(b, "id"));
            addresses.add(a);
        }
        boolean first = true;
        for (JsonObject x : addresses) if (x != a && s(x, "buyerId").equals(s(b, "id"))) first = false;
        if (isDefault || first) {
            for (JsonObject x : addresses) if (s(x, "buyerId").equals(s(b, "id"))) x.addProperty("isDefault", false);
            isDefault = true;
        }
        a.addProperty("name", name);
        a.addProperty("mobile", mobile);
        a.addProperty("address", address);
        a.addProperty("isDefault", isDefault);
        msg = update ? "修改成功" : "添加成功";
        return null;
    }

    private Object deleteAddress(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        JsonObject a = find(addresses, "id", r.p("consigneeId"));
        if (a == null || !s(a, "buyerId").equals(s(b, "id"))) throw new Fail(404, "地址不存在");
        addresses.remove(a);
        if (b(a, "isDefault")) {
            for (JsonObject x : addresses) {
                if (s(x, "buyerId").equals(s(b, "id"))) {
                    x.addProperty("isDefault", true);
                    break;
                }
            }
        }
        msg = "删除成功";
        return null;
    }

    // ------------------------------------------------------------------ agents

    private JsonObject buyerById(String id) throws Fail {
        JsonObject b = find(buyers, "id", id);
        if (b == null) throw new Fail(404, "用户不存在");
        return b;
    }

    /** Members of this grade below the agent (1 = invited by it, 2 = invited by those). */
    private List<JsonObject> downline(String agentId, int grade) {
        List<String> level = Collections.singletonList(agentId);
        List<JsonObject> found = new ArrayList<>();
        for (int g = 1; g <= grade; g++) {
            found = new ArrayList<>();
            List<String> next = new ArrayList<>();
            for (JsonObject x : buyers) {
                if (level.contains(s(x, "inviterId"))) {
                    found.add(x);
                    next.add(s(x, "id"));
                }
            }
            level = next;
        }
        return found;
    }

    /** The agent hub: all members below the agent and everything it has earned (withdrawn or not). */
    private Object agentMain(ShopServer.Req r) throws Fail {
        JsonObject b = buyerById(r.p("buyerId"));
        if (!b(b, "isAgent")) throw new Fail(400, "您还不是代理");
        int total = 0;
        for (JsonObject e : earnings) if (s(e, "agentId").equals(s(b, "id"))) total += i(e, "price");
        return o("nickName", s(b, "nickName"), "invitationCode", s(b, "invitationCode"),
                "memberNum", downline(s(b, "id"), 1).size() + downline(s(b, "id"), 2).size(), "totalEarnings", total);
    }

    private Object members(ShopServer.Req r) throws Fail {
        JsonObject b = auth(r);
        int grade = r.pi("type", 1);
        if (grade != 1 && grade != 2) throw new Fail(400, "会员类型错误");
        JsonArray a = new JsonArray();
        for (JsonObject m : downline(s(b, "id"), grade)) {
            a.add(o("id", s(m, "id"), "headImg", s(m, "headImg"),
                    "nickName", empty(s(m, "nickName")) ? "用户" + s(m, "mobile") : s(m, "nickName"),
                    "agentType", i(m, "agentType"), "grade", grade));
        }
        return a;
    }

    private Object becomeInvitee(ShopServer.Req r) throws Fail {
        extra = new JsonObject();
        JsonObject b = auth(r);
        String code = r.p("invitationCode");
        if (empty(code)) throw new Fail(400, "请输入邀请码");
        JsonObject inviter = find(buyers, "invitationCode", code.trim().toUpperCase());
        if (inviter == null || !b(inviter, "isAgent")) throw new Fail(400, "邀请码不存在");
        if (s(inviter, "id").equals(s(b, "id"))) throw new Fail(400, "不能填写自己的邀请码");
        if (!empty(s(b, "inviterId"))) throw new Fail(400, "您已填写过邀请码");
        b.addProperty("inviterId", s(inviter, "id"));
        msg = "邀请码填写成功";
        extra.addProperty("State", true);
        extra.addProperty("Message", msg);
        return null;
    }

    /** Unwithdrawn earnings of this kind ("tc", "agency" or "all"), with an id naming exactly that set. */
    private JsonObject earningsOf(String agentId, String kind) throws Fail {
        List<JsonObject> es = new ArrayList<>();
        int price = 0;
        StringBuilder ids = new StringBuilder(kind + ":" + agentId);
        for (JsonObject e : earnings) {
            if (!s(e, "agentId").equals(agentId) || b(e, "withdrawn")) continue;
            if (!"all".equals(kind) && !kind.equals(s(e, "kind"))) continue;
            es.add(e);
            price += i(e, "price");
            ids.append(',').append(s(e, "id"));
        }
        es.sort(Comparator.comparingLong((JsonObject x) -> l(x, "time")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject e : es) {
            JsonObject from = buyerById(s(e, "fromBuyerId"));
            a.add(o("id", s(e, "id"), "headImg", s(from, "headImg"),
                    "name", empty(s(from, "nickName")) ? "用户" + s(from, "mobile") : s(from, "nickName"),
                    "mobile", s(from, "mobile"), "agentType", i(from, "agentType"), "endTime", l(e, "time"), "price", i(e, "price")));
        }
        JsonObject out = o("price", price, "earningsInfoDos", a);
        if (!es.isEmpty()) out.addProperty("earningsId", md5(ids.toString()));
        return out;
    }

    private Object earningInfo(ShopServer.Req r, String kind) throws Fail {
        JsonObject b = auth(r);
        if (!b(b, "isAgent")) throw new Fail(400, "您还不是代理");
        return earningsOf(s(b, "id"), kind);
    }

    /** Withdraw the agent's unwithdrawn earnings of the trade type to a bank card (tradeType 1 tc, 2 all, 3 agency). */
    private Object withdraw(ShopServer.Req r) throws Fail {
        extra = new JsonObject();
        JsonObject b = auth(r);
        if (!b(b, "isAgent")) throw new Fail(400, "您还不是代理");
        int tradeType = r.pi("type", 0);
        String kind = tradeType == 1 ? "tc" : tradeType == 2 ? "all" : tradeType == 3 ? "agency" : null;
        if (kind == null) throw new Fail(400, "提现类型错误");
        if (kind.equals("all") && i(b, "agentType") != 3) throw new Fail(400, "只有铂金代理可以提现成交总额");
        String card = r.p("bankcard");
        String name = r.p("name");
        if (empty(card) || empty(name)) throw new Fail(400, "请填写银行卡号和持卡人姓名");
        JsonObject cur = earningsOf(s(b, "id"), kind);
        if (!cur.has("earningsId")) throw new Fail(400, "没有可提现的收益");
        for (JsonElement e : cur.getAsJsonArray("earningsInfoDos")) {
            find(earnings, "id", s(e.getAsJsonObject(), "id")).addProperty("withdrawn", true);
        }
        withdrawals.add(o("id", "w" + (seq++), "buyerId", s(b, "id"), "tradeType", tradeType, "amount", i(cur, "price"),
                "bankcard", card, "name", name, "mobile", r.p("mobile"), "time", System.currentTimeMillis()));
        msg = "提现申请已提交，金额￥" + String.format("%.2f", i(cur, "price") / 100.0) + "，" + name
                + "，卡号尾号" + card.substring(Math.max(0, card.length() - 4));
        extra.addProperty("State", true);
        extra.addProperty("Message", msg);
        return null;
    }

    private Object tierList() {
        JsonArray a = new JsonArray();
        for (JsonObject t : tiers) {
            a.add(o("id", s(t, "id"), "type", i(t, "type"), "price", i(t, "price"), "agentDesc", s(t, "agentDesc")));
        }
        return a;
    }

    /** Buying an agent tier: an unpaid payment of the tier's price. */
    private Object payAgent(ShopServer.Req r, int payType) throws Fail {
        JsonObject b = auth(r);
        JsonObject tier = find(tiers, "id", r.p("agentTypeId"));
        if (tier == null) throw new Fail(400, "请选择代理类型");
        if (!String.valueOf(i(tier, "price")).equals(r.p("money"))) throw new Fail(400, "支付金额与代理价格不符");
        if (b(b, "isAgent") && i(b, "agentType") >= i(tier, "type")) throw new Fail(400, "您已是该等级或更高等级的代理");
        msg = "代理订单已创建，等待支付";
        return payInfo(payType, "A" + s(b, "id") + (seq++), i(tier, "price"), "代理加盟");
    }

    private Object inviteCode(ShopServer.Req r) throws Fail {
        JsonObject b = buyerById(r.p("buyerId"));
        if (!b(b, "isAgent")) throw new Fail(400, "您还不是代理");
        if (empty(s(b, "invitationCode"))) {
            String code;
            do {
                code = "XBB" + String.format("%04d", random.nextInt(10000));
            } while (find(buyers, "invitationCode", code) != null);
            b.addProperty("invitationCode", code);
        }
        String host = r.host == null ? "127.0.0.1" : r.host;
        return o("code", s(b, "invitationCode"),
                "url", "http://" + host + "/app/invite?invitationCode=" + s(b, "invitationCode") + "&apkType=" + r.pi("apkType", 2));
    }

    // ------------------------------------------------------------------ AMap geocoder

    /** /v3/geocode/geo?key&address&city: the seed place of that city the address names best. */
    synchronized JsonObject geocode(ShopServer.Req r) {
        // AMap's geocoder checks the key parameter and can resolve any address it knows, sometimes
        // into several geocodes. This one ignores the key and searches only the seed places. It
        // returns at most one geocode: the place with the highest score, with that place's fixed
        // coordinates.
        String address = r.p("address") == null ? "" : r.p("address").replace(" ", "");
        String city = cityKey(r.p("city"));
        JsonObject best = null;
        int bestScore = 0;
        for (JsonObject p : places) {
            if (!city.isEmpty() && !cityKey(s(p, "city")).startsWith(city) && !city.startsWith(cityKey(s(p, "city")))) continue;
            int score = 0;
            String district = s(p, "district");
            if (address.contains(district) || address.contains(district.replaceAll("[区县]$", ""))) score += 2;
            String street = s(p, "address");
            if (!street.isEmpty()) {
                if (address.contains(street)) score += 3;
                else continue;
            }
            if (address.contains(cityKey(s(p, "city")))) score += 1;
            if (score > bestScore) {
                bestScore = score;
                best = p;
            }
        }
        // The answer here always has status "1" and infocode "10000", even when nothing matched.
        // AMap answers a missing or invalid key with status "0" and an error infocode instead.
        JsonObject out = o("status", "1", "info", "OK", "infocode", "10000");
        JsonArray geocodes = new JsonArray();
        if (best != null && !address.isEmpty()) {
            String street = s(best, "address");
            JsonArray none = new JsonArray();
            geocodes.add(o("formatted_address", s(best, "province") + s(best, "city") + s(best, "district") + street,
                    "country", "中国", "province", s(best, "province"), "citycode", s(best, "citycode"), "city", s(best, "city"),
                    "district", s(best, "district"), "township", none, "neighborhood", o("name", none, "type", none),
                    "building", o("name", none, "type", none), "adcode", s(best, "adcode"),
                    "street", none, "number", none,
                    "location", String.format("%.6f,%.6f", d(best, "longitude"), d(best, "latitude")),
                    "level", street.isEmpty() ? "区县" : "道路"));
        }
        out.addProperty("count", String.valueOf(geocodes.size()));
        out.add("geocodes", geocodes);
        return out;
    }

    private static String cityKey(String city) {
        if (city == null) return "";
        return city.trim().replace("全城", "").replaceAll("市$", "");
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject auth(ShopServer.Req r) throws Fail {
        String token = r.header("Token");
        if (token == null || token.trim().isEmpty() || "null".equals(token)) throw new Fail(401, TOKEN_DISABLED);
        String id = tokens.get(token.trim());
        if (id == null) throw new Fail(401, replacedTokens.contains(token.trim()) ? TOKEN_ERROR : TOKEN_DISABLED);
        JsonObject b = find(buyers, "id", id);
        String buyerId = r.p("buyerId");
        if (!empty(buyerId) && !buyerId.equals(id)) throw new Fail(403, "无权操作其他用户的数据");
        return b;
    }

    /** Browsing calls work without a token; a token that is sent must be valid. */
    private JsonObject optionalAuth(ShopServer.Req r) throws Fail {
        String token = r.header("Token");
        if (token == null || token.trim().isEmpty() || "null".equals(token)) return null;
        return auth(r);
    }

    private static String mobile(String raw) throws Fail {
        String m = raw == null ? "" : raw.replace(" ", "");
        if (!m.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        return m;
    }

    private static String password(String md5) throws Fail {
        if (md5 == null || !md5.matches("[0-9A-F]{32}")) throw new Fail(400, "密码格式错误");
        return md5;
    }

    private static String need(ShopServer.Req r, String key) throws Fail {
        return need(r.p(key), key);
    }

    private static String need(String v, String key) throws Fail {
        if (empty(v)) throw new Fail(400, "缺少参数 " + key);
        return v;
    }

    private static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static <T> List<T> page(List<T> all, int page, int rows) {
        if (page < 1) page = 1;
        if (rows < 1) rows = 10;
        int from = (page - 1) * rows;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    /** Metres between two lng/lat points (haversine). */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String key, Object value) {
        if (value == null) return null;
        for (JsonObject x : list) {
            JsonElement e = x.get(key);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(String.valueOf(value))) return x;
        }
        return null;
    }

    static String s(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** A JsonObject from key / value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            if (kv[n + 1] != null) o.add((String) kv[n], json(kv[n + 1]));
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    static JsonElement json(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new com.google.gson.JsonPrimitive((String) v);
        if (v instanceof Number) return new com.google.gson.JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new com.google.gson.JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<Object>) v) a.add(json(x));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v);
    }
}
