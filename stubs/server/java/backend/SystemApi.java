/*
 * Stand-in for the shop backend (which cannot be had here): the system/ endpoints (api.md S1, S2,
 * S3, S8-S14) - app version check, SMS codes, password reset by SMS code, user info, roles with their menu tree - and the APK
 * download that S1's url points at.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class SystemApi {

    /** Purposes of SMS codes: S2 action 1 (login / register), A3 (third-party binding), S2 action 2. */
    static final String CODE_LOGIN = "1";
    static final String CODE_BIND = "bind";
    /** S2 action 2: forgotten password. */
    static final String CODE_RESET = "2";

    static void register(BackendServer server) {
        Store store = server.store();

        // S1: the newest enabled version of app type {appType} (2 = this app).
        server.open("GET", "system/appupgrade/tourist/get/{appType}", req -> {
            int type;
            try {
                type = Integer.parseInt(req.pathVar("appType"));
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiError("应用类型错误");
            }
            JsonObject reply = BackendServer.ok();
            JsonObject v = store.currentVersion(type);
            if (v != null) {
                JsonObject up = new JsonObject();
                up.addProperty("id", v.get("id").getAsInt());
                up.addProperty("type", type);
                up.addProperty("versionCode", v.get("versionCode").getAsInt());
                up.addProperty("version", v.get("version").getAsString());
                up.addProperty("content", v.get("content").getAsString());
                up.addProperty("url", store.baseUrl() + "apk/" + v.get("apkName").getAsString());
                up.addProperty("isImportant", v.get("isImportant").getAsInt());
                up.addProperty("isEnable", v.get("isEnable").getAsInt());
                up.addProperty("createTime", v.get("createTime").getAsString());
                reply.add("esAppUpgrade", up);
            }
            return reply;
        });

        server.open("GET", "apk/{name}", req -> {
            byte[] bytes = store.apk(req.pathVar("name"));
            if (bytes == null) return BackendServer.error(404, "文件不存在: " + req.pathVar("name"));
            return new BackendServer.Raw("application/vnd.android.package-archive", bytes);
        });

        // S2: phone + action (1 login/register, 2 forgot password, 5 withdrawal binding). No SMS can
        // be sent here, so the toast text (data) tells the code.
        server.open("GET", "system/app/user/tourist/getphonesmg", req -> {
            String phone = phone(req);
            String action = req.required("action", "缺少action参数");
            if ("2".equals(action) && store.userByPhone(phone) == null) {
                throw new BackendServer.ApiError("该手机号未注册");
            }
            String code = store.issueCode(phone, action);
            return BackendServer.okData(new JsonPrimitive(codeText(code)));
        });

        // S3: forgotten password - a new password (md5) with the code from S2 action 2.
        server.open("POST", "system/app/user/tourist/resetmyPwd", req -> {
            String phone = phone(req);
            String code = req.required("code", "请输入验证码");
            String password = req.required("password", "请输入密码");
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                throw new BackendServer.ApiError("该手机号未注册");
            }
            store.checkCode(phone, code, CODE_RESET);
            store.setPassword(user, password);
            return BackendServer.ok("密码修改成功");
        });

        // S8: the token's user and its role.
        server.route("GET", "system/user/getinfo", req -> {
            Store.User u = req.user;
            JsonArray roles = new JsonArray();
            JsonObject role = store.role(u.roleId);
            if (role != null) roles.add(roleSummary(role));
            JsonObject user = new JsonObject();
            user.addProperty("userId", u.userId);
            user.addProperty("shopId", u.shopId);
            user.addProperty("userName", u.name);
            user.addProperty("loginName", u.username);
            user.addProperty("phonenumber", u.phone);
            JsonArray roleIds = new JsonArray();
            if (role != null) roleIds.add(u.roleId);
            user.add("roleIds", roleIds);
            user.add("roles", roles.deepCopy());
            user.addProperty("status", "0");
            user.addProperty("delFlag", "0");
            user.addProperty("haveShop", u.shopId > 0 ? "1" : "0");
            user.addProperty("admin", false);
            JsonObject reply = BackendServer.ok();
            reply.add("user", user);
            reply.add("roles", roles);
            return reply;
        });

        // S9: one role of the token's shop with the whole menu tree, "checked" = granted.
        server.route("GET", "system/seller/role/get/{roleId}", req -> {
            JsonObject role;
            try {
                role = store.role(Integer.parseInt(req.pathVar("roleId")));
            } catch (NumberFormatException e) {
                role = null;
            }
            if (role == null || role.get("shopid").getAsInt() != req.user.shopId) {
                throw new BackendServer.ApiError("角色不存在");
            }
            Set<Integer> granted = new HashSet<>();
            for (JsonElement id : role.getAsJsonArray("menuIds")) granted.add(id.getAsInt());
            JsonObject reply = BackendServer.ok();
            for (String key : role.keySet()) {
                if (!key.equals("menuIds")) reply.add(key, role.get(key).deepCopy());
            }
            reply.addProperty("flag", false);
            reply.add("menus", store.menuTree(granted));
            return reply;
        });

        registerRoles(server);
    }

    /** S10-S14: the roles of the token's shop (paged, added, changed, removed) and the menu tree. */
    static void registerRoles(BackendServer server) {
        Store store = server.store();

        // S10: the shop's roles (without their menus).
        server.route("GET", "system/seller/role/list", req -> {
            List<JsonObject> rows = store.roles(req.user.shopId);
            for (JsonObject r : rows) r.remove("menuIds");
            return BackendServer.page(rows, req);
        });

        // S14: the whole menu tree in the form the role editor reads (menuId / menuName).
        server.route("GET", "system/seller/menu/list", req -> BackendServer.okData(menuList(store.menus())));

        // S11: a new role of the shop with the menus sent as checked.
        server.route("POST", "system/seller/role/save", req -> {
            JsonObject body = req.jsonObject();
            JsonObject role = new JsonObject();
            role.addProperty("shopid", req.user.shopId);
            role.addProperty("dataScope", "1");
            role.addProperty("delFlag", "0");
            role.addProperty("createtime", LocalDateTime.now().format(Store.TIME));
            fillRole(store, req, body, role, 0);
            store.addRole(role);
            return BackendServer.ok("保存成功");
        });

        // S12: changes name, remark, key, sort, status and granted menus of one of the shop's roles.
        server.route("POST", "system/seller/role/update", req -> {
            JsonObject body = req.jsonObject();
            JsonObject role = ownRole(store, req, req.intParam("roleId", 0));
            fillRole(store, req, body, role, role.get("roleId").getAsInt());
            return BackendServer.ok("修改成功");
        });

        // S13: removes one role (ids); a role some user still holds stays.
        server.route("POST", "system/seller/role/remove", req -> {
            JsonObject role = ownRole(store, req, req.intParam("ids", 0));
            int roleId = role.get("roleId").getAsInt();
            if (store.roleInUse(roleId)) throw new BackendServer.ApiError("角色已分配给店员，不能删除");
            store.removeRole(roleId);
            return BackendServer.ok("删除成功");
        });
    }

    private static JsonObject ownRole(Store store, BackendServer.Request req, int roleId) {
        JsonObject role = store.role(roleId);
        if (role == null || role.get("shopid").getAsInt() != req.user.shopId) {
            throw new BackendServer.ApiError("角色不存在");
        }
        return role;
    }

    /** Copies the sent fields onto the role; the name is required and unique within the shop. */
    private static void fillRole(Store store, BackendServer.Request req, JsonObject body, JsonObject role, int roleId) {
        String name = req.required("roleName", "角色名称不能为空");
        for (JsonObject other : store.roles(req.user.shopId)) {
            if (other.get("roleId").getAsInt() != roleId && other.get("roleName").getAsString().equals(name)) {
                throw new BackendServer.ApiError("角色名称已存在");
            }
        }
        String remark = req.param("remark");
        role.addProperty("roleName", name);
        role.addProperty("remark", remark == null ? "" : remark);
        role.addProperty("roleKey", req.text("roleKey") == null ? "temp" : req.text("roleKey"));
        role.addProperty("roleSort", req.text("roleSort") == null ? "0" : req.text("roleSort"));
        role.addProperty("status", req.text("status") == null ? "0" : req.text("status"));
        Set<Integer> known = new HashSet<>();
        collectIds(store.menus(), known);
        JsonArray granted = new JsonArray();
        if (body.has("menus") && body.get("menus").isJsonArray()) {
            for (int id : checkedMenuIds(body.getAsJsonArray("menus"))) {
                if (known.contains(id)) granted.add(id);
            }
        }
        role.add("menuIds", granted);
    }

    private static void collectIds(JsonArray nodes, Set<Integer> ids) {
        for (JsonElement e : nodes) {
            ids.add(e.getAsJsonObject().get("id").getAsInt());
            collectIds(e.getAsJsonObject().getAsJsonArray("children"), ids);
        }
    }

    /** menuIds of the sent nodes that are checked; a group counts as granted when any child is. */
    private static Set<Integer> checkedMenuIds(JsonArray nodes) {
        Set<Integer> ids = new TreeSet<>();
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            Set<Integer> children = node.has("children") && node.get("children").isJsonArray()
                    ? checkedMenuIds(node.getAsJsonArray("children")) : new TreeSet<>();
            boolean checked = node.has("checked") && node.get("checked").getAsBoolean();
            if ((checked || !children.isEmpty()) && node.has("menuId")) ids.add(node.get("menuId").getAsInt());
            ids.addAll(children);
        }
        return ids;
    }

    /** The menu tree as S14 nodes, none checked. */
    private static JsonArray menuList(JsonArray menus) {
        JsonArray list = new JsonArray();
        int order = 0;
        for (JsonElement e : menus) {
            JsonObject m = e.getAsJsonObject();
            JsonObject node = new JsonObject();
            node.addProperty("menuId", m.get("id").getAsInt());
            node.addProperty("parentId", m.get("parentId").getAsInt());
            node.addProperty("menuName", m.get("title").getAsString());
            node.addProperty("menuKey", m.get("identifier").getAsString());
            node.addProperty("orderNum", String.valueOf(++order));
            node.addProperty("menuType", m.get("parentId").getAsInt() == 0 ? "M" : "F");
            node.addProperty("visible", "0");
            node.addProperty("component", m.get("authRegular").getAsString());
            node.addProperty("checked", false);
            node.addProperty("hiddenChildren", false);
            node.addProperty("hiddenHeader", false);
            node.add("children", menuList(m.getAsJsonArray("children")));
            list.add(node);
        }
        return list;
    }

    /** The role as listed in S8's roles. */
    static JsonObject roleSummary(JsonObject role) {
        JsonObject r = new JsonObject();
        r.addProperty("roleId", role.get("roleId").getAsInt());
        r.addProperty("roleName", role.get("roleName").getAsString());
        r.addProperty("roleKey", role.get("roleKey").getAsString());
        r.addProperty("roleSort", role.get("roleSort").getAsString());
        r.addProperty("dataScope", role.get("dataScope").getAsString());
        r.addProperty("status", role.get("status").getAsString());
        r.addProperty("flag", false);
        return r;
    }

    /** The phone parameter, checked to be an 11-digit mainland mobile number. */
    static String phone(BackendServer.Request req) {
        String phone = req.required("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new BackendServer.ApiError("手机号格式不正确");
        return phone;
    }

    /** The toast text of a sent code; it carries the code because no SMS goes out here. */
    static String codeText(String code) {
        return "验证码已发送：" + code;
    }
}
