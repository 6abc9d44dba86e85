/*
 * Stand-in for the shop backend (which cannot be had here): the member/ endpoints the start path
 * needs (api.md M13 shop details, M17 message-voice settings) for the token's shop.
 */
package backend;

import com.google.gson.JsonObject;

class MemberApi {

    static void register(BackendServer server) {
        Store store = server.store();

        // M13: StoreInfo fields at the top level.
        server.route("GET", "member/seller/esshop/shops", req -> {
            JsonObject shop = ownShop(store, req);
            JsonObject reply = BackendServer.ok();
            for (String key : shop.keySet()) {
                if (key.equals("status") || key.equals("payStatus") || key.equals("voice")) continue;
                reply.add(key, shop.get(key).deepCopy());
            }
            return reply;
        });

        // M17: the voice settings as saved (a JSON string), or null when never saved.
        server.route("GET", "member/app/esshop/selectVoice", req -> {
            JsonObject shop = ownShop(store, req);
            JsonObject reply = BackendServer.ok();
            reply.add("data", shop.has("voice") ? shop.get("voice").deepCopy() : null);
            return reply;
        });
    }

    /**
     * The token user's shop; a shopId / sellerId parameter, when sent and not empty, must name
     * that same shop.
     */
    static JsonObject ownShop(Store store, BackendServer.Request req) {
        JsonObject shop = store.shop(req.user.shopId);
        if (shop == null) throw new BackendServer.ApiError("店铺不存在");
        for (String key : new String[]{"shopId", "sellerId", "seller_id"}) {
            String v = req.text(key);
            if (v != null && req.intParam(key, -1) != req.user.shopId) {
                throw new BackendServer.ApiError("无权访问该店铺");
            }
        }
        return shop;
    }
}
