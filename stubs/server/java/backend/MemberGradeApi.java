/*
 * Stand-in for the shop backend (which cannot be had here): the token shop's member grades and
 * their invitation codes (api.md G22-G29), kept in the data.json sections "memberGrades" and
 * "memberGradeCodes". Each code is answered with "qrcode", a data URI of a PNG QR code of the code.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

class MemberGradeApi {

    static final String USED = "已使用";
    static final String UNUSED = "未使用";
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        Store store = server.store();

        // G22: the shop's grades (not deleted) by sort, each with all its codes in "list".
        server.route("POST", "goods/seller/memberGrade/selectEsMemberGrade", req -> {
            MemberApi.ownShop(store, req);
            JsonArray data = new JsonArray();
            synchronized (store) {
                List<JsonObject> grades = new ArrayList<>();
                for (JsonElement e : store.section("memberGrades")) {
                    JsonObject g = e.getAsJsonObject();
                    if (id(g, "sellerId") == req.user.shopId && id(g, "delete") == 0) grades.add(g);
                }
                grades.sort(Comparator.comparingInt((JsonObject g) -> id(g, "sort")).thenComparingInt(g -> id(g, "id")));
                for (JsonObject g : grades) {
                    JsonObject row = g.deepCopy();
                    JsonArray list = new JsonArray();
                    int used = 0;
                    for (JsonObject c : codes(store, req.user.shopId, id(g, "id"))) {
                        list.add(withQr(c));
                        if (USED.equals(OrderApi.str(c, "state"))) used++;
                    }
                    // num = members holding this grade.
                    row.addProperty("num", String.valueOf(used));
                    row.add("list", list);
                    data.add(row);
                }
            }
            return BackendServer.okData(data);
        });

        // G23
        server.route("POST", "goods/seller/memberGrade/insertEsMemberGrade", req -> {
            MemberApi.ownShop(store, req);
            String name = req.required("gradeName", "请输入等级名称");
            synchronized (store) {
                for (JsonElement e : store.section("memberGrades")) {
                    JsonObject g = e.getAsJsonObject();
                    if (id(g, "sellerId") == req.user.shopId && id(g, "delete") == 0 && name.equals(OrderApi.str(g, "gradeName"))) {
                        throw new BackendServer.ApiError("该等级名称已存在");
                    }
                }
                JsonObject g = new JsonObject();
                g.addProperty("id", StoreManageApi.nextId(store.section("memberGrades"), "id"));
                g.addProperty("sellerId", req.user.shopId);
                g.addProperty("gradeName", name);
                g.addProperty("sort", Math.max(0, req.intParam("sort", 0)));
                g.addProperty("delete", 0);
                g.addProperty("isCod", req.intParam("isCod", 0) == 1 ? 1 : 0);
                store.section("memberGrades").add(g);
            }
            return BackendServer.ok("添加成功");
        });

        // G24: cash on delivery for a grade; only for a shop that offers it.
        server.route("POST", "goods/seller/memberGrade/updateEsMemberGrade2", req -> {
            JsonObject shop = MemberApi.ownShop(store, req);
            synchronized (store) {
                JsonObject g = grade(store, req, req.intParam("id", -1));
                int isCod = req.intParam("isCod", 0) == 1 ? 1 : 0;
                if (isCod == 1 && id(shop, "isCod") != 1) throw new BackendServer.ApiError("店铺未开通货到付款");
                g.addProperty("isCod", isCod);
            }
            return BackendServer.ok("修改成功");
        });

        // G25: marks the grade deleted; its codes leave the lists with it.
        server.route("GET", "goods/seller/memberGrade/deleteEsMemberGradeById", req -> {
            synchronized (store) {
                grade(store, req, req.intParam("Id", -1)).addProperty("delete", 1);
            }
            return BackendServer.ok("删除成功");
        });

        // G26: a grade's codes, optionally by state and (part of) the member's name, paged.
        server.route("POST", "goods/seller/memberGrade/selectEsMemberGradeDetails", req -> {
            MemberApi.ownShop(store, req);
            String state = req.text("state");
            String member = req.text("memberName");
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                grade(store, req, req.intParam("memberGradeId", -1));
                for (JsonObject c : codes(store, req.user.shopId, req.intParam("memberGradeId", -1))) {
                    if (state != null && !state.equals(OrderApi.str(c, "state"))) continue;
                    if (member != null && !OrderApi.str(c, "memberName").contains(member)) continue;
                    rows.add(withQr(c));
                }
            }
            return BackendServer.page(rows, req);
        });

        // G27: a new unused invitation code for the grade.
        server.route("POST", "goods/seller/MemberGradeRelationship/insertMemberGradeRelationship", req -> {
            MemberApi.ownShop(store, req);
            JsonObject c = new JsonObject();
            synchronized (store) {
                JsonObject g = grade(store, req, req.intParam("memberGradeId", -1));
                c.addProperty("id", StoreManageApi.nextId(store.section("memberGradeCodes"), "id"));
                c.addProperty("sellerId", req.user.shopId);
                c.addProperty("memberGradeId", id(g, "id"));
                c.addProperty("memberGradeName", OrderApi.str(g, "gradeName"));
                c.addProperty("code", newCode(store));
                c.addProperty("state", UNUSED);
                c.addProperty("generateTime", LocalDateTime.now().format(Store.TIME));
                c.add("useTime", null);
                c.addProperty("memberId", 0);
                c.add("memberName", null);
                c.add("userName", null);
                store.section("memberGradeCodes").add(c);
            }
            return BackendServer.okData(withQr(c));
        });

        // G28: moves a code (and its member) to another grade of the shop.
        server.route("POST", "goods/seller/MemberGradeRelationship/updateMemberGradeRelationship", req -> {
            synchronized (store) {
                JsonObject c = code(store, req);
                JsonObject g = grade(store, req, req.intParam("memberGradeId", -1));
                c.addProperty("memberGradeId", id(g, "id"));
                c.addProperty("memberGradeName", OrderApi.str(g, "gradeName"));
            }
            return BackendServer.ok("修改成功");
        });

        // G29: ends the relationship: the member loses the grade and the code is gone.
        server.route("POST", "goods/seller/MemberGradeRelationship/unbundling", req -> {
            synchronized (store) {
                store.section("memberGradeCodes").remove(code(store, req));
            }
            return BackendServer.ok("解除成功");
        });
    }

    private static int id(JsonObject o, String key) {
        return StoreManageApi.id(o, key);
    }

    /** A grade of the token shop that is not deleted. */
    private static JsonObject grade(Store store, BackendServer.Request req, int gradeId) {
        for (JsonElement e : store.section("memberGrades")) {
            JsonObject g = e.getAsJsonObject();
            if (id(g, "id") == gradeId && id(g, "sellerId") == req.user.shopId && id(g, "delete") == 0) return g;
        }
        throw new BackendServer.ApiError("会员等级不存在");
    }

    private static JsonObject code(Store store, BackendServer.Request req) {
        int codeId = req.intParam("id", -1);
        for (JsonElement e : store.section("memberGradeCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (id(c, "id") == codeId && id(c, "sellerId") == req.user.shopId) return c;
        }
        throw new BackendServer.ApiError("邀请码不存在");
    }

    private static List<JsonObject> codes(Store store, int shopId, int gradeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.section("memberGradeCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (id(c, "sellerId") == shopId && id(c, "memberGradeId") == gradeId) list.add(c);
        }
        return list;
    }

    /** Six characters, unique among all codes. */
    private static String newCode(Store store) {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            boolean taken = false;
            for (JsonElement e : store.section("memberGradeCodes")) {
                if (sb.toString().equals(OrderApi.str(e.getAsJsonObject(), "code"))) taken = true;
            }
            if (!taken) return sb.toString();
        }
    }

    /** A copy of the code row with "qrcode" set. */
    private static JsonObject withQr(JsonObject code) {
        JsonObject copy = code.deepCopy();
        copy.addProperty("qrcode", "data:image/png;base64," + Base64.getEncoder().encodeToString(qrPng(OrderApi.str(code, "code"))));
        return copy;
    }

    /** A black-on-white PNG QR code of the text. */
    static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException("QR code could not be drawn", e);
        }
    }
}
