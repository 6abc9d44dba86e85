/*
 * Stand-in for the shop backend (which cannot be had here): the trade/ order endpoints of the home
 * and order pages (api.md T1 today's order count, T2 today's turnover, T3 counts by status, T4 the
 * paged order list), all computed from the token shop's orders in the Store.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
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
