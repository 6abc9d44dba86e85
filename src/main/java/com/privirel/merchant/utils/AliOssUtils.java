/*
 * Each public upload call becomes one task on a background pool. On that task, localFile turns the
 * given path into a readable file, and upload posts it synchronously and parses the JSON answer.
 * Any problem along the way becomes an UploadException carrying a Chinese message meant for the
 * user. The task catches that exception and reports it through uploadFailed, so callers get
 * exactly one success or failure callback per call.
 */
package com.privirel.merchant.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.UploadFileBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads pictures to the app's own backend (multipart POST "upload/file", field "file") and
 * hands back the public URL of each file. A path is a file path or a content:// URI (what
 * PictureSelector hands on Android 10 and later). All listener methods are called on a background
 * thread, never on the UI thread.
 */
public class AliOssUtils {

    private static final String UPLOAD_API = "upload/file";

    /**
     * Volatile is needed by the double-checked locking in getInstance, so no thread can see a
     * half-built instance.
     */
    private static volatile AliOssUtils instance;

    /**
     * Each call runs on a pooled thread, so separate uploadFile or uploadFiles calls may upload at
     * the same time.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private AliOssUtils() {
    }

    public static AliOssUtils getInstance() {
        if (instance == null) {
            synchronized (AliOssUtils.class) {
                if (instance == null) {
                    instance = new AliOssUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads one file; uploadSuccess receives its URL.
     */
    public void uploadFile(final UploadFileListener listener, final String localPath) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = localFile(localPath);
                    UploadFileBean bean = upload(file);
                    // Progress is reported only once, after the upload finishes, with currentSize
                    // equal to totalSize; a 2048-byte file gives (fileName, 2048, 2048).
                    long size = file.length();
                    listener.uploadProgress(bean.fileName, size, size);
                    listener.uploadSuccess(bean.url);
                } catch (UploadException e) {
                    listener.uploadFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * Uploads the files one after another; uploadSuccess receives the URLs in the order of
     * localPaths. The first failure stops the rest and is reported through uploadFailed.
     */
    public void uploadFiles(final MultiUploadFileListener listener, final String... localPaths) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> urls = new ArrayList<>();
                List<File> files = new ArrayList<>();
                long totalSize = 0;
                long currentSize = 0;
                try {
                    // Every path is resolved before anything is sent, so totalSize is known up
                    // front and a bad path fails before any request is made.
                    for (String path : localPaths) {
                        File file = localFile(path);
                        files.add(file);
                        totalSize += file.length();
                    }
                    for (File file : files) {
                        UploadFileBean bean = upload(file);
                        // Progress is cumulative by bytes: files of 100 and 300 bytes report (…,
                        // 100, 400) and then (…, 400, 400).
                        currentSize += file.length();
                        listener.uploadProgress(bean.fileName, currentSize, totalSize);
                        urls.add(bean.url);
                    }
                } catch (UploadException e) {
                    listener.uploadFailed(e.getMessage());
                    return;
                }
                // This is reached only when every file has uploaded; an empty localPaths gives an
                // empty list at once, with no request.
                listener.uploadSuccess(urls);
            }
        });
    }

    /**
     * The file behind a file path, or a copy in the cache of what a content:// URI holds.
     */
    private File localFile(String localPath) throws UploadException {
        if (TextUtils.isEmpty(localPath)) {
            throw new UploadException("图片路径为空");
        }
        // Anything not starting with "content:" is taken as a plain file path.
        if (!localPath.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
            File file = new File(localPath);
            if (!file.isFile()) {
                throw new UploadException("图片文件不存在：" + localPath);
            }
            return file;
        }
        Context context = MyApplication.getContext();
        Uri uri = Uri.parse(localPath);
        // The copy is named after the URI's last path segment, so uploading the same URI again
        // rewrites the same cache file.
        File file = new File(context.getCacheDir(), "upload_" + uri.getLastPathSegment());
        // A null stream from openInputStream, or a SecurityException, surfaces as a
        // RuntimeException and gets the same "file missing" message.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            throw new UploadException("图片文件不存在：" + localPath);
        }
        return file;
    }

    /**
     * Blocking upload of one file. Answer: {"code":200,"msg":"…","data":{"fileName":"…","url":"…"}}.
     */
    private UploadFileBean upload(File file) throws UploadException {
        Map<String, Object> param = new HashMap<>();
        param.put("file", file);
        String json;
        // Try-with-resources closes the Response once the body text has been read; the null
        // argument passes no extra form fields.
        try (Response response = RuntHTTPApi.okHttpMultipartReApiFullUrl(RuntHTTPApi.SERVER_URL + UPLOAD_API, null, param).execute()) {
            ResponseBody body = response.body();
            json = body == null ? "" : body.string();
        } catch (IOException e) {
            // Only IOException messages containing "timeout" get the timeout text; every other IO
            // failure gets the general network message.
            throw new UploadException(e.getMessage() != null && e.getMessage().contains("timeout") ?
                    "图片上传超时，请稍候再试" : "网络连接不畅，图片上传失败");
        } catch (IllegalArgumentException e) {
            // SERVER_URL not set or not a valid URL.
            throw new UploadException("图片上传地址错误");
        }
        BaseApiResult<UploadFileBean> result;
        try {
            // The anonymous TypeToken keeps the generic type, so data is built as an
            // UploadFileBean. An empty body, as when the body is null, parses to null and is
            // caught below.
            result = new Gson().fromJson(json, new TypeToken<BaseApiResult<UploadFileBean>>() {
            }.getType());
        } catch (RuntimeException e) {
            throw new UploadException("图片上传返回数据出错");
        }
        if (result == null) {
            throw new UploadException("图片上传未返回任何数据");
        }
        // Success needs code 200 and no error; the server's msg is preferred over message for the
        // user text.
        if (result.code != 200 || result.error != null) {
            String msg = result.msg != null ? result.msg : result.message;
            throw new UploadException(msg != null ? msg : "图片上传失败");
        }
        if (result.data == null || TextUtils.isEmpty(result.data.url)) {
            throw new UploadException("图片上传未返回地址");
        }
        return result.data;
    }

    private static class UploadException extends Exception {
        UploadException(String message) {
            super(message);
        }
    }

    public interface UploadFileListener {
        void uploadSuccess(String url);

        /**
         * objectKey receives the fileName returned by the server.
         */
        void uploadProgress(String objectKey, long currentSize, long totalSize);

        void uploadFailed(String errMsg);
    }

    public interface MultiUploadFileListener {
        void uploadSuccess(List<String> urls);

        void uploadProgress(String taskId, long currentSize, long totalSize);

        void uploadFailed(String errMsg);
    }
}
