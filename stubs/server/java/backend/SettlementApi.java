/*
 * Stand-in for the shop backend (which cannot be had here): settlement bills (api.md T17-T19) and
 * the orders and refunds they cover (T8, T15). Bills live in the data.json section "settlements",
 * the refunds they can cover in "settlementRefunds" (RefundRow shape; each is also among the
 * after-sale "refunds" under the same sn, where a tap opens it), the platform's commission
 * rate and deposit deduction per shop in "settlementRules"; orders are the Store's orders. A bill's
 * settlementJson is computed from the orders and refunds it covers:
 * actualSettlementMoney = zong - takeApercentage - zongfrefund - zongfreight - tfreight - shopBond.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SettlementApi {

    /** 0 已出账 (billed), 1 已对账 (confirmed by the shop), -1 已结算 (paid out by the platform). */
    static final int BILLED = 0, CONFIRMED = 1;

    static void register(BackendServer server) {
        Store store = server.store();
        synchronized (store) {
            for (JsonElement e : store.section("settlements")) {
                JsonObject bill = e.getAsJsonObject();
                if (!bill.has("settlementJson")) bill.addProperty("settlementJson", breakdown(store, bill).toString());
            }
        }

        // T17: the shop's bills, newest first, by state, time range and sn.
        server.route("POST", "trade/admin/bill/listSettlement", req -> {
            MemberApi.ownShop(store, req);
            String state = req.text("settlementState");
            String from = req.text("beginTime");
            String to = req.text("endTime");
            String sn = req.text("settlementSn");
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonElement e : store.section("settlements")) {
                    JsonObject bill = e.getAsJsonObject();
                    String time = OrderApi.str(bill, "settlementTime");
                    if (StoreManageApi.id(bill, "shopId") != req.user.shopId) continue;
                    if (state != null && req.intParam("settlementState", 99) != StoreManageApi.id(bill, "settlementState")) continue;
                    if (from != null && time.compareTo(from) < 0) continue;
                    if (to != null && time.compareTo(to) > 0) continue;
                    if (sn != null && !OrderApi.str(bill, "settlementSn").contains(sn.trim())) continue;
                    rows.add(bill.deepCopy());
                }
            }
            rows.sort(Comparator.comparing((JsonObject b) -> OrderApi.str(b, "settlementTime"))
                    .thenComparingInt(b -> StoreManageApi.id(b, "id")).reversed());
            return BackendServer.page(rows, req);
        });

        // T18 "发起结算": a new bill over the shop's paid orders and completed refunds that no bill covers yet.
        server.route("GET", "trade/admin/bill/get/Settlement", req -> {
            int shopId = req.intParam("billId", -1);
            if (shopId != req.user.shopId) throw new BackendServer.ApiError("无权访问该店铺");
            synchronized (store) {
                Set<String> orderIds = new HashSet<>(), refundIds = new HashSet<>();
                for (JsonElement e : store.section("settlements")) {
                    JsonObject bill = e.getAsJsonObject();
                    orderIds.addAll(ids(OrderApi.str(bill, "orderIds")));
                    refundIds.addAll(ids(OrderApi.str(bill, "refundIds")));
                }
                StringBuilder newOrders = new StringBuilder(), newRefunds = new StringBuilder();
                for (JsonObject o : store.orders(shopId)) {
                    String id = OrderApi.str(o, "orderId");
                    if ("PAY_YES".equals(OrderApi.str(o, "payStatus")) && !"CANCELLED".equals(OrderApi.str(o, "orderStatus"))
                            && !orderIds.contains(id)) newOrders.append(id).append(',');
                }
                for (JsonObject r : refunds(store, shopId, null)) {
                    String id = OrderApi.str(r, "id");
                    if ("COMPLETED".equals(OrderApi.str(r, "refundStatus")) && !refundIds.contains(id)) newRefunds.append(id).append(',');
                }
                if (newOrders.length() == 0 && newRefunds.length() == 0) throw new BackendServer.ApiError("暂无可结算的订单");
                JsonArray bills = store.section("settlements");
                int id = StoreManageApi.nextId(bills, "id");
                JsonObject bill = new JsonObject();
                bill.addProperty("id", id);
                bill.addProperty("shopId", shopId);
                bill.addProperty("settlementSn", "JS" + LocalDate.now().toString().replace("-", "") + String.format("%04d", id));
                bill.addProperty("settlementState", BILLED);
                bill.addProperty("settlementTime", LocalDateTime.now().format(Store.TIME));
                bill.addProperty("orderIds", newOrders.toString());
                bill.addProperty("refundIds", newRefunds.toString());
                bill.addProperty("settlementJson", breakdown(store, bill).toString());
                bills.add(bill);
            }
            return BackendServer.ok("结算单已生成");
        });

        // T19: the shop confirms a billed settlement.
        server.route("GET", "trade/admin/bill/confirmSettlement", req -> {
            if (req.intParam("settlementState", -2) != CONFIRMED) throw new BackendServer.ApiError("结算状态错误");
            synchronized (store) {
                JsonObject bill = null;
                for (JsonElement e : store.section("settlements")) {
                    JsonObject b = e.getAsJsonObject();
                    if (StoreManageApi.id(b, "id") == req.intParam("id", -1) && StoreManageApi.id(b, "shopId") == req.user.shopId) bill = b;
                }
                if (bill == null) throw new BackendServer.ApiError("结算单不存在");
                if (StoreManageApi.id(bill, "settlementState") != BILLED) throw new BackendServer.ApiError("该结算单已对账");
                bill.addProperty("settlementState", CONFIRMED);
            }
            return BackendServer.ok("对账成功");
        });

        // T8: the orders named in "(5,8)".
        server.route("GET", "trade/seller/order/listSettlement", req -> {
            MemberApi.ownShop(store, req);
            Set<String> wanted = ids(req.text("orderIds"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : store.orders(req.user.shopId)) {
                if (wanted.contains(OrderApi.str(o, "orderId"))) rows.add(o);
            }
            return BackendServer.page(rows, req);
        });

        // T15: the refunds named in "(1,2)"; refundTime in epoch seconds.
        server.route("GET", "trade/seller/refund/listSettlement", req -> {
            MemberApi.ownShop(store, req);
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonObject r : refunds(store, req.user.shopId, ids(req.text("ids")))) {
                    JsonObject row = r.deepCopy();
                    String time = OrderApi.str(r, "refundTime");
                    row.addProperty("refundTime", time.isEmpty() ? 0
                            : LocalDateTime.parse(time, Store.TIME).atZone(ZoneId.systemDefault()).toEpochSecond());
                    rows.add(row);
                }
            }
            return BackendServer.page(rows, req);
        });
    }

    /** "(5,8)", "5,8," or "5,8" as a set of ids; null or blank gives none. */
    static Set<String> ids(String list) {
        Set<String> set = new HashSet<>();
        if (list == null) return set;
        for (String s : list.replace("(", "").replace(")", "").split(",")) {
            if (!s.trim().isEmpty()) set.add(s.trim());
        }
        return set;
    }

    private static List<JsonObject> refunds(Store store, int shopId, Set<String> only) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.section("settlementRefunds")) {
            JsonObject r = e.getAsJsonObject();
            if (StoreManageApi.id(r, "sellerId") != shopId) continue;
            if (only == null || only.contains(OrderApi.str(r, "id"))) list.add(r);
        }
        return list;
    }

    /** The settlementJson of a bill, from the orders and refunds it covers and the shop's rule. */
    static JsonObject breakdown(Store store, JsonObject bill) {
        int shopId = StoreManageApi.id(bill, "shopId");
        Set<String> orderIds = ids(OrderApi.str(bill, "orderIds"));
        BigDecimal rate = BigDecimal.ZERO, bond = BigDecimal.ZERO;
        for (JsonElement e : store.section("settlementRules")) {
            JsonObject rule = e.getAsJsonObject();
            if (StoreManageApi.id(rule, "shopId") != shopId) continue;
            rate = OrderApi.money(rule, "commissionRate");
            bond = OrderApi.money(rule, "bondDeduction");
        }
        BigDecimal zong = BigDecimal.ZERO, freight = BigDecimal.ZERO, refund = BigDecimal.ZERO, refundFreight = BigDecimal.ZERO;
        for (JsonObject o : store.orders(shopId)) {
            if (!orderIds.contains(OrderApi.str(o, "orderId"))) continue;
            zong = zong.add(OrderApi.money(o, "payMoney"));
            freight = freight.add(OrderApi.money(o, "shippingAmount"));
        }
        for (JsonObject r : refunds(store, shopId, ids(OrderApi.str(bill, "refundIds")))) {
            refund = refund.add(OrderApi.money(r, "refundPrice"));
            refundFreight = refundFreight.add(OrderApi.money(r, "sendMoney"));
        }
        BigDecimal take = zong.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        BigDecimal actual = zong.subtract(take).subtract(refund).subtract(freight).subtract(refundFreight).subtract(bond);
        JsonObject json = new JsonObject();
        json.addProperty("zong", zong.setScale(2, RoundingMode.HALF_UP).doubleValue());
        json.addProperty("takeApercentage", take.doubleValue());
        json.addProperty("zongfrefund", refund.setScale(2, RoundingMode.HALF_UP).doubleValue());
        json.addProperty("zongfreight", freight.setScale(2, RoundingMode.HALF_UP).doubleValue());
        json.addProperty("tfreight", refundFreight.setScale(2, RoundingMode.HALF_UP).doubleValue());
        json.addProperty("shopBond", bond.setScale(2, RoundingMode.HALF_UP).doubleValue());
        json.addProperty("actualSettlementMoney", actual.setScale(2, RoundingMode.HALF_UP).doubleValue());
        json.addProperty("settlementMoney", actual.setScale(2, RoundingMode.HALF_UP).doubleValue());
        return json;
    }
}
