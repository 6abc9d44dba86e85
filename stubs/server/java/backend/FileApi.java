/*
 * Stand-in for the shop backend (which cannot be had here): file upload (POST upload/file,
 * multipart field "file") kept in memory, and GET files/{name} serving uploaded and seeded files.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Accepts a multipart upload by scanning the raw body bytes for the part named file and passes its
 * name, type and bytes to the store's saveFile. It replies with the stored name and a files/ URL,
 * which the GET route serves back from the store, giving 404 for an unknown name.
 */
class FileApi {

    static void register(BackendServer server) {
        Store store = server.store();

        server.open("POST", "upload/file", req -> {
            String type = req.exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.toLowerCase().startsWith("multipart/form-data")) {
                throw new BackendServer.ApiError("请以multipart/form-data上传文件");
            }
            String boundary = null;
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
            }
            if (boundary == null) throw new BackendServer.ApiError("缺少boundary");
            Part file = findPart(req.body, boundary, "file");
            if (file == null) throw new BackendServer.ApiError("缺少上传文件(file)");
            String name = store.saveFile(file.fileName, file.contentType, file.bytes);
            JsonObject data = new JsonObject();
            data.addProperty("fileName", name);
            data.addProperty("url", store.baseUrl() + "files/" + name);
            JsonObject reply = BackendServer.ok("上传成功");
            reply.add("data", data);
            return reply;
        });

        server.open("GET", "files/{name}", req -> {
            Store.StoredFile f = store.file(req.pathVar("name"));
            if (f == null) return BackendServer.error(404, "文件不存在: " + req.pathVar("name"));
            return new BackendServer.Raw(f.contentType, f.bytes);
        });
    }

    static class Part {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /** The part whose Content-Disposition name is fieldName, or null. */
    static Part findPart(byte[] body, String boundary, String fieldName) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') return null;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) return null;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
            if (next < 0) return null;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = null;
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (fieldName.equals(name)) {
                part.bytes = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
                return part;
            }
            pos = next + 2;
        }
        return null;
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
