/*
 * Stand-in for the shop backend (which cannot be had here): the in-memory data of the stand-in
 * server. Seeded from the class-path resource backend/data.json, in which "{base}" becomes the
 * server's base URL and "{today}" / "{today-N}" become today's date / the date N days ago
 * (yyyy-MM-dd), so that the home page's "today" figures are not empty. Nothing is persisted.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    /** How long a login token lives. */
    static final long TOKEN_LIFETIME_MS = 7L * 24 * 60 * 60 * 1000;
    /** How long an SMS code stays valid. */
    static final long CODE_LIFETIME_MS = 5L * 60 * 1000;
    static final String SUPER_CLERK = "超级店员";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static class User {
        public int userId;
        public String phone;
        /** The login name (LoginBean.loginName); also the clerkName of the orders a clerk handles. */
        public String username;
        /** Lower-case hex MD5 of the plain password, as the app sends it. */
        public String passwordMd5;
        public String name;
        /** 0 = no shop yet (status NO). */
        public int shopId;
        /** 0 = no role. */
        public int roleId;
    }

    static class Token {
        final int userId;
        final long expire;

        Token(int userId, long expire) {
            this.userId = userId;
            this.expire = expire;
        }
    }

    static class Code {
        final String code;
        final long expire;

        Code(String code, long expire) {
            this.code = code;
            this.expire = expire;
        }
    }

    static class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final String baseUrl;
    private final JsonObject data;
    private final List<User> users = new ArrayList<>();
    private final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> roles = new LinkedHashMap<>();
    private final JsonArray menus;
    private final List<JsonObject> versions = new ArrayList<>();
    private final JsonArray banners;
    private final List<JsonObject> goods = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Added to the system clock by {@link #advanceTime}. */
    private long clockOffset;

    private Store(String baseUrl, JsonObject data) {
        this.baseUrl = baseUrl;
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userId = o.get("userId").getAsInt();
            u.phone = o.get("phone").getAsString();
            u.username = o.get("username").getAsString();
            u.passwordMd5 = o.get("passwordMd5").getAsString().toLowerCase();
            u.name = o.get("name").getAsString();
            u.shopId = o.has("shopId") ? o.get("shopId").getAsInt() : 0;
            u.roleId = o.has("roleId") ? o.get("roleId").getAsInt() : 0;
            users.add(u);
        }
        for (JsonElement e : data.getAsJsonArray("shops")) {
            shops.put(e.getAsJsonObject().get("shopId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("roles")) {
            roles.put(e.getAsJsonObject().get("roleId").getAsInt(), e.getAsJsonObject());
        }
        menus = data.getAsJsonArray("menus");
        for (JsonElement e : data.getAsJsonArray("versions")) versions.add(e.getAsJsonObject());
        banners = data.getAsJsonArray("banners");
        for (JsonElement e : data.getAsJsonArray("goods")) goods.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("orders")) orders.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("images")) {
            JsonObject img = e.getAsJsonObject();
            files.put(img.get("name").getAsString(),
                    new StoredFile("image/png", png(Color.decode(img.get("color").getAsString()))));
        }
    }

    /** A top-level section of data.json, for the API areas that keep their own data (empty when absent). */
    synchronized JsonArray section(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    static Store load(String baseUrl) {
        try (InputStream in = Store.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IllegalStateException("backend/data.json is not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            LocalDate today = LocalDate.now();
            Matcher m = Pattern.compile("\\{today(?:-(\\d+))?}").matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
                m.appendReplacement(sb, today.minusDays(days).toString());
            }
            m.appendTail(sb);
            return new Store(baseUrl, JsonParser.parseString(sb.toString()).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("backend/data.json could not be read", e);
        }
    }

    /** The server's clock (epoch ms), by which tokens and SMS codes expire. */
    synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Lets the server's time run on by ms, e.g. so that tokens or SMS codes expire. */
    public synchronized void advanceTime(long ms) {
        clockOffset += ms;
    }

    // ---- users and tokens -----------------------------------------------------------------

    /** By phone number or login name. */
    public synchronized User userByLogin(String name) {
        for (User u : users) {
            if (u.phone.equals(name) || u.username.equals(name)) return u;
        }
        return null;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    public synchronized User userById(int userId) {
        for (User u : users) {
            if (u.userId == userId) return u;
        }
        return null;
    }

    /** Sets a new password (lower-case hex MD5 as the app sends it). */
    synchronized void setPassword(User user, String passwordMd5) {
        user.passwordMd5 = passwordMd5.toLowerCase();
    }

    synchronized User userByToken(String token) {
        Token t = tokens.get(token);
        if (t == null) return null;
        if (t.expire < now()) {
            tokens.remove(token);
            return null;
        }
        for (User u : users) {
            if (u.userId == t.userId) return u;
        }
        return null;
    }

    /** A new user without shop or role (registration, api.md M1); the next free userId. */
    synchronized User addUser(String phone, String username, String passwordMd5, String name) {
        User u = new User();
        for (User other : users) u.userId = Math.max(u.userId, other.userId);
        u.userId++;
        u.phone = phone;
        u.username = username;
        u.passwordMd5 = passwordMd5.toLowerCase();
        u.name = name;
        users.add(u);
        return u;
    }

    /** A new random token for the user; its expiry (epoch ms) is {@link #tokenExpire}. */
    synchronized String issueToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Token(user.userId, now() + TOKEN_LIFETIME_MS));
        return token;
    }

    synchronized long tokenExpire(String token) {
        Token t = tokens.get(token);
        return t == null ? 0 : t.expire;
    }

    // ---- third-party accounts -------------------------------------------------------------

    /**
     * Binds a WeChat / Alipay id to the user, replacing the user's earlier id of that type. An id
     * already bound to another user is refused.
     */
    synchronized void bindThird(User user, String type, String openid) {
        JsonArray connects = section("connects");
        int id = 0;
        for (JsonElement e : connects) {
            JsonObject c = e.getAsJsonObject();
            id = Math.max(id, c.get("id").getAsInt());
            if (c.get("type").getAsString().equals(type) && c.get("openid").getAsString().equals(openid)
                    && c.get("userId").getAsInt() != user.userId) {
                throw new BackendServer.ApiError("该" + ("ali".equals(type) ? "支付宝" : "微信") + "账号已绑定其他用户");
            }
        }
        connects.asList().removeIf(e -> e.getAsJsonObject().get("userId").getAsInt() == user.userId
                && e.getAsJsonObject().get("type").getAsString().equals(type));
        JsonObject c = new JsonObject();
        c.addProperty("id", id + 1);
        c.addProperty("userId", user.userId);
        c.addProperty("type", type);
        c.addProperty("openid", openid);
        connects.add(c);
    }

    /** The user the id is bound to, or null. */
    public synchronized User userByThird(String type, String openid) {
        for (JsonElement e : section("connects")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("type").getAsString().equals(type) && c.get("openid").getAsString().equals(openid)) {
                return userById(c.get("userId").getAsInt());
            }
        }
        return null;
    }

    // ---- SMS codes ------------------------------------------------------------------------

    /** A fresh 6-digit code for (phone, purpose), valid for 5 minutes; replaces an older one. */
    synchronized String issueCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "#" + purpose, new Code(code, now() + CODE_LIFETIME_MS));
        return code;
    }

    /** The code last issued for (phone, purpose) - what the SMS would tell the phone's owner; null if none. */
    public synchronized String sentCode(String phone, String purpose) {
        Code c = codes.get(phone + "#" + purpose);
        return c == null ? null : c.code;
    }

    /** Accepts the code when it was issued for the phone under one of the purposes and is still valid. */
    synchronized void checkCode(String phone, String code, String... purposes) {
        boolean expired = false;
        for (String purpose : purposes) {
            Code c = codes.get(phone + "#" + purpose);
            if (c == null) continue;
            if (c.expire < now()) {
                expired = true;
            } else if (c.code.equals(code)) {
                return;
            }
        }
        throw new BackendServer.ApiError(expired ? "验证码已过期，请重新获取" : "验证码错误");
    }

    /** True while a code issued for the phone under one of the purposes is still valid. */
    synchronized boolean hasValidCode(String phone, String... purposes) {
        for (String purpose : purposes) {
            Code c = codes.get(phone + "#" + purpose);
            if (c != null && c.expire >= System.currentTimeMillis()) return true;
        }
        return false;
    }

    // ---- shops and roles ------------------------------------------------------------------

    synchronized JsonObject shop(int shopId) {
        return shops.get(shopId);
    }

    /** Registers the shop under the next free shopId (registration step 4) and gives it to the user. */
    synchronized JsonObject addShop(User user, JsonObject shop) {
        int id = 0;
        for (int other : shops.keySet()) id = Math.max(id, other);
        shop.addProperty("shopId", id + 1);
        shops.put(id + 1, shop);
        user.shopId = id + 1;
        return shop;
    }

    /** NO (no shop), APPLYING, REFUSED, OPEN or CLOSED. */
    synchronized String shopStatus(User user) {
        JsonObject shop = shops.get(user.shopId);
        return shop == null ? "NO" : shop.get("status").getAsString();
    }

    /** 1 = deposit paid, 0 = unpaid. */
    synchronized int payStatus(User user) {
        JsonObject shop = shops.get(user.shopId);
        return shop == null || !shop.has("payStatus") ? 0 : shop.get("payStatus").getAsInt();
    }

    synchronized JsonObject role(int roleId) {
        return roles.get(roleId);
    }

    /** Copies of the shop's roles, in id order. */
    synchronized List<JsonObject> roles(int shopId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : roles.values()) {
            if (r.get("shopid").getAsInt() == shopId) list.add(r.deepCopy());
        }
        return list;
    }

    /** Stores a new role under the next free id and returns that id. */
    synchronized int addRole(JsonObject role) {
        int id = 1;
        for (int k : roles.keySet()) id = Math.max(id, k + 1);
        role.addProperty("roleId", id);
        roles.put(id, role);
        return id;
    }

    synchronized void removeRole(int roleId) {
        roles.remove(roleId);
    }

    /** Whether some user holds the role. */
    synchronized boolean roleInUse(int roleId) {
        for (User u : users) {
            if (u.roleId == roleId) return true;
        }
        return false;
    }

    /** A copy of the menu tree as data.json has it (id, parentId, title, identifier, children). */
    synchronized JsonArray menus() {
        return menus.deepCopy();
    }

    synchronized boolean isSuperClerk(User user) {
        JsonObject role = roles.get(user.roleId);
        return role != null && SUPER_CLERK.equals(role.get("roleName").getAsString());
    }

    /** The whole menu tree, each node's "checked" telling whether its id is in checkedIds. */
    synchronized JsonArray menuTree(Set<Integer> checkedIds) {
        JsonArray copy = menus.deepCopy();
        markChecked(copy, checkedIds);
        return copy;
    }

    private static void markChecked(JsonArray nodes, Set<Integer> checkedIds) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            node.addProperty("checked", checkedIds.contains(node.get("id").getAsInt()));
            if (!node.has("children") || node.get("children").isJsonNull()) node.add("children", new JsonArray());
            markChecked(node.getAsJsonArray("children"), checkedIds);
        }
    }

    // ---- app versions ---------------------------------------------------------------------

    /** The enabled version with the highest versionCode for the app type (2 = this app), or null. */
    synchronized JsonObject currentVersion(int type) {
        JsonObject best = null;
        for (JsonObject v : versions) {
            if (v.get("type").getAsInt() != type || v.get("isEnable").getAsInt() != 1) continue;
            if (best == null || v.get("versionCode").getAsInt() > best.get("versionCode").getAsInt()) best = v;
        }
        return best;
    }

    /**
     * Publishes a newer version (e.g. versionCode 33 makes the app offer an update); its APK is
     * served at apk/merchant-&lt;version&gt;.apk.
     */
    public synchronized void publishVersion(int type, int versionCode, String version, String content, boolean important) {
        JsonObject v = new JsonObject();
        v.addProperty("id", versions.size() + 1);
        v.addProperty("type", type);
        v.addProperty("versionCode", versionCode);
        v.addProperty("version", version);
        v.addProperty("content", content);
        v.addProperty("apkName", "merchant-" + version + ".apk");
        v.addProperty("isImportant", important ? 1 : 0);
        v.addProperty("isEnable", 1);
        v.addProperty("createTime", LocalDateTime.now().format(TIME));
        versions.add(v);
    }

    /** Bytes of a published APK, or null. Small stand-in bytes, not a real package. */
    synchronized byte[] apk(String name) {
        for (JsonObject v : versions) {
            if (v.get("apkName").getAsString().equals(name)) {
                return ("stand-in apk " + name + " versionCode " + v.get("versionCode").getAsInt())
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    String baseUrl() {
        return baseUrl;
    }

    // ---- content --------------------------------------------------------------------------

    synchronized JsonArray banners() {
        return banners.deepCopy();
    }

    /** Copies of the shop's goods. */
    synchronized List<JsonObject> goods(int shopId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) {
            if (g.get("sellerId").getAsInt() == shopId) list.add(g.deepCopy());
        }
        return list;
    }

    /** Runs the action on the live goods list of every shop under the store's lock (for changes). */
    synchronized <T> T withGoods(java.util.function.Function<List<JsonObject>, T> action) {
        return action.apply(goods);
    }

    /** Copies of the shop's orders. */
    synchronized List<JsonObject> orders(int shopId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) {
            if (o.get("sellerId").getAsInt() == shopId) list.add(o.deepCopy());
        }
        return list;
    }

    // ---- files ----------------------------------------------------------------------------

    /** Keeps the bytes under a new name (keeping the original extension) and returns that name. */
    synchronized String saveFile(String originalName, String contentType, byte[] bytes) {
        String ext = "";
        if (originalName != null) {
            int dot = originalName.lastIndexOf('.');
            if (dot >= 0 && originalName.length() - dot <= 6) ext = originalName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        files.put(name, new StoredFile(contentType == null ? "application/octet-stream" : contentType, bytes));
        return name;
    }

    synchronized StoredFile file(String name) {
        return files.get(name);
    }

    /** A small one-colour PNG for the seeded picture names (banners, logo, goods). */
    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
