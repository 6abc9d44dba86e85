/*
 * Stand-in for the shop backend (which cannot be had here): the logistics company a shop ships
 * with (its list and switches are StoreManageApi's, M30-M33) and the tracking of shipments (kept in the "shipments" section: a tracking
 * number, the company and its traces; delivering an order adds to it). Used by the order detail
 * screen's shipping and tracking (T7, S16) and by the after-sale tracking (T16, RefundApi).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LogisticsApi {

    /** The shop's setting of a company, i.e. the company is switched on; null when off. */
    static JsonObject setting(Store store, int shopId, int logisticsId) {
        for (JsonElement e : store.section("logisticsSettings")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("shopId").getAsInt() == shopId && s.get("logisticsId").getAsInt() == logisticsId) return s;
        }
        return null;
    }

    /** The company, when the shop switched it on. */
    static JsonObject openCompany(Store store, int shopId, int logisticsId) {
        synchronized (store) {
            for (JsonElement e : store.section("logisticsCompanies")) {
                JsonObject company = e.getAsJsonObject();
                if (company.get("id").getAsInt() == logisticsId && setting(store, shopId, logisticsId) != null) {
                    return company.deepCopy();
                }
            }
        }
        throw new BackendServer.ApiError("请选择店铺已开通的物流公司");
    }

    /** Local delivery (codes zftms / zftcps, or "tms" in the name) has no tracking number. */
    static boolean withoutTrackingNumber(JsonObject company) {
        String code = OrderApi.str(company, "code");
        return code.equals("zftms") || code.equals("zftcps") || OrderApi.str(company, "name").toLowerCase().contains("tms");
    }

    /** ExpressDetailsResult.data of a stored shipment, or null. Hold the store's lock. */
    static JsonObject tracking(Store store, String num) {
        for (JsonElement e : store.section("shipments")) {
            JsonObject s = e.getAsJsonObject();
            if (num.equals(OrderApi.str(s, "num"))) {
                return trackingOf(OrderApi.str(s, "expressName"), num, s.getAsJsonArray("traces").deepCopy());
            }
        }
        return null;
    }

    static JsonObject trackingOf(String expressName, String expressCode, JsonArray traces) {
        JsonObject info = new JsonObject();
        info.addProperty("expressName", expressName);
        info.addProperty("expressCode", expressCode);
        info.add("Traces", traces);
        return info;
    }

    /** Adds a trace to the shipment with that number, starting the shipment when new. Hold the store's lock. */
    static void addTrace(Store store, String num, String expressName, String time, String station) {
        JsonObject shipment = null;
        for (JsonElement e : store.section("shipments")) {
            if (num.equals(OrderApi.str(e.getAsJsonObject(), "num"))) shipment = e.getAsJsonObject();
        }
        if (shipment == null) {
            shipment = new JsonObject();
            shipment.addProperty("num", num);
            shipment.addProperty("expressName", expressName);
            shipment.add("traces", new JsonArray());
            store.section("shipments").add(shipment);
        }
        JsonObject trace = new JsonObject();
        trace.addProperty("AcceptTime", time);
        trace.addProperty("AcceptStation", station);
        shipment.getAsJsonArray("traces").add(trace);
    }
}
