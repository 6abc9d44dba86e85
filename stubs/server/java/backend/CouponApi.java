/*
 * Stand-in for the shop backend (which cannot be had here): the seller's coupons (api.md T20-T23),
 * kept in memory, seeded from the "coupons" section of backend/data.json. Times are Unix seconds.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the seller coupon list, save, update and remove routes from an in-memory list copied from
 * the store's coupons section at registration, so changes are never written back to the store.
 * Every route locks that list while reading or changing it. Update and remove only find coupons
 * whose sellerId equals the caller's shopId, and save numbers a new coupon one above the highest
 * couponId, starting at 1.
 */
class CouponApi {

    static void register(BackendServer server) {
        Store store = server.store();
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonElement e : store.section("coupons")) coupons.add(e.getAsJsonObject().deepCopy());

        // T20: the shop's coupons, newest first.
        server.route("GET", "trade/seller/coupon/list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            synchronized (coupons) {
                for (int i = coupons.size() - 1; i >= 0; i--) {
                    if (coupons.get(i).get("sellerId").getAsInt() == req.user.shopId) rows.add(coupons.get(i).deepCopy());
                }
            }
            return BackendServer.page(rows, req);
        });

        // T21: a new coupon of the token's shop.
        server.route("POST", "trade/seller/coupon/save", req -> {
            JsonObject shop = MemberApi.ownShop(store, req);
            JsonObject c = new JsonObject();
            fill(req, c, 0);
            c.addProperty("sellerId", req.user.shopId);
            c.addProperty("sellerName", shop.get("shopName").getAsString());
            c.addProperty("regionId", 0);
            c.addProperty("regionPath", "");
            c.addProperty("usedNum", 0);
            c.addProperty("receivedNum", 0);
            synchronized (coupons) {
                int id = 1;
                for (JsonObject o : coupons) id = Math.max(id, o.get("couponId").getAsInt() + 1);
                c.addProperty("couponId", id);
                coupons.add(c);
            }
            return BackendServer.ok("保存成功");
        });

        // T22: changes a coupon that has not started yet; received/used counts stay the server's.
        server.route("POST", "trade/seller/coupon/update", req -> {
            MemberApi.ownShop(store, req);
            synchronized (coupons) {
                JsonObject c = find(coupons, req, req.intParam("couponId", 0));
                if (c.get("startTime").getAsLong() <= System.currentTimeMillis() / 1000) {
                    throw new BackendServer.ApiError("优惠券已开始，不能修改");
                }
                fill(req, c, c.get("receivedNum").getAsInt());
            }
            return BackendServer.ok("修改成功");
        });

        // T23: removes one coupon (ids).
        server.route("POST", "trade/seller/coupon/remove", req -> {
            synchronized (coupons) {
                coupons.remove(find(coupons, req, req.intParam("ids", 0)));
            }
            return BackendServer.ok("删除成功");
        });
    }

    private static JsonObject find(List<JsonObject> coupons, BackendServer.Request req, int couponId) {
        for (JsonObject c : coupons) {
            if (c.get("couponId").getAsInt() == couponId && c.get("sellerId").getAsInt() == req.user.shopId) return c;
        }
        throw new BackendServer.ApiError("优惠券不存在");
    }

    /** Checks and copies title, amounts, counts and times (seconds) onto the coupon. */
    private static void fill(BackendServer.Request req, JsonObject c, int receivedNum) {
        String title = req.required("title", "请输入优惠券名称");
        BigDecimal price = amount(req, "couponPrice", "优惠券金额");
        BigDecimal threshold = amount(req, "couponThresholdPrice", "消费金额");
        if (price.signum() <= 0) throw new BackendServer.ApiError("优惠券金额必须大于0");
        if (threshold.signum() > 0 && price.compareTo(threshold) > 0) {
            throw new BackendServer.ApiError("优惠券金额不能大于消费金额");
        }
        int createNum = req.intParam("createNum", 0);
        int limitNum = req.intParam("limitNum", 0);
        if (createNum <= 0) throw new BackendServer.ApiError("发行量必须大于0");
        if (createNum < receivedNum) throw new BackendServer.ApiError("发行量不能少于已领取数量");
        if (limitNum <= 0 || limitNum > createNum) throw new BackendServer.ApiError("每人限领数量应在1到发行量之间");
        long start = seconds(req, "startTime");
        long end = seconds(req, "endTime");
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        if (start < today) throw new BackendServer.ApiError("开始时间不能早于当前时间");
        if (end < start) throw new BackendServer.ApiError("结束时间不能早于开始时间");
        c.addProperty("title", title);
        c.addProperty("couponPrice", price.stripTrailingZeros().toPlainString());
        c.addProperty("couponThresholdPrice", threshold.stripTrailingZeros().toPlainString());
        c.addProperty("createNum", createNum);
        c.addProperty("limitNum", limitNum);
        c.addProperty("startTime", start);
        c.addProperty("endTime", end);
    }

    private static long seconds(BackendServer.Request req, String name) {
        try {
            return Long.parseLong(req.required(name, "请选择优惠券生效和失效时间"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("时间格式不正确");
        }
    }

    private static BigDecimal amount(BackendServer.Request req, String name, String label) {
        String v = req.required(name, "请输入" + label);
        try {
            BigDecimal d = new BigDecimal(v);
            if (d.signum() < 0) throw new BackendServer.ApiError(label + "不能为负数");
            return d;
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(label + "格式不正确");
        }
    }
}
