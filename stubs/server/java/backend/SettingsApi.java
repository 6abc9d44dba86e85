/*
 * Stand-in for the shop backend (which cannot be had here): the settings endpoints (api.md M10-M12,
 * M14-M16, M18-M25, M37, M38, S4-S7) - shop logo and statement, business status, daily hours
 * and weekly strategies, message-voice settings, third-party account bindings, withdrawal
 * accounts and the logged-in password change. Seeded from the data.json sections "business",
 * "weekStrategies" and "connects"; every change stays in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

class SettingsApi {

    /** Purposes of SMS codes: S5 action 3 (password change), S2 action 5 (withdrawal binding). */
    static final String CODE_PASSWORD = "3";
    static final String CODE_WITHDRAW = "5";
    /** Weekday characters as the app writes them (周一 … 周六, 周天), Monday first. */
    static final String WEEKDAYS = "一二三四五六天";

    static void register(BackendServer server) {
        Store store = server.store();
        JsonArray business = store.section("business");
        JsonArray weeks = store.section("weekStrategies");
        JsonArray connects = store.section("connects");
        // userId -> time (ms) until which a checked S6 code allows S7.
        Map<Integer, Long> passwordChecked = new HashMap<>();

        // M15: the shop statement; " " (the app's empty text) clears it.
        server.route("POST", "member/seller/esshop/updateStatement", req -> {
            JsonObject shop = MemberApi.ownShop(store, req);
            String text = req.param("shopStatement");
            if (text == null) throw new BackendServer.ApiError("缺少店铺公告");
            synchronized (store) {
                shop.addProperty("shopStatement", text.trim());
            }
            return BackendServer.ok("保存成功");
        });

        // M16: a new shop logo (an uploaded file's URL).
        server.route("POST", "member/app/detail/update", req -> {
            JsonObject shop = MemberApi.ownShop(store, req);
            String logo = req.required("shopLogo", "请上传店铺logo");
            if (!logo.startsWith("http://") && !logo.startsWith("https://")) {
                throw new BackendServer.ApiError("店铺logo地址错误");
            }
            synchronized (store) {
                shop.addProperty("shopLogo", logo);
            }
            return BackendServer.ok("修改成功");
        });

        // M18: the voice settings, kept as the JSON string M17 hands back.
        server.route("POST", "member/app/esshop/updateVoice", req -> {
            JsonObject shop = MemberApi.ownShop(store, req);
            String voice = req.required("voice", "缺少提醒设置");
            try {
                if (!JsonParser.parseString(voice).isJsonObject()) throw new IllegalStateException();
            } catch (RuntimeException e) {
                throw new BackendServer.ApiError("提醒设置格式错误");
            }
            synchronized (store) {
                shop.addProperty("voice", voice);
            }
            return BackendServer.ok("保存成功");
        });

        // M14: the manual switch, the strategy switch and whether the shop is open now (1) or not (2).
        server.route("GET", "member/seller/esshop/selectShopBusinessStatus", req -> {
            MemberApi.ownShop(store, req);
            JsonObject data = new JsonObject();
            synchronized (store) {
                JsonObject b = businessOf(business, req.user.shopId);
                int switchButton = b.get("switchButton").getAsInt();
                int strategySwitch = b.get("strategySwitch").getAsInt();
                data.addProperty("switchButton", switchButton);
                data.addProperty("strategySwitch", strategySwitch);
                data.addProperty("businessStatus",
                        switchButton == 1 && openNow(b, weeks, req.user.shopId, strategySwitch == 1) ? 1 : 2);
            }
            return BackendServer.okData(data);
        });

        // M19: switchButton (open / close the shop) or strategySwitch (week strategies on / off).
        server.route("POST", "member/seller/business/updateShopSwitchAndStrategy", req -> {
            MemberApi.ownShop(store, req);
            int switchButton = req.intParam("switchButton", -1);
            int strategySwitch = req.intParam("strategySwitch", -1);
            if (switchButton < 0 && strategySwitch < 0) throw new BackendServer.ApiError("缺少开关参数");
            if (switchButton > 1 || strategySwitch > 1) throw new BackendServer.ApiError("开关参数错误");
            synchronized (store) {
                JsonObject b = businessOf(business, req.user.shopId);
                if (switchButton >= 0) b.addProperty("switchButton", switchButton);
                if (strategySwitch >= 0) b.addProperty("strategySwitch", strategySwitch);
            }
            return BackendServer.ok();
        });

        // M20: the daily ranges as a JSON string in data[0].businessTime.
        server.route("GET", "member/seller/business/selectWeekTimeList", req -> {
            MemberApi.ownShop(store, req);
            JsonArray data = new JsonArray();
            synchronized (store) {
                JsonObject b = businessOf(business, req.user.shopId);
                JsonObject row = new JsonObject();
                row.addProperty("businessId", b.get("businessId").getAsString());
                row.addProperty("sellerId", String.valueOf(req.user.shopId));
                row.addProperty("businessTime", b.get("businessTime").getAsString());
                data.add(row);
            }
            return BackendServer.okData(data);
        });

        // M21: replaces the whole daily list.
        server.route("POST", "member/seller/business/saves", req -> {
            MemberApi.ownShop(store, req);
            JsonObject item = single(req);
            checkSeller(req, item);
            String time = checkedRanges(item, "businessTime");
            synchronized (store) {
                businessOf(business, req.user.shopId).addProperty("businessTime", time);
            }
            return BackendServer.ok("保存成功");
        });

        // M22: the shop's weekly strategies.
        server.route("GET", "member/seller/week/selectWeekTimeList", req -> {
            MemberApi.ownShop(store, req);
            JsonArray data = new JsonArray();
            synchronized (store) {
                for (JsonElement e : weeks) {
                    JsonObject w = e.getAsJsonObject();
                    if (w.get("sellerId").getAsInt() != req.user.shopId) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("weekId", w.get("weekId").getAsString());
                    row.addProperty("sellerId", w.get("sellerId").getAsString());
                    row.addProperty("week", w.get("week").getAsString());
                    row.addProperty("weekTime", w.get("weekTime").getAsString());
                    data.add(row);
                }
            }
            return BackendServer.okData(data);
        });

        // M23: a new strategy; its days must not be used by another one.
        server.route("POST", "member/seller/week/saves", req -> {
            MemberApi.ownShop(store, req);
            JsonObject item = single(req);
            checkSeller(req, item);
            String days = checkedDays(item);
            String time = checkedRanges(item, "weekTime");
            synchronized (store) {
                checkFreeDays(weeks, req.user.shopId, days, -1);
                int id = 0;
                for (JsonElement e : weeks) id = Math.max(id, e.getAsJsonObject().get("weekId").getAsInt());
                JsonObject w = new JsonObject();
                w.addProperty("weekId", id + 1);
                w.addProperty("sellerId", req.user.shopId);
                w.addProperty("week", days);
                w.addProperty("weekTime", time);
                weeks.add(w);
            }
            return BackendServer.ok("添加成功");
        });

        // M24: edits one strategy of the shop.
        server.route("POST", "member/seller/week/update", req -> {
            MemberApi.ownShop(store, req);
            JsonObject item = req.jsonObject();
            int weekId = req.intParam("weekId", -1);
            String days = checkedDays(item);
            String time = checkedRanges(item, "weekTime");
            synchronized (store) {
                JsonObject w = weekOf(weeks, req.user.shopId, weekId);
                checkFreeDays(weeks, req.user.shopId, days, weekId);
                w.addProperty("week", days);
                w.addProperty("weekTime", time);
            }
            return BackendServer.ok("修改成功");
        });

        // M25: deletes one strategy of the shop.
        server.route("POST", "member/seller/week/delWeekTimeInfoById", req -> {
            MemberApi.ownShop(store, req);
            int weekId = req.intParam("weekId", -1);
            synchronized (store) {
                weeks.remove(weekOf(weeks, req.user.shopId, weekId));
            }
            return BackendServer.ok("删除成功");
        });

        // M10: the user's WeChat and Alipay bindings.
        server.route("GET", "member/pc/connect/bangdingchaxun", req -> {
            JsonArray data = new JsonArray();
            synchronized (store) {
                for (String type : new String[]{"wechat", "ali"}) {
                    JsonObject c = connectOf(connects, req.user.userId, type);
                    JsonObject row = new JsonObject();
                    if (c != null) row.addProperty("id", c.get("id").getAsString());
                    row.addProperty("type", type);
                    row.addProperty("zhuangtai", c != null);
                    data.add(row);
                }
            }
            return BackendServer.okData(data);
        });

        // M11: binds a WeChat unionid / Alipay user id to the user.
        server.route("POST", "member/pc/connect/save", req -> {
            String openid = req.required("openid", "缺少授权账号");
            String type = req.required("type", "缺少绑定类型");
            if (!type.equals("wechat") && !type.equals("ali")) throw new BackendServer.ApiError("绑定类型错误");
            String name = type.equals("ali") ? "支付宝" : "微信";
            synchronized (store) {
                if (connectOf(connects, req.user.userId, type) != null) {
                    throw new BackendServer.ApiError("已绑定" + name + "账号，请先解除绑定");
                }
                store.bindThird(req.user, type, openid);
            }
            return BackendServer.ok("绑定成功");
        });

        // M12: removes one of the user's bindings.
        server.route("GET", "member/pc/connect/remove", req -> {
            int id = req.intParam("id", -1);
            synchronized (store) {
                for (JsonElement e : connects) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("id").getAsInt() == id && c.get("userId").getAsInt() == req.user.userId) {
                        connects.remove(e);
                        return BackendServer.ok("解除绑定成功");
                    }
                }
            }
            throw new BackendServer.ApiError("绑定不存在");
        });

        // M37: the Alipay withdrawal account, after the S2 (action 5) code sent to the shop's phone.
        server.route("POST", "member/withDrawBinding/ali", req -> bindAliWithdraw(store, req));

        // M38: removes the Alipay withdrawal account.
        server.route("POST", "member/withDrawBinding/unbundling", req -> {
            JsonObject shop = MemberApi.ownShop(store, req);
            synchronized (store) {
                if (!shop.has("aliPayMsg")) throw new BackendServer.ApiError("尚未绑定支付宝提现账号");
                shop.remove("aliPayMsg");
            }
            return BackendServer.ok("解绑成功");
        });

        // S4: the logged-in user's phone.
        server.route("GET", "system/app/user/getmyphone", req ->
                BackendServer.okData(new JsonPrimitive(req.user.phone)));

        // S5: a password-change code to the logged-in user's phone (told in the reply, no SMS here).
        server.route("GET", "system/app/user/getsmg", req -> {
            if (!CODE_PASSWORD.equals(req.text("action"))) throw new BackendServer.ApiError("action参数错误");
            String code = store.issueCode(req.user.phone, CODE_PASSWORD);
            return BackendServer.okData(new JsonPrimitive(SystemApi.codeText(code)));
        });

        // S6: checks the S5 code; S7 is then allowed while the code would still be valid.
        server.route("GET", "system/app/user/getcheck", req -> {
            String code = req.required("code", "请输入验证码");
            store.checkCode(req.user.phone, code, CODE_PASSWORD);
            synchronized (passwordChecked) {
                passwordChecked.put(req.user.userId, System.currentTimeMillis() + Store.CODE_LIFETIME_MS);
            }
            return BackendServer.ok("验证成功");
        });

        // S7: the new md5 password, only after S6.
        server.route("POST", "system/app/user/resetmyPwd", req -> {
            String password = req.required("password", "请输入新密码");
            if (!password.matches("[0-9a-fA-F]{32}")) throw new BackendServer.ApiError("密码格式错误");
            synchronized (passwordChecked) {
                Long until = passwordChecked.remove(req.user.userId);
                if (until == null || until < System.currentTimeMillis()) {
                    throw new BackendServer.ApiError("请先验证短信验证码");
                }
            }
            synchronized (store) {
                req.user.passwordMd5 = password.toLowerCase();
            }
            return BackendServer.ok("修改成功");
        });
    }

    /** M37: stores {"userName","account"} as the shop's aliPayMsg string. */
    private static JsonObject bindAliWithdraw(Store store, BackendServer.Request req) {
        JsonObject shop = MemberApi.ownShop(store, req);
        String userName = req.required("userName", "请输入真实姓名");
        String account = req.required("account", "请输入账号");
        String phone = req.required("phoneNum", "缺少手机号");
        String code = req.required("code", "请输入短信验证码");
        if (!phone.equals(shop.get("linkPhone").getAsString())) throw new BackendServer.ApiError("手机号与店铺联系电话不符");
        store.checkCode(phone, code, CODE_WITHDRAW);
        JsonObject msg = new JsonObject();
        msg.addProperty("userName", userName);
        msg.addProperty("account", account);
        synchronized (store) {
            shop.addProperty("aliPayMsg", msg.toString());
        }
        return BackendServer.ok("绑定成功");
    }

    /** The shop's business record; created (open, strategies off, no ranges) when missing. */
    private static JsonObject businessOf(JsonArray business, int shopId) {
        int id = 0;
        for (JsonElement e : business) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("sellerId").getAsInt() == shopId) return b;
            id = Math.max(id, b.get("businessId").getAsInt());
        }
        JsonObject b = new JsonObject();
        b.addProperty("businessId", id + 1);
        b.addProperty("sellerId", shopId);
        b.addProperty("switchButton", 1);
        b.addProperty("strategySwitch", 0);
        b.addProperty("businessTime", "[]");
        business.add(b);
        return b;
    }

    private static JsonObject weekOf(JsonArray weeks, int shopId, int weekId) {
        for (JsonElement e : weeks) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("weekId").getAsInt() == weekId && w.get("sellerId").getAsInt() == shopId) return w;
        }
        throw new BackendServer.ApiError("周策略不存在");
    }

    private static JsonObject connectOf(JsonArray connects, int userId, String type) {
        for (JsonElement e : connects) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsInt() == userId && c.get("type").getAsString().equals(type)) return c;
        }
        return null;
    }

    /**
     * Open now: the ranges of today's week strategy when strategies are on and one covers today,
     * else the daily ranges. A shop without any range is open whenever it is switched on.
     */
    private static boolean openNow(JsonObject b, JsonArray weeks, int shopId, boolean strategies) {
        LocalDateTime now = LocalDateTime.now();
        String ranges = b.get("businessTime").getAsString();
        if (strategies) {
            char today = WEEKDAYS.charAt(now.getDayOfWeek().getValue() - 1);
            for (JsonElement e : weeks) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("sellerId").getAsInt() == shopId && w.get("week").getAsString().indexOf(today) >= 0) {
                    ranges = w.get("weekTime").getAsString();
                }
            }
        }
        JsonArray list = JsonParser.parseString(ranges).getAsJsonArray();
        if (list.size() == 0) return true;
        int minute = now.getHour() * 60 + now.getMinute();
        for (JsonElement e : list) {
            int start = minutes(e.getAsJsonObject().get("startTime").getAsString());
            int end = minutes(e.getAsJsonObject().get("endTime").getAsString());
            // end <= start: the range runs past midnight.
            boolean in = end > start ? minute >= start && minute <= end : minute >= start || minute <= end;
            if (in) return true;
        }
        return false;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** The only element of a JSON array body (M21, M23). */
    private static JsonObject single(BackendServer.Request req) {
        if (req.json == null || !req.json.isJsonArray() || req.json.getAsJsonArray().size() != 1
                || !req.json.getAsJsonArray().get(0).isJsonObject()) {
            throw new BackendServer.ApiError("请求体应为含一个对象的JSON数组");
        }
        return req.json.getAsJsonArray().get(0).getAsJsonObject();
    }

    private static void checkSeller(BackendServer.Request req, JsonObject item) {
        JsonElement seller = item.get("sellerId");
        if (seller == null || seller.isJsonNull()) throw new BackendServer.ApiError("缺少sellerId");
        try {
            if (Integer.parseInt(seller.getAsString()) == req.user.shopId) return;
        } catch (NumberFormatException ignored) {
        }
        throw new BackendServer.ApiError("无权访问该店铺");
    }

    /** The field as a JSON array string of {"startTime","endTime"} (HH:mm, 1 to 6 ranges), re-serialized. */
    private static String checkedRanges(JsonObject item, String field) {
        JsonElement value = item.get(field);
        JsonArray out = new JsonArray();
        try {
            JsonArray list = JsonParser.parseString(value.getAsString()).getAsJsonArray();
            for (JsonElement e : list) {
                String start = e.getAsJsonObject().get("startTime").getAsString();
                String end = e.getAsJsonObject().get("endTime").getAsString();
                if (!start.matches("([01]\\d|2[0-3]):[0-5]\\d") || !end.matches("([01]\\d|2[0-3]):[0-5]\\d")
                        || start.equals(end)) {
                    throw new IllegalStateException();
                }
                JsonObject range = new JsonObject();
                range.addProperty("startTime", start);
                range.addProperty("endTime", end);
                out.add(range);
            }
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError("营业时间格式错误");
        }
        if (out.size() == 0) throw new BackendServer.ApiError("至少存在一组营业时间");
        if (out.size() > 6) throw new BackendServer.ApiError("营业时间最多6组");
        return out.toString();
    }

    /** The "week" field: one or more of 周一 … 周六, 周天, each followed by a comma. */
    private static String checkedDays(JsonObject item) {
        JsonElement value = item.get("week");
        String days = value == null || value.isJsonNull() ? "" : value.getAsString();
        if (!days.matches("(周[" + WEEKDAYS + "],)+")) throw new BackendServer.ApiError("至少选择一个营业周期");
        return days;
    }

    /** Refuses days already used by another strategy of the shop (exceptWeekId = the one edited). */
    private static void checkFreeDays(JsonArray weeks, int shopId, String days, int exceptWeekId) {
        for (JsonElement e : weeks) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("sellerId").getAsInt() != shopId || w.get("weekId").getAsInt() == exceptWeekId) continue;
            for (char c : WEEKDAYS.toCharArray()) {
                if (days.indexOf(c) >= 0 && w.get("week").getAsString().indexOf(c) >= 0) {
                    throw new BackendServer.ApiError("周" + c + "已设置在其他周策略中");
                }
            }
        }
    }
}
