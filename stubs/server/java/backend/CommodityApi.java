/*
 * Stand-in for the shop backend (which cannot be had here): the goods management endpoints
 * (api.md G3-G5, G7-G21): goods lists by state, on/off sale, recycle bin, shop group moves,
 * details, add / edit for review, drafts, the three-level category tree with brands and packing
 * (the shop's groups and member grades are StoreManageApi's and MemberGradeApi's). Goods live in
 * Store (shared with the home page count); drafts are kept here in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class CommodityApi {

    /** Goods fields taken over from a GoodsPayload (B.4) as they are. */
    private static final String[] GOODS_FIELDS = {"goodsName", "sn", "categoryId", "categoryName", "shopCatId", "price",
            "mktprice", "cost", "weight", "templateId", "goodsTransfeeCharge", "haveSpec", "intro", "goodsType",
            "goodsSkuMemberGradeJson", "marketEnable"};
    /** SKU fields kept from a payload SKU; specList is turned into a JSON string. */
    private static final String[] SKU_FIELDS = {"sn", "price", "cost", "weight", "packagingFee", "packagingShare", "specs",
            "goodsSkuMemberGradeJson", "goodsSkuMemberGradeVO"};

    private final Store store;
    private final List<JsonObject> drafts = new ArrayList<>();

    private CommodityApi(Store store) {
        this.store = store;
        for (JsonElement e : store.section("goodsDrafts")) drafts.add(e.getAsJsonObject().deepCopy());
    }

    static void register(BackendServer server) {
        CommodityApi api = new CommodityApi(server.store());
        Store store = server.store();

        // ---- categories and brands -----------------------------------------------------------

        // G3: one category, fields at the top level.
        server.open("GET", "goods/pc/tourist/category/get/{categoryId}", req -> {
            JsonObject c = api.category(intVar(req, "categoryId"));
            if (c == null) throw new BackendServer.ApiError("分类不存在");
            JsonObject reply = BackendServer.ok();
            for (String key : c.keySet()) reply.add(key, c.get(key).deepCopy());
            reply.addProperty("categoryPath", api.categoryPath(c));
            return reply;
        });

        // G4: the three-level tree in "rows", each node with "child".
        server.route("GET", "goods/seller/category/list2", req -> BackendServer.page(api.categoryChildren(0), req));

        // G5: brands of a category.
        server.route("GET", "goods/admin/brand/list/{categoryId}", req -> {
            int categoryId = intVar(req, "categoryId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : store.section("brands")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.getAsJsonArray("categoryIds").contains(new JsonPrimitive(categoryId))) continue;
                JsonObject row = b.deepCopy();
                row.remove("categoryIds");
                rows.add(row);
            }
            return BackendServer.page(rows, req);
        });

        // ---- goods ---------------------------------------------------------------------------

        // G7: disabled 1 (normal) / 0 (recycle bin), optional marketEnable, goodsName, shopCatId.
        server.route("GET", "goods/seller/egoods/sellerlist", req -> {
            MemberApi.ownShop(store, req);
            int disabled = req.intParam("disabled", 1);
            int market = req.intParam("marketEnable", -1);
            int shopCatId = req.intParam("shopCatId", -1);
            String name = req.text("goodsName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : store.goods(req.user.shopId)) {
                if (g.get("disabled").getAsInt() != disabled) continue;
                if (market >= 0 && g.get("marketEnable").getAsInt() != market) continue;
                if (shopCatId >= 0 && g.get("shopCatId").getAsInt() != shopCatId) continue;
                if (name != null && !g.get("goodsName").getAsString().contains(name)) continue;
                g.remove("galleryList");
                g.remove("goodsSku");
                rows.add(g);
            }
            rows.sort(Comparator.comparingInt((JsonObject g) -> g.get("goodsId").getAsInt()).reversed());
            return BackendServer.page(rows, req);
        });

        // G8: one goods item with its pictures and SKUs.
        server.open("GET", "goods/app/tourist/egoods/get/{goodsId}", req -> {
            int goodsId = intVar(req, "goodsId");
            JsonObject g = store.withGoods(list -> {
                for (JsonObject o : list) if (o.get("goodsId").getAsInt() == goodsId) return o.deepCopy();
                return null;
            });
            if (g == null) throw new BackendServer.ApiError("商品不存在");
            if (!g.has("galleryList")) {
                JsonArray gallery = new JsonArray();
                gallery.add(api.picture(goodsId, 0, g.get("original").getAsString()));
                g.add("galleryList", gallery);
            }
            if (!g.has("goodsSku")) {
                // Goods seeded without SKUs have one SKU without specs (skuId = goodsId, as in the orders).
                JsonObject sku = new JsonObject();
                for (String key : new String[]{"sn", "price", "cost", "weight", "quantity", "enableQuantity"}) sku.add(key, g.get(key));
                sku.addProperty("skuId", goodsId);
                JsonArray skus = new JsonArray();
                skus.add(api.skuOf(sku, g));
                g.add("goodsSku", skus);
            }
            g.addProperty("brandName", api.brandName(g.has("brandId") && !g.get("brandId").isJsonNull() ? g.get("brandId").getAsString() : null));
            return BackendServer.okData(g);
        });

        // G9: new goods, in review.
        server.route("POST", "goods/seller/egoods/save", req -> {
            JsonObject shop = MemberApi.ownShop(store, req);
            JsonObject p = req.jsonObject();
            api.checkGoods(p, true);
            store.withGoods(list -> {
                int id = 0;
                for (JsonObject o : list) id = Math.max(id, o.get("goodsId").getAsInt());
                JsonObject g = new JsonObject();
                g.addProperty("goodsId", id + 1);
                g.addProperty("sellerId", req.user.shopId);
                g.addProperty("sellerName", shop.get("shopName").getAsString());
                g.addProperty("disabled", 1);
                g.addProperty("buyCount", 0);
                g.addProperty("viewCount", 0);
                g.addProperty("commentNum", 0);
                g.addProperty("priority", 0);
                g.addProperty("falseBuyCount", "0");
                g.addProperty("createTime", (int) (System.currentTimeMillis() / 1000));
                api.fillGoods(g, p);
                list.add(g);
                return null;
            });
            return BackendServer.ok("提交成功");
        });

        // G10: changed goods go back to review.
        server.route("POST", "goods/seller/egoods/update", req -> {
            MemberApi.ownShop(store, req);
            JsonObject p = req.jsonObject();
            api.checkGoods(p, true);
            int goodsId = req.intParam("goodsId", -1);
            api.changeGoods(req, String.valueOf(goodsId), g -> api.fillGoods(g, p));
            return BackendServer.ok("提交成功");
        });

        // G11: one item on sale (isAuth 0 = back to review) or off sale with the reason.
        server.route("POST", "goods/seller/egoods/updategoods", req -> {
            int market = req.intParam("marketEnable", -1);
            if (market != 0 && market != 1) throw new BackendServer.ApiError("上下架状态错误");
            String reason = req.text("underMessage");
            if (market == 0 && reason == null) throw new BackendServer.ApiError("请填写下架原因");
            api.changeGoods(req, req.required("goodsId", "缺少商品"), g -> {
                g.addProperty("marketEnable", market);
                if (req.text("isAuth") != null) g.addProperty("isAuth", req.intParam("isAuth", 0));
                if (market == 0) g.addProperty("underMessage", reason);
            });
            return BackendServer.ok("提交成功");
        });

        // G12: disabled 0 = into the recycle bin, 1 = restored.
        server.route("POST", "goods/seller/egoods/updatSavegoods", req -> {
            int disabled = req.intParam("disabled", -1);
            if (disabled != 0 && disabled != 1) throw new BackendServer.ApiError("参数错误");
            api.changeGoods(req, req.required("goodsId", "缺少商品"), g -> {
                if (disabled == 0 && g.get("marketEnable").getAsInt() == 1) throw new BackendServer.ApiError("在售商品不能删除，请先下架");
                g.addProperty("disabled", disabled);
            });
            return BackendServer.ok("操作成功");
        });

        // G13: removes goods from the recycle bin for good.
        server.route("GET", "goods/seller/egoods/delete/{goodsIds}", req -> {
            List<Integer> ids = ids(req.pathVar("goodsIds"));
            api.changeGoods(req, req.pathVar("goodsIds"), g -> {
                if (g.get("disabled").getAsInt() != 0) throw new BackendServer.ApiError("只能删除回收站中的商品");
            });
            store.withGoods(list -> list.removeIf(g -> g.get("sellerId").getAsInt() == req.user.shopId
                    && ids.contains(g.get("goodsId").getAsInt())));
            return BackendServer.ok("删除成功");
        });

        // G14: batch on / off sale.
        server.route("POST", "goods/seller/egoods/updateGoodsMarketEnableStatus", req -> {
            MemberApi.ownShop(store, req);
            int market = req.intParam("marketEnable", -1);
            if (market != 0 && market != 1) throw new BackendServer.ApiError("上下架状态错误");
            api.changeGoods(req, req.required("goodsId", "当前未选定任何商品"), g -> {
                g.addProperty("marketEnable", market);
                if (req.text("isAuth") != null) g.addProperty("isAuth", req.intParam("isAuth", 0));
            });
            return BackendServer.ok("提交成功");
        });

        // G15: batch move to a shop group.
        server.route("POST", "goods/seller/egoods/updateGoodsCategoryStatus", req -> {
            MemberApi.ownShop(store, req);
            int shopCatId = req.intParam("shopCatId", -1);
            if (api.shopGroup(req.user.shopId, shopCatId) == null) throw new BackendServer.ApiError("分组不存在");
            api.changeGoods(req, req.required("goodsId", "当前未选定任何商品"), g -> g.addProperty("shopCatId", shopCatId));
            return BackendServer.ok("提交成功");
        });

        // ---- drafts --------------------------------------------------------------------------

        // G16: the shop's drafts, newest first; skuList and original as JSON strings.
        server.route("GET", "goods/seller/goods/draftlist", req -> {
            MemberApi.ownShop(store, req);
            int shopCatId = req.intParam("shopCatId", -1);
            String name = req.text("goodsName");
            List<JsonObject> rows = new ArrayList<>();
            synchronized (api.drafts) {
                for (JsonObject d : api.drafts) {
                    if (d.get("sellerId").getAsInt() != req.user.shopId) continue;
                    if (shopCatId >= 0 && d.get("shopCatId").getAsInt() != shopCatId) continue;
                    if (name != null && !d.get("goodsName").getAsString().contains(name)) continue;
                    JsonObject row = d.deepCopy();
                    row.addProperty("skuList", d.get("skuList").toString());
                    row.addProperty("original", d.get("original").toString());
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingInt((JsonObject d) -> d.get("draftGoodsId").getAsInt()).reversed());
            return BackendServer.page(rows, req);
        });

        // G17: one draft, fields at the top level, skuList as objects, brandId a number.
        server.route("GET", "goods/seller/goods/get/{draftGoodsId}", req -> {
            JsonObject d = api.draft(req, intVar(req, "draftGoodsId"));
            JsonObject reply = BackendServer.ok();
            synchronized (api.drafts) {
                for (String key : d.keySet()) reply.add(key, d.get(key).deepCopy());
            }
            reply.addProperty("original", d.get("original").toString());
            String brandId = d.has("brandId") && !d.get("brandId").isJsonNull() ? d.get("brandId").getAsString() : "";
            reply.addProperty("brandId", brandId.matches("\\d+") ? Integer.parseInt(brandId) : 0);
            return reply;
        });

        // G18: a new draft (category and name are the minimum).
        server.route("POST", "goods/seller/goods/save", req -> {
            MemberApi.ownShop(store, req);
            JsonObject p = req.jsonObject();
            api.checkGoods(p, false);
            synchronized (api.drafts) {
                int id = 0;
                for (JsonObject d : api.drafts) id = Math.max(id, d.get("draftGoodsId").getAsInt());
                JsonObject d = new JsonObject();
                d.addProperty("draftGoodsId", id + 1);
                d.addProperty("sellerId", req.user.shopId);
                d.addProperty("createTime", System.currentTimeMillis());
                api.fillDraft(d, p);
                api.drafts.add(d);
            }
            return BackendServer.ok("保存成功");
        });

        // G19: changes a draft.
        server.route("POST", "goods/seller/goods/update", req -> {
            MemberApi.ownShop(store, req);
            JsonObject p = req.jsonObject();
            api.checkGoods(p, false);
            JsonObject d = api.draft(req, req.intParam("draftGoodsId", -1));
            synchronized (api.drafts) {
                api.fillDraft(d, p);
            }
            return BackendServer.ok("保存成功");
        });

        // G20: deletes one draft (also after it was published).
        server.route("POST", "goods/seller/goods/remove", req -> {
            JsonObject d = api.draft(req, req.intParam("draftGoodsId", -1));
            synchronized (api.drafts) {
                api.drafts.remove(d);
            }
            return BackendServer.ok("删除成功");
        });

        // G21: deletes several drafts.
        server.route("POST", "goods/seller/goods/deleteDraftGoodsByIds/", req -> {
            MemberApi.ownShop(store, req);
            List<Integer> ids = ids(req.required("draftGoodsIds", "当前未选定任何草稿"));
            for (int id : ids) api.draft(req, id);
            synchronized (api.drafts) {
                api.drafts.removeIf(d -> ids.contains(d.get("draftGoodsId").getAsInt()));
            }
            return BackendServer.ok("删除成功");
        });
    }

    // ---- helpers ----------------------------------------------------------------------------

    static int intVar(BackendServer.Request req, String name) {
        String v = req.pathVar(name);
        if (!v.matches("-?\\d+")) throw new BackendServer.ApiError("编号错误: " + v);
        return Integer.parseInt(v);
    }

    /** "12,15" -> [12, 15]. */
    static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String s : text.split(",")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            if (!s.matches("\\d+")) throw new BackendServer.ApiError("编号错误: " + s);
            ids.add(Integer.parseInt(s));
        }
        if (ids.isEmpty()) throw new BackendServer.ApiError("当前未选定任何商品");
        return ids;
    }

    interface Change {
        void apply(JsonObject goods);
    }

    /** Applies the change to each of the token shop's goods named in idText; all must exist. */
    void changeGoods(BackendServer.Request req, String idText, Change change) {
        List<Integer> ids = ids(idText);
        store.withGoods(list -> {
            List<JsonObject> found = new ArrayList<>();
            for (int id : ids) {
                JsonObject hit = null;
                for (JsonObject g : list) {
                    if (g.get("goodsId").getAsInt() == id && g.get("sellerId").getAsInt() == req.user.shopId) hit = g;
                }
                if (hit == null) throw new BackendServer.ApiError("商品不存在: " + id);
                found.add(hit);
            }
            // Checks first on copies, so a refused item leaves all of them unchanged.
            for (JsonObject g : found) change.apply(g.deepCopy());
            for (JsonObject g : found) {
                change.apply(g);
                g.addProperty("lastModify", (int) (System.currentTimeMillis() / 1000));
            }
            return null;
        });
    }

    /** Goods need a name and a third-level category; submitted goods also a price and a picture. */
    void checkGoods(JsonObject p, boolean formal) {
        if (!p.has("goodsName") || p.get("goodsName").getAsString().trim().isEmpty()) throw new BackendServer.ApiError("请填写商品名称");
        JsonObject c = p.has("categoryId") ? category(p.get("categoryId").getAsInt()) : null;
        if (c == null || level(c) != 3) throw new BackendServer.ApiError("请选择三级分类");
        if (!formal) return;
        if (!p.has("esGoodsGalleries") || p.getAsJsonArray("esGoodsGalleries").size() == 0) throw new BackendServer.ApiError("请上传商品图片");
        if (!p.has("price") || p.get("price").getAsDouble() < 0.1) throw new BackendServer.ApiError("商品价格不能小于0.1");
    }

    /** Copies a GoodsPayload into stored goods: pictures, SKUs, price range and stock; isAuth 0. */
    void fillGoods(JsonObject g, JsonObject p) {
        int goodsId = g.get("goodsId").getAsInt();
        for (String key : GOODS_FIELDS) if (p.has(key)) g.add(key, p.get(key).deepCopy());
        g.add("brandId", brandIdOf(p));
        g.addProperty("isAuth", 0);
        JsonArray gallery = new JsonArray();
        for (String url : urls(p)) gallery.add(picture(goodsId, gallery.size() + 1, url));
        g.add("galleryList", gallery);
        String first = gallery.size() == 0 ? null : gallery.get(0).getAsJsonObject().get("original").getAsString();
        for (String key : new String[]{"small", "thumbnail", "big", "original"}) g.addProperty(key, first);
        JsonArray skus = new JsonArray();
        boolean haveSpec = p.has("haveSpec") && p.get("haveSpec").getAsInt() == 1;
        if (haveSpec) {
            for (JsonElement e : p.getAsJsonArray("skuList")) skus.add(skuOf(e.getAsJsonObject(), g));
        } else {
            JsonObject sku = new JsonObject();
            for (String key : new String[]{"sn", "price", "cost", "weight", "quantity", "packagingFee", "packagingShare", "goodsSkuMemberGradeJson"}) {
                if (p.has(key)) sku.add(key, p.get(key));
            }
            skus.add(skuOf(sku, g));
            g.add("packagingFee", p.has("packagingFee") ? p.get("packagingFee") : new JsonPrimitive(-1));
            g.add("packagingShare", p.has("packagingShare") ? p.get("packagingShare") : new JsonPrimitive(0));
        }
        for (int i = 0; i < skus.size(); i++) {
            JsonObject s = skus.get(i).getAsJsonObject();
            if (!s.has("skuId")) s.addProperty("skuId", goodsId * 100 + i + 1);
        }
        g.add("goodsSku", skus);
        double min = -1;
        double quantity = 0;
        for (JsonElement e : skus) {
            JsonObject s = e.getAsJsonObject();
            double price = s.has("price") ? s.get("price").getAsDouble() : 0;
            if (min < 0 || price < min) min = price;
            quantity += s.has("quantity") ? s.get("quantity").getAsDouble() : 0;
        }
        if (haveSpec && min >= 0) g.addProperty("price", min);
        g.addProperty("quantity", (int) Math.round(quantity));
        g.addProperty("enableQuantity", (int) Math.round(quantity));
        g.addProperty("lastModify", (int) (System.currentTimeMillis() / 1000));
    }

    /** One stored SKU (GoodsSku shape) from a payload SKU. */
    JsonObject skuOf(JsonObject from, JsonObject goods) {
        JsonObject s = new JsonObject();
        if (from.has("skuId")) s.add("skuId", from.get("skuId"));
        for (String key : SKU_FIELDS) if (from.has(key) && !from.get(key).isJsonNull()) s.add(key, from.get(key).deepCopy());
        if (from.has("specList")) {
            JsonElement specList = from.get("specList");
            s.addProperty("specList", specList.isJsonPrimitive() ? specList.getAsString() : specList.toString());
        }
        double quantity = from.has("quantity") ? from.get("quantity").getAsDouble() : 0;
        s.addProperty("quantity", quantity);
        s.addProperty("enableQuantity", (int) Math.round(quantity));
        s.add("goodsId", goods.get("goodsId"));
        s.add("sellerId", goods.get("sellerId"));
        s.add("categoryId", goods.get("categoryId"));
        s.add("goodsName", goods.get("goodsName"));
        return s;
    }

    /** Copies a GoodsPayload into a stored draft. */
    void fillDraft(JsonObject d, JsonObject p) {
        for (String key : GOODS_FIELDS) if (p.has(key)) d.add(key, p.get(key).deepCopy());
        d.add("brandId", brandIdOf(p));
        for (String key : new String[]{"quantity", "packagingFee", "packagingShare"}) {
            if (p.has(key)) d.add(key, p.get(key).deepCopy());
        }
        if (!d.has("shopCatId")) d.addProperty("shopCatId", 0);
        JsonArray original = new JsonArray();
        for (String url : urls(p)) original.add(url);
        d.add("original", original);
        // Goods without specs keep one SKU made of the top-level fields (packing fee and units).
        List<JsonObject> from = new ArrayList<>();
        if (p.has("haveSpec") && p.get("haveSpec").getAsInt() == 1) {
            for (JsonElement e : p.getAsJsonArray("skuList")) from.add(e.getAsJsonObject());
        } else {
            JsonObject one = new JsonObject();
            for (String key : new String[]{"sn", "price", "cost", "weight", "quantity", "packagingFee", "packagingShare", "goodsSkuMemberGradeJson"}) {
                if (p.has(key)) one.add(key, p.get(key));
            }
            from.add(one);
        }
        JsonArray skus = new JsonArray();
        for (JsonObject e : from) {
            JsonObject s = skuOf(e, d);
            s.remove("skuId");
            s.addProperty("draftSkuId", d.get("draftGoodsId").getAsInt() * 100 + skus.size() + 1);
            s.add("draftGoodsId", d.get("draftGoodsId"));
            skus.add(s);
        }
        d.add("skuList", skus);
    }

    JsonObject draft(BackendServer.Request req, int draftGoodsId) {
        synchronized (drafts) {
            for (JsonObject d : drafts) {
                if (d.get("draftGoodsId").getAsInt() == draftGoodsId && d.get("sellerId").getAsInt() == req.user.shopId) return d;
            }
        }
        throw new BackendServer.ApiError("草稿不存在");
    }

    private static JsonElement brandIdOf(JsonObject p) {
        if (!p.has("brandId") || p.get("brandId").isJsonNull()) return JsonNull.INSTANCE;
        String id = p.get("brandId").getAsString().trim();
        return id.matches("\\d+") && !id.equals("0") ? new JsonPrimitive(id) : JsonNull.INSTANCE;
    }

    private static List<String> urls(JsonObject p) {
        List<String> urls = new ArrayList<>();
        if (p.has("esGoodsGalleries") && p.get("esGoodsGalleries").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("esGoodsGalleries")) {
                JsonElement url = e.getAsJsonObject().get("original");
                if (url != null && !url.isJsonNull()) urls.add(url.getAsString());
            }
        }
        return urls;
    }

    JsonObject picture(int goodsId, int imgId, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("imgId", imgId);
        o.addProperty("goodsId", goodsId);
        o.addProperty("original", url);
        return o;
    }

    String brandName(String brandId) {
        if (brandId == null) return null;
        for (JsonElement e : store.section("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("brandId").getAsString().equals(brandId)) return b.get("name").getAsString();
        }
        return null;
    }

    JsonObject category(int categoryId) {
        for (JsonElement e : store.section("goodsCategories")) {
            if (e.getAsJsonObject().get("categoryId").getAsInt() == categoryId) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /** 1 for a top-level category, 3 for a leaf goods can be put in. */
    int level(JsonObject c) {
        int level = 1;
        while (c != null && c.get("parentId").getAsInt() > 0) {
            c = category(c.get("parentId").getAsInt());
            level++;
        }
        return level;
    }

    /** "0|1|11|12|" */
    String categoryPath(JsonObject c) {
        String path = c.get("categoryId").getAsInt() + "|";
        while (c.get("parentId").getAsInt() > 0) {
            c = category(c.get("parentId").getAsInt());
            path = c.get("categoryId").getAsInt() + "|" + path;
        }
        return "0|" + path;
    }

    /** The categories under parentId, each with its own "child" list, in categoryOrder. */
    List<JsonObject> categoryChildren(int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.section("goodsCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parentId").getAsInt() != parentId) continue;
            JsonObject node = c.deepCopy();
            JsonArray child = new JsonArray();
            for (JsonObject sub : categoryChildren(c.get("categoryId").getAsInt())) child.add(sub);
            node.add("child", child);
            list.add(node);
        }
        list.sort(Comparator.comparingInt(c -> c.get("categoryOrder").getAsInt()));
        return list;
    }

    /** Copies of the shop's groups, in sort order. */
    List<JsonObject> shopGroups(int shopId) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.section("shopCats")) {
                if (e.getAsJsonObject().get("shopId").getAsInt() == shopId) list.add(e.getAsJsonObject().deepCopy());
            }
        }
        list.sort(Comparator.comparingInt(g -> g.get("sort").getAsInt()));
        return list;
    }

    JsonObject shopGroup(int shopId, int shopCatId) {
        for (JsonObject g : shopGroups(shopId)) if (g.get("shopCatId").getAsInt() == shopCatId) return g;
        return null;
    }
}
