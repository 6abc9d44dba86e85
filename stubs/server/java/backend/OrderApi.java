/*
 * Stand-in for the shop backend (which cannot be had here): the trade/ order endpoints of the home
 * and order pages (api.md T1 today's order count, T2 today's turnover, T3 counts by status, T4 the
 * paged order list), all computed from the token shop's orders in the Store, and those of the order
 * detail screen (T5 consignee and remark, T6 price, T7 delivery, S16 tracking), which change the
 * stored orders.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class OrderApi {

    static void register(BackendServer server) {
        Store store = server.store();

        // T1: number of today's paid orders.
        server.route("GET", "trade/app/trade/order/orderCount", req -> {
            MemberApi.ownShop(store, req);
            return BackendServer.okData(new JsonPrimitive((double) paidToday(store, req).size()));
        });

        // T2: today's turnover = sum of payMoney of today's paid orders.
        server.route("GET", "trade/app/trade/order/moneyCountToDay", req -> {
            MemberApi.ownShop(store, req);
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject o : paidToday(store, req)) sum = sum.add(money(o, "payMoney"));
            return BackendServer.okData(new JsonPrimitive(sum.setScale(2, RoundingMode.HALF_UP).doubleValue()));
        });

        // T3: counts by order status, keys spelled like OrderCountResult's fields.
        server.route("GET", "trade/seller/order/getorder", req -> {
            MemberApi.ownShop(store, req);
            int paidOff = 0, shipped = 0, fresh = 0, afterService = 0, complete = 0, all = 0;
            for (JsonObject o : store.orders(req.user.shopId)) {
                all++;
                switch (str(o, "orderStatus")) {
                    case "PAID_OFF": paidOff++; break;
                    case "SHIPPED": shipped++; break;
                    case "CONFIRM": fresh++; break;
                    case "AFTER_SERVICE": afterService++; break;
                    case "COMPLETE": complete++; break;
                    default: break;
                }
            }
            JsonObject reply = BackendServer.ok();
            reply.addProperty("paidOFF", paidOff);
            reply.addProperty("shipped", shipped);
            reply.addProperty("NEW", fresh);
            reply.addProperty("afterSERVICE", afterService);
            reply.addProperty("alls", all);
            reply.addProperty("complete", String.valueOf(complete));
            return reply;
        });

        // T4: paged BillData rows, newest first, filtered by the optional parameters.
        server.route("GET", "trade/seller/order/list", req -> {
            MemberApi.ownShop(store, req);
            String status = req.text("orderStatus");
            String clerk = req.text("clerkName");
            String sn = req.text("sn");
            String member = req.text("memberName");
            String goodsName = req.text("name");
            String from = req.text("startDateTime");
            String to = req.text("endDateTime");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : store.orders(req.user.shopId)) {
                if (status != null && !status.equalsIgnoreCase(str(o, "orderStatus"))) continue;
                if (clerk != null && !clerk.equals(str(o, "clerkName"))) continue;
                if (sn != null && !sn.equals(str(o, "sn"))) continue;
                if (member != null && !str(o, "memberName").contains(member)) continue;
                if (goodsName != null && !hasGoods(o, goodsName)) continue;
                if (from != null && str(o, "createTime").compareTo(from) < 0) continue;
                if (to != null && str(o, "createTime").compareTo(to) > 0) continue;
                rows.add(o);
            }
            rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
            return BackendServer.page(rows, req);
        });

        // T5: consignee, phone, address and remark; the region only when the picker was used.
        server.route("POST", "trade/seller/order/updateOrderConsignee", req -> {
            MemberApi.ownShop(store, req);
            String name = req.required("shipName", "请输入收货人");
            String mobile = req.required("shipMobile", "请输入联系电话");
            synchronized (store) {
                JsonObject o = liveOrder(store, req.user.shopId, req.required("orderSn", "订单编号不能为空"));
                if (!consigneeEditable(o)) throw new BackendServer.ApiError("订单已发货，不能修改收货人信息");
                o.addProperty("shipName", name);
                o.addProperty("shipMobile", mobile);
                o.addProperty("shipAddr", req.param("shipAddr") == null ? "" : req.param("shipAddr"));
                o.addProperty("remark", req.param("remark") == null ? "" : req.param("remark"));
                if (req.text("province") != null) {
                    for (String level : new String[]{"Province", "City", "County", "Town"}) {
                        String key = level.toLowerCase();
                        o.addProperty("ship" + level, req.param(key) == null ? "" : req.param(key));
                        o.addProperty("ship" + level + "Id", req.intParam(key + "Id", 0));
                    }
                }
            }
            return BackendServer.ok();
        });

        // T6: the price of an order not paid yet.
        server.route("POST", "trade/seller/order/updateOrderPrice", req -> {
            MemberApi.ownShop(store, req);
            BigDecimal price;
            try {
                price = new BigDecimal(req.required("orderPrice", "请输入价格"));
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiError("价格格式不正确");
            }
            if (price.signum() < 0) throw new BackendServer.ApiError("价格不能小于0");
            synchronized (store) {
                JsonObject o = liveOrder(store, req.user.shopId, req.required("sn", "订单编号不能为空"));
                if (!"CONFIRM".equals(str(o, "orderStatus"))) throw new BackendServer.ApiError("只有待付款的订单可以修改价格");
                o.addProperty("orderAmount", price.setScale(2, RoundingMode.HALF_UP).doubleValue());
            }
            return BackendServer.ok();
        });

        // T7: ships a paid order with one of the logistics companies the shop switched on.
        server.route("GET", "trade/seller/order/delivery", req -> {
            MemberApi.ownShop(store, req);
            JsonObject company = LogisticsApi.openCompany(store, req.user.shopId, req.intParam("logiId", 0));
            String shipNo = req.text("shipNo");
            boolean needsNo = !LogisticsApi.withoutTrackingNumber(company);
            if (needsNo && shipNo == null) throw new BackendServer.ApiError("请输入快递单号");
            synchronized (store) {
                JsonObject o = liveOrder(store, req.user.shopId, req.required("orderSn", "订单编号不能为空"));
                String status = str(o, "orderStatus");
                if (!(status.equals("PAID_OFF") || status.equals("RECEIVED")) || !"SHIP_NO".equals(str(o, "shipStatus"))) {
                    throw new BackendServer.ApiError("订单当前状态不能发货");
                }
                String now = LocalDateTime.now().format(Store.TIME);
                o.addProperty("orderStatus", "SHIPPED");
                o.addProperty("orderStatusText", "已发货");
                o.addProperty("shipStatus", "SHIP_YES");
                o.addProperty("shipStatusText", "已发货");
                o.addProperty("logiId", company.get("id").getAsInt());
                o.addProperty("logiName", str(company, "name"));
                o.addProperty("shipNo", shipNo == null ? "" : shipNo);
                o.addProperty("shipTime", now);
                LogisticsApi.addTrace(store, trackingKey(o), str(company, "name"), now, "商家已发货（" + str(company, "name") + "）");
            }
            return BackendServer.ok();
        });

        // S16: the tracking of a shipped order (by its tracking number, or its sn when it has none).
        server.route("GET", "system/app/selectExpress/seller/{orderSn}", req -> {
            MemberApi.ownShop(store, req);
            synchronized (store) {
                JsonObject o = liveOrder(store, req.user.shopId, req.pathVar("orderSn"));
                if (!"SHIP_YES".equals(str(o, "shipStatus"))) throw new BackendServer.ApiError("订单尚未发货，暂无物流信息");
                JsonObject info = LogisticsApi.tracking(store, trackingKey(o));
                if (info == null) info = LogisticsApi.trackingOf(str(o, "logiName"), str(o, "shipNo"), new JsonArray());
                return BackendServer.okData(info);
            }
        });
    }

    /**
     * The stored order of the shop with that sn, to be changed in place. Store.orders() gives
     * copies; the "orders" section holds the very objects the Store lists. Hold the store's lock.
     */
    static JsonObject liveOrder(Store store, int shopId, String sn) {
        for (JsonElement e : store.section("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("sellerId").getAsInt() == shopId && sn.equals(str(o, "sn"))) return o;
        }
        throw new BackendServer.ApiError("订单不存在");
    }

    /** Unpaid orders, and paid ones not shipped yet, may get another consignee. */
    private static boolean consigneeEditable(JsonObject o) {
        String status = str(o, "orderStatus");
        return status.equals("CONFIRM")
                || (status.equals("PAID_OFF") || status.equals("RECEIVED")) && "SHIP_NO".equals(str(o, "shipStatus"));
    }

    /** A shipment is found by its tracking number; one without (local delivery) by the order sn. */
    private static String trackingKey(JsonObject o) {
        return str(o, "shipNo").isEmpty() ? str(o, "sn") : str(o, "shipNo");
    }

    /** The shop's orders created today whose payment went through and that were not cancelled. */
    private static List<JsonObject> paidToday(Store store, BackendServer.Request req) {
        String today = LocalDate.now().toString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : store.orders(req.user.shopId)) {
            String pay = str(o, "payStatus");
            if (!str(o, "createTime").startsWith(today) || "CANCELLED".equals(str(o, "orderStatus"))) continue;
            if (pay.equals("PAY_YES") || pay.equals("PAY_PARTIAL")) list.add(o);
        }
        return list;
    }

    private static boolean hasGoods(JsonObject order, String name) {
        if (!order.has("skuList")) return false;
        for (JsonElement sku : order.getAsJsonArray("skuList")) {
            if (str(sku.getAsJsonObject(), "name").contains(name)) return true;
        }
        return false;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static BigDecimal money(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }
}
