/*
 * Stand-in for the shop backend (which cannot be had here): the goods/ endpoints of the home page
 * (api.md G2 banner, G6 goods count).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class GoodsApi {

    static void register(BackendServer server) {
        Store store = server.store();

        // G2: {"data":[{"banner":[{id,pic,position,url}]}]} - data always has one element.
        server.open("GET", "goods/app/tourist/category/list/-1", req -> {
            JsonObject group = new JsonObject();
            group.add("banner", store.banners());
            JsonArray data = new JsonArray();
            data.add(group);
            return BackendServer.okData(data);
        });

        // G6: data[0] = number of the shop's goods that are not in the recycle bin.
        server.route("GET", "goods/seller/egoods/countse", req -> {
            MemberApi.ownShop(store, req);
            int count = 0;
            for (JsonObject g : store.goods(req.user.shopId)) {
                if (g.get("disabled").getAsInt() == 1) count++;
            }
            JsonArray data = new JsonArray();
            data.add(count);
            return BackendServer.okData(data);
        });
    }
}
