/*
 * Stand-in for the shop backend (which cannot be had here): the system/ endpoints (api.md S1, S2,
 * S3, S8, S9) - app version check, SMS codes, password reset by SMS code, user info, role with its menu tree - and the APK
 * download that S1's url points at.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Set;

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
