/*
 * Stand-in for the shop backend (which cannot be had here): the region tree (api.md S15), read
 * from the "regions" section of data.json (province -> city -> county; a leaf has no "child").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class RegionApi {

    static void register(BackendServer server) {
        Store store = server.store();

        // S15: every top-level region with its whole subtree, as "rows" of a page.
        server.route("GET", "system/admin/regions/simple-tree-list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                JsonArray regions = store.section("regions");
                for (JsonElement e : regions) rows.add(e.getAsJsonObject().deepCopy());
            }
            return BackendServer.page(rows, req);
        });
    }
}
