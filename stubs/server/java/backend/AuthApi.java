/*
 * Stand-in for the shop backend (which cannot be had here): the auth/ endpoints (api.md A1-A4) -
 * password login, SMS-code login and the binding SMS code - plus the WeChat / Alipay login
 * (auth/tourist/thirdLogin) and the binding of such an id while logging in (M9). Replies follow RegisterLoginResult:
 * {"code":200,"msg":..,"status":"OPEN","payStatus":1,"data":{LoginBean}}.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class AuthApi {

    static void register(BackendServer server) {
        Store store = server.store();

        // A2: username (phone or login name) + md5 password.
        server.open("POST", "auth/tourist/app/sellerLogin", req -> {
            String username = req.required("username", "请输入用户名");
            String password = req.required("password", "请输入密码");
            Store.User user = store.userByLogin(username);
            if (user == null || !user.passwordMd5.equalsIgnoreCase(password)) {
                throw new BackendServer.ApiError("用户名或密码错误");
            }
            return loginReply(store, user, "登录成功");
        });

        // A1: phone + SMS code (from S2 action 1 or A3).
        server.open("POST", "auth/tourist/sellerLoginbyphone", req -> {
            String phone = req.required("phone", "请输入手机号");
            String code = req.required("code", "请输入验证码");
            store.checkCode(phone, code, SystemApi.CODE_LOGIN, SystemApi.CODE_BIND);
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                JsonObject reply = BackendServer.ok("手机号未注册");
                reply.addProperty("status", "NOT_REGISTER");
                reply.addProperty("payStatus", 0);
                return reply;
            }
            return loginReply(store, user, "登录成功");
        });

        // A3: SMS code for binding a WeChat / Alipay account to a phone.
        server.open("GET", "auth/tourist/smg2", req -> {
            String phone = SystemApi.phone(req);
            String code = store.issueCode(phone, SystemApi.CODE_BIND);
            return BackendServer.okData(new JsonPrimitive(SystemApi.codeText(code)));
        });

        // Third-party login: a bound id logs its user in (the shop must be open and paid); an id
        // not bound yet gets no data, and the app then binds it (LoginBindActivity, M9).
        server.open("POST", "auth/tourist/thirdLogin", req -> {
            String openid = req.required("openid", "缺少第三方账号");
            String type = req.required("type", "缺少账号类型");
            Store.User user = store.userByThird(type, openid);
            if (user == null) {
                return BackendServer.ok("该账号尚未绑定");
            }
            if ("CLOSED".equals(store.shopStatus(user))) {
                throw new BackendServer.ApiError("店铺已关闭，请联系管理员!");
            }
            if (!"OPEN".equals(store.shopStatus(user)) || store.payStatus(user) != 1) {
                throw new BackendServer.ApiError("店铺尚未开通，无法登录");
            }
            return loginReply(store, user, "登录成功");
        });

        // M9: binds a WeChat / Alipay id to the user who just proved the phone (LoginBindActivity).
        server.open("POST", "member/pc/connect/tourist/save", req -> {
            String openid = req.required("openid", "缺少第三方账号");
            String type = req.required("type", "缺少账号类型");
            Store.User user = store.userById(req.intParam("userId", 0));
            if (user == null) {
                throw new BackendServer.ApiError("用户不存在");
            }
            store.bindThird(user, type, openid);
            return BackendServer.ok("绑定成功");
        });

        // Signed Alipay auth info for ThirdLoginUtils.openAliAuthorize. Signing needs the shop's
        // Alipay keys, which are not available here.
        server.open("GET", "auth/tourist/alipayAuthInfo", req -> {
            throw new BackendServer.ApiError("支付宝授权服务不可用");
        });

        // A4: Alipay auth code -> Alipay user id. Needs Alipay's servers, which are not reachable.
        server.open("GET", "auth/tourist/appGetUserid", req -> {
            req.required("code", "缺少授权码");
            throw new BackendServer.ApiError("支付宝授权服务不可用");
        });
    }

    /**
     * status/payStatus from the user's shop; data (LoginBean) with a fresh token for every status
     * except CLOSED (a closed shop gets no token).
     */
    static JsonObject loginReply(Store store, Store.User user, String msg) {
        String status = store.shopStatus(user);
        JsonObject reply = BackendServer.ok(msg);
        reply.addProperty("status", status);
        reply.addProperty("payStatus", store.payStatus(user));
        if (!"CLOSED".equals(status)) {
            String token = store.issueToken(user);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            data.addProperty("userId", user.userId);
            data.addProperty("shopId", user.shopId);
            data.addProperty("loginName", user.username);
            data.addProperty("name", user.name);
            data.addProperty("expire", store.tokenExpire(token));
            reply.add("data", data);
        }
        return reply;
    }
}
