/*
 * Stand-in for the shop backend (which cannot be had here): the region tree of the address pickers
 * (api.md S15), from the "regions" section of the seed data.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class RegionApi {

    static void register(BackendServer server) {
        Store store = server.store();

        // S15: rows of {id, parentId, regionGrade, localName, child:[...]}, province first.
        server.route("GET", "system/admin/regions/simple-tree-list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonElement e : store.section("regions")) rows.add(e.getAsJsonObject().deepCopy());
            }
            return BackendServer.page(rows, req);
        });
    }
}
