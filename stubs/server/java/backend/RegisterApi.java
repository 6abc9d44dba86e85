/*
 * Stand-in for the shop backend (which cannot be had here): shop registration and deposit
 * (api.md M1-M8, G1, T24). Seeded from data.json: "regions" (the region tree; towns carry
 * lng/lat for the point lookup), "categories" (platform goods categories), "applications" (the
 * shop application of each user; its review state is the status of the user's shop),
 * "bondPayment" (deposit and franchise fee an approved shop owes, and the payment ids, which are
 * placeholders). No payment can complete here: bond orders stay unpaid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers the routes for signing up, filling in a shop application and paying its bond.
 * Application drafts and bond orders sit in maps built inside register, each guarded by locking on
 * its own map, while users and shops change under the store's lock. A step may run once the step
 * before it is saved, and step 4 creates the user's shop if absent and marks it APPLYING. The
 * payable-amount call opens the bond order, whose number and amount the payment route needs before
 * it builds Alipay or signed WeChat Pay data.
 */
class RegisterApi {

    private static final String[] STEP1 = {"companyName", "companyAddress", "companyPhone", "companyEmail",
            "employeeNum", "linkName", "linkPhone", "regMoney"};
    private static final String[] STEP2 = {"legalName", "legalId", "legalImg", "licenseNum", "licenseAdd",
            "establishDate", "licenceStart", "licenceEnd", "scope", "licenceImg"};
    private static final String[] STEP2_REGION = {"licenseProvinceId", "licenseCityId", "licenseCountyId",
            "licenseTownId", "licenseProvince", "licenseCity", "licenseCounty", "licenseTown"};
    private static final String[] STEP3 = {"bankAccountName", "bankNumber", "bankName", "bankImg"};
    private static final String[] STEP3_REGION = {"bankProvinceId", "bankCityId", "bankCountyId", "bankTownId",
            "bankProvince", "bankCity", "bankCounty", "bankTown"};
    private static final String[] STEP4 = {"shopName", "goodsManagementCategory", "shopAdd", "shopLat", "shopLng"};
    private static final String[] STEP4_REGION = {"shopProvinceId", "shopCityId", "shopCountyId", "shopTownId",
            "shopProvince", "shopCity", "shopCounty", "shopTown"};
    /** Farthest distance (km) from a town's centre at which a point still belongs to it. */
    private static final double TOWN_RADIUS_KM = 30;

    static void register(BackendServer server) {
        Store store = server.store();
        Map<Integer, JsonObject> applications = new HashMap<>();
        for (JsonElement e : store.section("applications")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            applications.put(a.remove("userId").getAsInt(), a);
        }
        JsonArray regions = store.section("regions");
        JsonArray categories = store.section("categories");
        JsonObject payment = store.section("bondPayment").get(0).getAsJsonObject();
        Map<Integer, JsonObject> bondOrders = new HashMap<>();
        SecureRandom random = new SecureRandom();

        // M1: a new account (no shop yet); the phone must carry a valid SMS code. An empty code
        // (after the third-party bind) is accepted while the phone's last code is still valid.
        server.open("POST", "member/app/member/tourist/register/app", req -> {
            String uname = req.required("uname", "请输入用户名");
            String password = req.required("password", "请输入密码");
            String mobile = req.required("mobile", "请输入手机号");
            if (!mobile.matches("1\\d{10}")) throw new BackendServer.ApiError("手机号格式不正确");
            String code = req.text("code");
            if (code != null) {
                store.checkCode(mobile, code, SystemApi.CODE_LOGIN, SystemApi.CODE_BIND);
            } else if (!store.hasValidCode(mobile, SystemApi.CODE_LOGIN, SystemApi.CODE_BIND)) {
                throw new BackendServer.ApiError("请先获取验证码");
            }
            if (uname.length() < 4 || !uname.matches("[\\x21-\\x7E]+")) {
                throw new BackendServer.ApiError("用户名至少4位，且只能包含字母、数字和符号");
            }
            if (!password.matches("[0-9a-fA-F]{32}")) throw new BackendServer.ApiError("密码格式不正确");
            String inviter = req.text("inviterPhone");
            synchronized (store) {
                if (store.userByPhone(mobile) != null) throw new BackendServer.ApiError("该手机号已注册");
                if (store.userByLogin(uname) != null) throw new BackendServer.ApiError("用户名已存在");
                if (inviter != null && store.userByPhone(inviter) == null) {
                    throw new BackendServer.ApiError("邀请人手机号未注册");
                }
                String nickname = req.text("nickname");
                store.addUser(mobile, uname, password, nickname == null ? uname : nickname);
            }
            return BackendServer.okData(new JsonPrimitive("注册成功"));
        });

        // M2: the token user's application (absent before step 1) and the shop's status.
        server.route("GET", "member/pc/huiyuancaozuo_member/chushihua", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("shopDisable", store.shopStatus(req.user));
            synchronized (applications) {
                JsonObject app = applications.get(req.user.userId);
                if (app != null) data.add("esShopDetails", app.deepCopy());
            }
            return BackendServer.okData(data);
        });

        // M3-M5: the application's steps, saved as sent (all values as text).
        server.route("POST", "member/pc/huiyuancaozuo_member/apply/step1", req -> {
            synchronized (applications) {
                JsonObject app = editable(store, applications, req, 1);
                save(app, req, STEP1, true);
                stepDone(applications, req, app, 1);
                return BackendServer.ok();
            }
        });
        server.route("POST", "member/pc/huiyuancaozuo_member/apply/step2", req -> {
            synchronized (applications) {
                JsonObject app = editable(store, applications, req, 2);
                checkTerm(req);
                save(app, req, STEP2, true);
                save(app, req, STEP2_REGION, false);
                stepDone(applications, req, app, 2);
                return BackendServer.ok();
            }
        });
        server.route("POST", "member/pc/huiyuancaozuo_member/apply/step3", req -> {
            synchronized (applications) {
                JsonObject app = editable(store, applications, req, 3);
                save(app, req, STEP3, true);
                save(app, req, STEP3_REGION, false);
                stepDone(applications, req, app, 3);
                return BackendServer.ok();
            }
        });

        // M6: the last step hands the application in: the user's shop (created on the first
        // application) is APPLYING until the platform reviews it.
        server.route("POST", "member/pc/huiyuancaozuo_member/apply/step4", req -> {
            synchronized (applications) {
                JsonObject app = editable(store, applications, req, 4);
                for (String id : req.required("goodsManagementCategory", "请选择经营类目").split(",")) {
                    if (category(categories, id.trim()) == null) throw new BackendServer.ApiError("经营类目不存在: " + id);
                }
                try {
                    Double.parseDouble(req.required("shopLat", "请选择店铺位置"));
                    Double.parseDouble(req.required("shopLng", "请选择店铺位置"));
                } catch (NumberFormatException e) {
                    throw new BackendServer.ApiError("店铺坐标格式不正确");
                }
                save(app, req, STEP4, true);
                save(app, req, STEP4_REGION, false);
                app.add("shopname", app.remove("shopName"));
                stepDone(applications, req, app, 4);
                synchronized (store) {
                    JsonObject shop = store.shop(req.user.shopId);
                    if (shop == null) shop = store.addShop(req.user, newShop(store, req.user));
                    shop.addProperty("shopName", app.get("shopname").getAsString());
                    for (String key : STEP4_REGION) {
                        String v = text(app, key);
                        if (key.endsWith("Id")) shop.addProperty(key, v == null ? 0 : (int) Double.parseDouble(v));
                        else shop.addProperty(key, v == null ? "" : v);
                    }
                    shop.addProperty("shopAdd", text(app, "shopAdd"));
                    shop.addProperty("companyEmail", text(app, "companyEmail"));
                    shop.addProperty("legalId", text(app, "legalId"));
                    shop.addProperty("status", "APPLYING");
                    app.addProperty("shopId", String.valueOf(req.user.shopId));
                }
                app.addProperty("remark", "");
                return BackendServer.ok("资料已提交，请等待审核");
            }
        });

        // M7: the regions (province, city, county, town) of the town nearest to "lng,lat".
        server.route("GET", "member/pc/esshop/regions", req -> {
            String[] lngLat = req.required("longlat", "缺少经纬度").split(",");
            double lng;
            double lat;
            try {
                lng = Double.parseDouble(lngLat[0].trim());
                lat = Double.parseDouble(lngLat[1].trim());
            } catch (RuntimeException e) {
                throw new BackendServer.ApiError("经纬度格式不正确");
            }
            List<JsonObject> best = null;
            double bestKm = TOWN_RADIUS_KM;
            for (List<JsonObject> path : townPaths(regions, new ArrayList<>(), new ArrayList<>())) {
                JsonObject town = path.get(path.size() - 1);
                double km = distanceKm(lat, lng, town.get("lat").getAsDouble(), town.get("lng").getAsDouble());
                if (km <= bestKm) {
                    bestKm = km;
                    best = path;
                }
            }
            if (best == null) throw new BackendServer.ApiError("该位置不在服务区域内");
            JsonArray list = new JsonArray();
            for (JsonObject r : best) {
                JsonObject item = new JsonObject();
                item.addProperty("id", r.get("id").getAsInt());
                item.addProperty("localName", r.get("localName").getAsString());
                list.add(item);
            }
            return BackendServer.okData(list);
        });

        // G1: the platform's top-level goods categories.
        server.open("GET", "goods/pc/tourist/category/list/0", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : categories) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("parentId").getAsInt() != 0) continue;
                JsonObject item = new JsonObject();
                item.addProperty("categoryId", c.get("categoryId").getAsString());
                item.addProperty("name", c.get("name").getAsString());
                data.add(item);
            }
            return BackendServer.okData(data);
        });

        // M8: what the approved shop still owes; the first call opens its bond order.
        server.route("GET", "member/pc/esshopbondlog/getPayableAmount", req -> {
            JsonObject shop = MemberApi.ownShop(store, req);
            if (!"OPEN".equals(store.shopStatus(req.user))) throw new BackendServer.ApiError("店铺尚未审核通过");
            boolean paid = store.payStatus(req.user) == 1;
            double bond = paid ? 0 : payment.get("bond").getAsDouble();
            double fee = paid ? 0 : payment.get("shopFranchiseFee").getAsDouble();
            JsonObject data = new JsonObject();
            data.addProperty("bond", bond);
            data.addProperty("shopFranchiseFee", fee);
            data.addProperty("total", bond + fee);
            synchronized (bondOrders) {
                JsonObject order = bondOrders.get(req.user.shopId);
                if (!paid && order == null) {
                    order = new JsonObject();
                    order.addProperty("orderNo", "BOND" + req.user.shopId + "-" + System.currentTimeMillis());
                    order.addProperty("total", bond + fee);
                    order.addProperty("status", "UNPAID");
                    bondOrders.put(req.user.shopId, order);
                }
                data.addProperty("orderNo", paid ? "" : order.get("orderNo").getAsString());
            }
            data.addProperty("shopLogo", shop.get("shopLogo").getAsString());
            data.addProperty("shopName", shop.get("shopName").getAsString());
            return BackendServer.okData(data);
        });

        // T24: the bond order handed to Alipay (payType 3: order string for PayTask.payV2) or
        // WeChat Pay (payType 4: PayReq fields). The payment itself happens between the wallet
        // and the provider, neither of which is reachable here; the order stays unpaid.
        server.route("POST", "trade/bond/alipay", req -> {
            JsonObject shop = MemberApi.ownShop(store, req);
            if (store.payStatus(req.user) == 1) throw new BackendServer.ApiError("保证金已缴纳");
            String orderNo = req.required("orderNo", "缺少订单号");
            synchronized (bondOrders) {
                JsonObject order = bondOrders.get(req.user.shopId);
                if (order == null || !order.get("orderNo").getAsString().equals(orderNo)) {
                    throw new BackendServer.ApiError("保证金订单不存在");
                }
                double total = order.get("total").getAsDouble();
                double amount;
                try {
                    amount = Double.parseDouble(req.required("amount", "缺少支付金额"));
                } catch (NumberFormatException e) {
                    throw new BackendServer.ApiError("支付金额格式不正确");
                }
                if (Math.abs(amount - total) > 0.005) throw new BackendServer.ApiError("支付金额与应付金额不符");
                String payType = req.required("payType", "请选择支付方式");
                String tradeNo = orderNo + "-" + String.format("%06d", random.nextInt(1_000_000));
                String amountText = String.format(Locale.ROOT, "%.2f", total);
                String subject = req.text("subject") == null ? shop.get("shopName").getAsString() : req.text("subject");
                if ("3".equals(payType)) {
                    order.addProperty("payType", "ALIPAY");
                    order.addProperty("tradeNo", tradeNo);
                    JsonObject reply = BackendServer.okData(new JsonPrimitive(alipayOrder(payment, tradeNo, amountText, subject)));
                    reply.addProperty("tradeNoRandom", tradeNo);
                    return reply;
                } else if ("4".equals(payType)) {
                    order.addProperty("payType", "WECHAT");
                    order.addProperty("tradeNo", tradeNo);
                    return BackendServer.okData(wechatOrder(payment, tradeNo, random));
                }
                throw new BackendServer.ApiError("不支持的支付方式");
            }
        });
    }

    /**
     * The token user's application, created by step 1; a later step needs the one before it. Only
     * a user without a shop or with a refused application may fill it in.
     */
    private static JsonObject editable(Store store, Map<Integer, JsonObject> applications, BackendServer.Request req, int step) {
        String status = store.shopStatus(req.user);
        if ("APPLYING".equals(status)) throw new BackendServer.ApiError("资料正在审核中，请耐心等待");
        if (!"NO".equals(status) && !"REFUSED".equals(status)) throw new BackendServer.ApiError("店铺已开通，无需再次申请");
        JsonObject app = applications.get(req.user.userId);
        int done = app == null ? 0 : Integer.parseInt(app.get("step").getAsString());
        if (step > done + 1) throw new BackendServer.ApiError("请先完成上一步");
        return app == null ? new JsonObject() : app;
    }

    /** Keeps the application once a step's fields are saved. */
    private static void stepDone(Map<Integer, JsonObject> applications, BackendServer.Request req, JsonObject app, int step) {
        int done = app.has("step") ? Integer.parseInt(app.get("step").getAsString()) : 0;
        app.addProperty("step", String.valueOf(Math.max(done, step)));
        applications.put(req.user.userId, app);
    }

    /** Copies the fields into the application as text; required ones must not be empty. */
    private static void save(JsonObject app, BackendServer.Request req, String[] fields, boolean required) {
        if (required) {
            for (String f : fields) req.required(f, "请填写完整信息: " + f);
        }
        for (String f : fields) {
            String v = req.text(f);
            if (v != null) app.addProperty(f, v);
        }
    }

    /** The licence term (epoch stamps or dates as text) must end after it starts. */
    private static void checkTerm(BackendServer.Request req) {
        try {
            long start = Long.parseLong(req.required("licenceStart", "请选择营业期限开始时间"));
            long end = Long.parseLong(req.required("licenceEnd", "请选择营业期限结束时间"));
            if (end <= start) throw new BackendServer.ApiError("营业期限结束时间应晚于开始时间");
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("营业期限格式不正确");
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject category(JsonArray categories, String id) {
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parentId").getAsInt() == 0 && c.get("categoryId").getAsString().equals(id)) return c;
        }
        return null;
    }

    /** A shop as the other endpoints read it (StoreInfo fields), before review. */
    private static JsonObject newShop(Store store, Store.User user) {
        JsonObject shop = new JsonObject();
        shop.addProperty("status", "APPLYING");
        shop.addProperty("payStatus", 0);
        shop.addProperty("shopLogo", store.baseUrl() + "files/logo.png");
        shop.addProperty("shopDesc", "");
        shop.addProperty("shopStatement", "");
        shop.addProperty("linkPhone", user.phone);
        shop.addProperty("isCod", 0);
        shop.addProperty("payRatio", 0.0);
        for (String key : new String[]{"shopCredit", "shopServiceCredit", "shopDeliveryCredit", "shopDescriptionCredit"}) {
            shop.addProperty(key, 5);
        }
        for (String key : new String[]{"shopServiceCreditText", "shopDeliveryCreditText", "shopDescriptionCreditText"}) {
            shop.addProperty(key, "5.0");
        }
        for (String key : new String[]{"elecReceiptStatus", "ordinReceiptStatus", "taxReceiptStatus", "selfOperated", "goodsWarningCount"}) {
            shop.addProperty(key, 0);
        }
        shop.addProperty("shopQq", "");
        return shop;
    }

    /** Each town with the regions above it, province first. */
    private static List<List<JsonObject>> townPaths(JsonArray nodes, List<JsonObject> above, List<List<JsonObject>> out) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            List<JsonObject> path = new ArrayList<>(above);
            path.add(node);
            if (node.has("child")) townPaths(node.getAsJsonArray("child"), path, out);
            else if (node.has("lat")) out.add(path);
        }
        return out;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371;
    }

    /**
     * Alipay's app-pay order string (alipay.trade.app.pay), unsigned: the merchant's signing key
     * does not exist here, so Alipay would refuse it.
     */
    private static String alipayOrder(JsonObject payment, String tradeNo, String amount, String subject) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", tradeNo);
        biz.addProperty("total_amount", amount);
        biz.addProperty("subject", subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        biz.addProperty("timeout_express", "30m");
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", payment.get("alipayAppId").getAsString());
        params.put("biz_content", biz.toString());
        params.put("charset", "utf-8");
        params.put("format", "json");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", payment.get("notifyUrl").getAsString());
        params.put("sign_type", "RSA2");
        params.put("timestamp", LocalDateTime.now().format(Store.TIME));
        params.put("version", "1.0");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /**
     * WeChat Pay's app PayReq fields, signed (MD5) with the configured API key. The prepay id is
     * this stand-in's trade number: WeChat's order service is not reachable here.
     */
    private static JsonObject wechatOrder(JsonObject payment, String tradeNo, SecureRandom random) throws Exception {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", payment.get("wechatAppId").getAsString());
        params.put("noncestr", Long.toHexString(random.nextLong()));
        params.put("package", "Sign=WXPay");
        params.put("partnerid", payment.get("wechatMchId").getAsString());
        params.put("prepayid", tradeNo);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) sb.append(p.getKey()).append('=').append(p.getValue()).append('&');
        sb.append("key=").append(payment.get("wechatApiKey").getAsString());
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> p : params.entrySet()) {
            data.addProperty(p.getKey().equals("package") ? "packageX" : p.getKey(), p.getValue());
        }
        data.addProperty("sign", sign.toString());
        return data;
    }
}
