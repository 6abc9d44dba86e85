/*
 * Stand-in for the shop backend (which cannot be had here): the token shop's groups (api.md
 * M26-M29), freight templates (M34-M36) and logistics-company settings (M30-M33), kept in the
 * data.json sections "shopCats", "freightTemplates", "logisticsCompanies" and "logisticsSettings".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class StoreManageApi {

    static void register(BackendServer server) {
        Store store = server.store();

        // ---- shop groups: two levels, top-level rows carry their sub-groups in "children" ----

        // M26
        server.route("GET", "member/seller/cat/list", req -> {
            MemberApi.ownShop(store, req);
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonObject cat : cats(store, req.user.shopId, 0)) {
                    JsonObject row = cat.deepCopy();
                    JsonArray children = new JsonArray();
                    for (JsonObject child : cats(store, req.user.shopId, id(cat, "shopCatId"))) {
                        JsonObject c = child.deepCopy();
                        c.add("children", new JsonArray());
                        children.add(c);
                    }
                    row.add("children", children);
                    rows.add(row);
                }
            }
            return BackendServer.page(rows, req);
        });

        // M27
        server.route("POST", "member/seller/cat/save", req -> {
            MemberApi.ownShop(store, req);
            synchronized (store) {
                JsonObject cat = new JsonObject();
                cat.addProperty("shopCatId", nextId(store.section("shopCats"), "shopCatId"));
                cat.addProperty("shopId", req.user.shopId);
                fillCat(store, req, cat);
                store.section("shopCats").add(cat);
            }
            return BackendServer.ok("添加成功");
        });

        // M28
        server.route("POST", "member/seller/cat/update", req -> {
            MemberApi.ownShop(store, req);
            synchronized (store) {
                JsonObject cat = ownCat(store, req);
                fillCat(store, req, cat);
            }
            return BackendServer.ok("修改成功");
        });

        // M29: a group that still has sub-groups stays.
        server.route("POST", "member/seller/cat/delete", req -> {
            synchronized (store) {
                JsonObject cat = ownCat(store, req);
                if (!cats(store, req.user.shopId, id(cat, "shopCatId")).isEmpty()) {
                    throw new BackendServer.ApiError("该分组含有下级分组，不能删除");
                }
                store.section("shopCats").remove(cat);
            }
            return BackendServer.ok("删除成功");
        });

        // ---- freight templates ----

        // M34: the shop's templates (id and name are what the goods editor reads).
        server.route("GET", "member/seller/template/list", req -> {
            MemberApi.ownShop(store, req);
            return BackendServer.page(templates(store, req.user.shopId), req);
        });

        // M35: the same, paged, with their area rows.
        server.route("GET", "member/seller/template/allList2", req -> {
            MemberApi.ownShop(store, req);
            return BackendServer.page(templates(store, req.user.shopId), req);
        });

        // M36: the whole template as edited replaces the stored one.
        server.route("POST", "member/seller/template/allUpdate", req -> {
            JsonObject body = req.jsonObject();
            synchronized (store) {
                JsonObject stored = null;
                for (JsonElement e : store.section("freightTemplates")) {
                    JsonObject t = e.getAsJsonObject();
                    if (id(t, "id") == req.intParam("id", -1) && id(t, "sellerId") == req.user.shopId) stored = t;
                }
                if (stored == null) throw new BackendServer.ApiError("运费模版不存在");
                String name = req.required("name", "请输入模版名称");
                int type = req.intParam("type", 0);
                if (type != 1 && type != 2) throw new BackendServer.ApiError("计费方式错误");
                if (!body.has("item") || !body.get("item").isJsonArray() || body.getAsJsonArray("item").size() == 0) {
                    throw new BackendServer.ApiError("请添加配送区域");
                }
                int nextItemId = 1;
                for (JsonElement e : store.section("freightTemplates")) {
                    nextItemId = Math.max(nextItemId, nextId(e.getAsJsonObject().getAsJsonArray("item"), "id"));
                }
                JsonArray items = new JsonArray();
                for (JsonElement e : body.getAsJsonArray("item")) {
                    JsonObject in = e.getAsJsonObject();
                    String area = OrderApi.str(in, "area");
                    if (area.isEmpty() || !JsonParser.parseString(area).isJsonObject()
                            || JsonParser.parseString(area).getAsJsonObject().size() == 0) {
                        throw new BackendServer.ApiError("请选择配送区域");
                    }
                    JsonObject item = new JsonObject();
                    int itemId = in.has("id") ? in.get("id").getAsInt() : 0;
                    item.addProperty("id", itemId > 0 ? itemId : nextItemId++);
                    item.addProperty("templateId", id(stored, "id"));
                    for (String key : new String[]{"firstCompany", "firstPrice", "continuedCompany", "continuedPrice"}) {
                        double v = in.has(key) ? in.get(key).getAsDouble() : -1;
                        if (v < 0) throw new BackendServer.ApiError("运费信息不完整");
                        item.addProperty(key, v);
                    }
                    item.addProperty("areaId", "");
                    item.addProperty("area", area);
                    items.add(item);
                }
                stored.addProperty("name", name);
                stored.addProperty("type", type);
                stored.add("item", items);
            }
            return BackendServer.ok("修改成功");
        });

        // ---- logistics companies ----

        // M30: every company, with this shop's switch state, auto-send flag and e-waybill config.
        server.route("GET", "member/seller/logsetting/list", req -> {
            MemberApi.ownShop(store, req);
            JsonArray data = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.section("logisticsCompanies")) {
                    JsonObject company = e.getAsJsonObject().deepCopy();
                    JsonObject setting = setting(store, req.user.shopId, id(company, "id"));
                    company.addProperty("sellerIsOpen", setting != null);
                    company.addProperty("sendGoods", setting == null ? 0 : id(setting, "sendGoods"));
                    company.add("config", setting == null ? JsonNull.INSTANCE : setting.get("config"));
                    data.add(company);
                }
            }
            return BackendServer.okData(data);
        });

        // M31: switch a company on.
        server.route("POST", "member/seller/logsetting/save", req -> {
            MemberApi.ownShop(store, req);
            synchronized (store) {
                int logisticsId = company(store, req).get("id").getAsInt();
                if (setting(store, req.user.shopId, logisticsId) != null) throw new BackendServer.ApiError("该物流公司已开启");
                JsonObject setting = new JsonObject();
                setting.addProperty("shopId", req.user.shopId);
                setting.addProperty("logisticsId", logisticsId);
                setting.addProperty("sendGoods", 0);
                setting.add("config", JsonNull.INSTANCE);
                store.section("logisticsSettings").add(setting);
            }
            return BackendServer.ok("开启成功");
        });

        // M33: switch a company off (its settings go with it).
        server.route("POST", "member/seller/logsetting/removeOne", req -> {
            MemberApi.ownShop(store, req);
            synchronized (store) {
                JsonObject setting = setting(store, req.user.shopId, company(store, req).get("id").getAsInt());
                if (setting == null) throw new BackendServer.ApiError("该物流公司未开启");
                store.section("logisticsSettings").remove(setting);
            }
            return BackendServer.ok("关闭成功");
        });

        // M32: auto-send flag ("zftcps" only) or the e-waybill config (a JSON string).
        server.route("POST", "member/seller/logsetting/update", req -> {
            MemberApi.ownShop(store, req);
            synchronized (store) {
                JsonObject company = company(store, req);
                JsonObject setting = setting(store, req.user.shopId, id(company, "id"));
                if (setting == null) throw new BackendServer.ApiError("请先开启该物流公司");
                if (req.text("sendGoods") != null) {
                    if (!"zftcps".equals(OrderApi.str(company, "code"))) throw new BackendServer.ApiError("该物流公司不支持自动发货");
                    setting.addProperty("sendGoods", req.intParam("sendGoods", 0) == 1 ? 1 : 0);
                }
                String config = req.text("config");
                if (config != null) {
                    if (!JsonParser.parseString(config).isJsonObject()) throw new BackendServer.ApiError("电子面单配置格式错误");
                    setting.addProperty("config", config);
                }
            }
            return BackendServer.ok("修改成功");
        });
    }

    static int id(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
    }

    static int nextId(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement e : rows) max = Math.max(max, id(e.getAsJsonObject(), key));
        return max + 1;
    }

    /** The shop's groups under parent pid (0 = top level), by sort then id. */
    private static List<JsonObject> cats(Store store, int shopId, int pid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.section("shopCats")) {
            JsonObject c = e.getAsJsonObject();
            if (id(c, "shopId") == shopId && id(c, "shopCatPid") == pid) list.add(c);
        }
        list.sort(Comparator.comparingInt((JsonObject c) -> id(c, "sort")).thenComparingInt(c -> id(c, "shopCatId")));
        return list;
    }

    private static JsonObject ownCat(Store store, BackendServer.Request req) {
        int catId = req.intParam("shopCatId", -1);
        for (JsonElement e : store.section("shopCats")) {
            JsonObject c = e.getAsJsonObject();
            if (id(c, "shopCatId") == catId && id(c, "shopId") == req.user.shopId) return c;
        }
        throw new BackendServer.ApiError("分组不存在");
    }

    /** Name, sort, shown flag and parent from the request; the parent must be a top-level group. */
    private static void fillCat(Store store, BackendServer.Request req, JsonObject cat) {
        String name = req.required("shopCatName", "请输入分组名称");
        int pid = Math.max(0, req.intParam("shopCatPid", 0));
        int catId = id(cat, "shopCatId");
        if (pid > 0) {
            JsonObject parent = null;
            for (JsonObject c : cats(store, req.user.shopId, 0)) {
                if (id(c, "shopCatId") == pid) parent = c;
            }
            if (parent == null || pid == catId) throw new BackendServer.ApiError("上级分组不存在");
            if (!cats(store, req.user.shopId, catId).isEmpty()) throw new BackendServer.ApiError("该分组含有下级分组，不能设置上级分组");
        }
        cat.addProperty("shopCatName", name);
        cat.addProperty("shopCatPid", pid);
        cat.addProperty("sort", Math.max(0, req.intParam("sort", 0)));
        cat.addProperty("disable", req.intParam("disable", 0) == 1 ? 1 : 0);
        cat.addProperty("catPath", pid > 0 ? "0|" + pid + "|" + catId + "|" : "0|" + catId + "|");
    }

    private static List<JsonObject> templates(Store store, int shopId) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.section("freightTemplates")) {
                if (id(e.getAsJsonObject(), "sellerId") == shopId) rows.add(e.getAsJsonObject().deepCopy());
            }
        }
        return rows;
    }

    private static JsonObject company(Store store, BackendServer.Request req) {
        int logisticsId = req.intParam("logisticsId", -1);
        for (JsonElement e : store.section("logisticsCompanies")) {
            if (id(e.getAsJsonObject(), "id") == logisticsId) return e.getAsJsonObject();
        }
        throw new BackendServer.ApiError("物流公司不存在");
    }

    private static JsonObject setting(Store store, int shopId, int logisticsId) {
        for (JsonElement e : store.section("logisticsSettings")) {
            JsonObject s = e.getAsJsonObject();
            if (id(s, "shopId") == shopId && id(s, "logisticsId") == logisticsId) return s;
        }
        return null;
    }
}
