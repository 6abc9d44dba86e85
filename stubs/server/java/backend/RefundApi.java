/*
 * Stand-in for the shop backend (which cannot be had here): the after-sale (refund, return,
 * exchange) endpoints of the seller (api.md T9 list, T10 detail, T11-T14 the seller's decisions,
 * T16 tracking of returned goods), on the "refunds" section of the seed data. No money moves here:
 * a refund approved by the seller is only recorded as done.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class RefundApi {

    static void register(BackendServer server) {
        Store store = server.store();

        // T9: paged rows, newest first; the status filter comes in mixed case from the app.
        server.route("GET", "trade/seller/refund/list", req -> {
            MemberApi.ownShop(store, req);
            String sn = req.text("sn");
            String orderSn = req.text("orderSn");
            String refundType = req.text("refundType");
            String status = req.text("refundStatus");
            String refuseType = req.text("refuseType");
            String from = req.text("startDateTime");
            String to = req.text("endDateTime");
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonElement e : store.section("refunds")) {
                    JsonObject r = e.getAsJsonObject();
                    if (r.get("sellerId").getAsInt() != req.user.shopId) continue;
                    if (sn != null && !sn.equals(OrderApi.str(r, "sn"))) continue;
                    if (orderSn != null && !orderSn.equals(OrderApi.str(r, "orderSn"))) continue;
                    if (refundType != null && !refundType.equalsIgnoreCase(OrderApi.str(r, "refundType"))) continue;
                    if (status != null && !status.equalsIgnoreCase(OrderApi.str(r, "refundStatus"))) continue;
                    if (refuseType != null && !refuseType.equalsIgnoreCase(OrderApi.str(r, "refuseType"))) continue;
                    if (from != null && OrderApi.str(r, "create_time").compareTo(from) < 0) continue;
                    if (to != null && OrderApi.str(r, "create_time").compareTo(to) > 0) continue;
                    rows.add(r.deepCopy());
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> OrderApi.str(r, "create_time")).reversed());
            return BackendServer.page(rows, req);
        });

        // T10: the refund's fields at the top level of the reply.
        server.route("GET", "trade/seller/refund/get/{refundId}", req -> {
            MemberApi.ownShop(store, req);
            JsonObject reply = BackendServer.ok();
            synchronized (store) {
                JsonObject r = refund(store, req.user.shopId, "id", req.pathVar("refundId"));
                for (String key : r.keySet()) reply.add(key, r.get(key).deepCopy());
            }
            return reply;
        });

        // T11: money refunds. Refused, or approved: money only -> done; with goods -> the buyer sends them back.
        server.route("POST", "trade/seller/refund/auditsSendOrder", req -> {
            MemberApi.ownShop(store, req);
            boolean agree = agree(req);
            synchronized (store) {
                JsonObject r = applying(store, req);
                String type = OrderApi.str(r, "refuseType");
                if (!type.equals("RETURN_MONEY") && !type.equals("RETURN_MONEY_GOODS")) {
                    throw new BackendServer.ApiError("该申请不是退款申请");
                }
                r.addProperty("sellerRemark", remark(req));
                if (!agree) {
                    r.addProperty("refundStatus", "REFUSE");
                } else if (type.equals("RETURN_MONEY")) {
                    refunded(store, req, r);
                } else {
                    r.addProperty("refundStatus", "WAIT_FOR_SEND");
                }
            }
            return BackendServer.ok();
        });

        // T12: exchanges. Refused, or approved -> the buyer sends the goods back.
        server.route("POST", "trade/seller/refund/auditsExchangeOrder", req -> {
            MemberApi.ownShop(store, req);
            boolean agree = agree(req);
            synchronized (store) {
                JsonObject r = applying(store, req);
                if (!"EXCHANGE_GOODS".equals(OrderApi.str(r, "refuseType"))) throw new BackendServer.ApiError("该申请不是换货申请");
                r.addProperty("sellerRemark", remark(req));
                r.addProperty("refundStatus", agree ? "WAIT_FOR_SEND" : "REFUSE");
            }
            return BackendServer.ok();
        });

        // T13: the returned goods arrived -> the money is refunded.
        server.route("POST", "trade/seller/refund/auditsSendPassOrder", req -> {
            MemberApi.ownShop(store, req);
            if (!agree(req)) throw new BackendServer.ApiError("请确认收货");
            synchronized (store) {
                JsonObject r = receiving(store, req);
                if (!"RETURN_MONEY_GOODS".equals(OrderApi.str(r, "refuseType"))) throw new BackendServer.ApiError("该申请不是退货退款申请");
                if (req.text("remark") != null) r.addProperty("sellerRemark", remark(req));
                refunded(store, req, r);
            }
            return BackendServer.ok();
        });

        // T14: the goods to exchange arrived -> the seller sends the new ones.
        server.route("POST", "trade/seller/refund/sendExchangeOrder", req -> {
            MemberApi.ownShop(store, req);
            if (!agree(req)) throw new BackendServer.ApiError("请确认收货");
            synchronized (store) {
                JsonObject r = receiving(store, req);
                if (!"EXCHANGE_GOODS".equals(OrderApi.str(r, "refuseType"))) throw new BackendServer.ApiError("该申请不是换货申请");
                if (req.text("remark") != null) r.addProperty("sellerRemark", remark(req));
                r.addProperty("refundStatus", "EXCHANGE_SEND");
            }
            return BackendServer.ok();
        });

        // T16: tracking of goods sent back by the buyer or sent in exchange, by tracking number.
        server.route("GET", "trade/pc/refund/refunds/selectExpress", req -> {
            MemberApi.ownShop(store, req);
            String num = req.required("num", "快递单号不能为空");
            synchronized (store) {
                JsonObject info = LogisticsApi.tracking(store, num);
                if (info == null) throw new BackendServer.ApiError("未查询到物流信息");
                return BackendServer.okData(info);
            }
        });
    }

    /** The shop's stored refund whose key (id or sn) has that value. Hold the store's lock. */
    private static JsonObject refund(Store store, int shopId, String key, String value) {
        for (JsonElement e : store.section("refunds")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("sellerId").getAsInt() == shopId && OrderApi.str(r, key).equals(value)) return r;
        }
        throw new BackendServer.ApiError("售后单不存在");
    }

    private static JsonObject applying(Store store, BackendServer.Request req) {
        JsonObject r = refund(store, req.user.shopId, "sn", req.required("sn", "售后单号不能为空"));
        if (!"APPLY".equals(OrderApi.str(r, "refundStatus"))) throw new BackendServer.ApiError("该申请已审核");
        return r;
    }

    private static JsonObject receiving(Store store, BackendServer.Request req) {
        JsonObject r = refund(store, req.user.shopId, "sn", req.required("sn", "售后单号不能为空"));
        if (!"WAIT_FOR_RECEIVE".equals(OrderApi.str(r, "refundStatus"))) throw new BackendServer.ApiError("当前状态不能确认收货");
        return r;
    }

    private static boolean agree(BackendServer.Request req) {
        int agree = req.intParam("agree", -1);
        if (agree != 0 && agree != 1) throw new BackendServer.ApiError("审核结果不正确");
        return agree == 1;
    }

    private static String remark(BackendServer.Request req) {
        String v = req.param("remark");
        return v == null ? "" : v;
    }

    /**
     * Records the refund as done for refundPrice (at most the requested amount) and marks the order
     * 已退款 / 已退货.
     */
    private static void refunded(Store store, BackendServer.Request req, JsonObject r) {
        BigDecimal asked = OrderApi.money(r, "refundPrice");
        BigDecimal price;
        try {
            price = req.text("refundPrice") == null ? asked : new BigDecimal(req.text("refundPrice"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("退款金额格式不正确");
        }
        if (price.signum() < 0 || price.compareTo(asked) > 0) throw new BackendServer.ApiError("退款金额不能超过申请金额");
        r.addProperty("refundStatus", "COMPLETED");
        r.addProperty("actual_price", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.addProperty("refundTime", System.currentTimeMillis() / 1000);
        boolean goods = "RETURN_MONEY_GOODS".equals(OrderApi.str(r, "refuseType"));
        JsonObject order = OrderApi.liveOrder(store, req.user.shopId, OrderApi.str(r, "orderSn"));
        order.addProperty("orderStatus", goods ? "REFUNDEDGOODS" : "REFUNDED");
        order.addProperty("orderStatusText", goods ? "已退货" : "已退款");
    }
}
