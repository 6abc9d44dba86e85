/*
 * Builds and sends OkHttp requests to the backend as form POST, multipart POST, JSON POST or GET,
 * all through one shared client. Every request gets its headers from createHeaders, which adds an
 * auth token and the request time to the caller's header map. When that map carries an "encrypt"
 * header whose value is also "encrypt", the parameters are not sent one by one. Instead they
 * become one JSON string, are RSA-encrypted, and go out as a single "payload" field. The
 * relative-path variants prefix SERVER_URL, which must be set first, and the toReApi helpers
 * enqueue the calls asynchronously. printApiList sorts the shared apiRequests list in place and
 * prints it.
 */
package com.privirel.merchant.utils;

import android.text.TextUtils;

import com.privirel.merchant.MyApplication;
import com.privirel.merchant.bean.ApiRequestBean;
import com.privirel.merchant.bean.LoginBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RuntHTTPApi {

    private final static String TAG = "RuntHTTPApi";
    /**
     * Name of the one form, query or JSON field that carries the encrypted parameters.
     */
    private static final String PAYLOAD = "payload";
    private static final int TIME_OUT = 10000; //超时时间
    /**
     * Serves as both the header name and the value that switch encryption on.
     */
    private static final String ENCRYPT = "encrypt";

    /***
     * 域名地址
     */
    public static String SERVER_URL;
    public static String PROJECT_URL;
    /**
     * Public and mutable; printApiList reorders it in place, so its order changes after each call.
     */
    public static List<ApiRequestBean> apiRequests = new ArrayList<>();

    public static void printApiList(){
        System.out.println("===================默认数据排序======================");
        // Uses ApiRequestBean's natural ordering reversed, so that class must be Comparable.
        Collections.sort(RuntHTTPApi.apiRequests, Collections.<ApiRequestBean>reverseOrder()); //降序
        ParseUtils.printObj(RuntHTTPApi.apiRequests);

        System.out.println("===================耗时排序======================");
        Collections.sort(RuntHTTPApi.apiRequests, new Comparator<ApiRequestBean>() {
            @Override
            public int compare(ApiRequestBean o1, ApiRequestBean o2) {
                // Ascending by costTime, with ties broken by contentSize; for example, costs of
                // 120 and 80 give 40, so the 80 ms entry sorts first.
                long l = o1.costTime - o2.costTime;
                if (l == 0){
                    return (int) (o1.contentSize - o2.contentSize);
                }
                return (int) l;
            }
        });
        ParseUtils.printObj(RuntHTTPApi.apiRequests);
    }

     /**
      * One client serves all calls here, so connections are pooled; it allows 10 s to connect and
      * 30 s per read, and forcing HTTP/1.1 skips HTTP/2 negotiation.
      */
     static OkHttpClient client = new OkHttpClient.Builder()
             .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
             .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
             .protocols(Collections.singletonList(Protocol.HTTP_1_1))
             .build();

    public static Headers createHeaders() {
        return createHeaders(null);
    }

    /**
     * Writes token and requestTime into the caller's map itself, so a map passed in is changed by
     * this call.
     */
    public static Headers createHeaders(Map<String, String> headMap) {
        if (headMap == null) {
            headMap = new HashMap<>();
        }
        // 优先使用登录token，否则使用注册token
        if (LoginBean.getLoginBean() != null && !TextUtils.isEmpty(LoginBean.getLoginBean().token)) {
            headMap.put("token", LoginBean.getLoginBean().token);
        } else if (!TextUtils.isEmpty(MyApplication.registerToken)){
            headMap.put("token", MyApplication.registerToken);
        }
        // Epoch milliseconds taken when the Call is built, not when an enqueued call is actually
        // sent.
        headMap.put("requestTime", String.valueOf(System.currentTimeMillis()));//请求时间
        Headers headers = Headers.of(headMap);

    return headers;
    }

    /**
     * The whole map becomes one JSON string, so all parameters share a single ciphertext.
     */
    public static String encryptParam(Map<String, Object> param) {
        JSONObject jsonObject = new JSONObject(param);
        return encryptJson(jsonObject.toString());
    }

    /**
     * When encryption throws, an IllegalStateException wrapping the cause is thrown instead of
     * returning a ciphertext.
     */
    public static String encryptJson(String jsonObject) {

        try {
            // The public key is rebuilt from the embedded string on every call.
            return RSAUtils.encrypt(jsonObject, RSAUtils.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwRnotLHB6Do0yyJjx7wEmhqmDa3S4ntHJFqe-DZKr-xVXlzzr1hBvP40SQlYydYK6_EhnfbFWNrMZ-VyM-31BAX8e1ZvJtA2gjQViaRSxsPcYmlWdgFCqDckw-DYGaG28GW7emTQev34ID6xhdfKauhj8gp3V9SVvGYmSo991QQIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
            // The failure surfaces while the Call is being built, so no request is sent.
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }

    public static Call okHttpReApi(String api, Map<String, String> headMap, Map<String, Object> param) {
        // Plain string concatenation: if SERVER_URL is unset, the URL starts with "null" and
        // Request.Builder.url rejects it.
        return okHttpReApiFullUrl(SERVER_URL + api, headMap, param);
    }

    public static Call okHttpReApiFullUrl(String api, Map<String, String> headMap, Map<String, Object> param) {
        Headers headers = createHeaders(headMap);
        // param must not be null; an empty map sends a POST with an empty body and no content
        // type.
        RequestBody formBody = RequestBody.create(null, new byte[]{});
        if (param.size() > 0) {
            FormBody.Builder builder = new FormBody.Builder();
            // Encryption needs the exact value "encrypt"; the header itself is still sent, so the
            // server sees it too.
            if (headers.get(ENCRYPT) != null && headers.get(ENCRYPT).equals(ENCRYPT)){ //加密
                builder.add(PAYLOAD, encryptParam(param));
            }else{//非加密
                for (String k : param.keySet()) {
                    // Null values are sent as empty strings and all others via toString.
                    builder.add(k, param.get(k) == null ? "" : param.get(k).toString());
                }
            }

            formBody = builder.build();
        }
        Request request = new Request.Builder()
                .headers(headers)
                .url(api)
                .post(formBody)
                .build();
        return client.newCall(request);
    }

    public static Call okHttpMultipartReApiFullUrl(String api, Map<String, String> headMap, Map<String, Object> param) {

        Headers headers = createHeaders(headMap);
        // Every file part is labelled with this type, whatever the file holds.
        final MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("text/x-markdown; charset=utf-8");

        RequestBody formBody = RequestBody.create(null, new byte[]{});
        if (param.size() > 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (headers.get(ENCRYPT) != null && headers.get(ENCRYPT).equals(ENCRYPT)){ //加密
                builder.addFormDataPart(PAYLOAD, encryptParam(param));
            }else{//非加密
                for (String k : param.keySet()) {
                    Object object = param.get(k);
                    // Collections are treated as holding File; any exception in the loop is
                    // caught, so parts added before it stay and the rest are skipped.
                    if (object instanceof Collection){//文件
                        try {
                            for (File fileItem : (Collection<File>)object) {
                                builder.addFormDataPart(k, fileItem.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, fileItem));
                            }
                        } catch (Exception e) {
                        }
                    }else if (object instanceof File){//文件
                        File file = (File) object;
                        builder.addFormDataPart(k, file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file));
                    }else {
                        builder.addFormDataPart(k, object == null ? "" : object.toString());
                    }
                }
            }

            formBody = builder.build();
        }


        Request request = new Request.Builder()
                .headers(headers)
                .url(api)
                .post(formBody)
                .build();
        return client.newCall(request);
    }

    /**
     * Private; only toReApiPostJson reaches it.
     */
    private static Call okHttpReApiJson(String api, Map<String, String> headMap, String json) {
        return okHttpReApiJsonFullUrl(SERVER_URL + api, headMap, json);
    }

    public static Call okHttpReApiJsonFullUrl(String api, Map<String, String> headMap, String json) {
        Headers headers = createHeaders(headMap);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        // In encrypted mode the body becomes a JSON object whose only key is payload, holding the
        // ciphertext.
        if (headers.get(ENCRYPT) != null && headers.get(ENCRYPT).equals(ENCRYPT)){ //加密
            String encryptJson = encryptJson(json);
            Map<String, String> payload = new HashMap<>();
            payload.put(PAYLOAD, encryptJson);
            json = new JSONObject(payload).toString();
        }
        RequestBody body = RequestBody.create(mediaType, json);

        Request request = new Request.Builder()
                .headers(headers)
                .url(api)
                .post(body)
                .build();
        return client.newCall(request);
    }

    public static Call okHttpReApiGet(String api, Map<String, String> headParams, Map<String, Object> params) {
        return okHttpReApiGetFullUrl(SERVER_URL + api, headParams, params);
    }

    public static Call okHttpReApiGetFullUrl(String api, Map<String, Object> params) {
        return okHttpReApiGetFullUrl(api, null, params);
    }

    public static Call okHttpReApiGetFullUrl(String api, Map<String, String> headParams, Map<String, Object> params) {
        Headers headers = createHeaders(headParams);
        // HttpUrl.parse returns null for an invalid URL, so the next line then throws
        // NullPointerException.
        HttpUrl parse = HttpUrl.parse(api);
        HttpUrl.Builder httpUrlBuilder = parse.newBuilder();
        // Unlike the POST builders, null params are allowed here and add no query.
        if (params != null) {
            if (headers.get(ENCRYPT) == null || !headers.get(ENCRYPT).equals(ENCRYPT)){ //非加密
                for (String k : params.keySet()) {
                    // setQueryParameter replaces any same-named parameter already present in api's
                    // query string.
                    httpUrlBuilder.setQueryParameter(k, params.get(k) == null ? "" : params.get(k).toString());
                }
            }else{//加密
                // The ciphertext travels in the query string, with HttpUrl encoding it.
                httpUrlBuilder.setQueryParameter(PAYLOAD, encryptParam(params));
            }
        }
        Request request = new Request.Builder()
                .headers(headers)
                .url(httpUrlBuilder.build())
                .get()
                .build();
        return client.newCall(request);
    }

    public static void toReApi(String api, Map<String, Object> params, Callback callback) {
        // A null header map means only token and requestTime are sent, so these helpers never
        // encrypt; OkHttp runs the callback on its own worker threads, not the main thread.
        okHttpReApi(api, null, params).enqueue(callback);
    }


    public static void toReApi(String api, Map<String, Object> params, MyStringCallBack callBack) {
        // Since MyStringCallBack is passed to enqueue, it must be an OkHttp Callback.
        okHttpReApi(api, null, params).enqueue(callBack);
    }


    public static void toReApiGet(String api, Map<String, String> headParams, Map<String, Object> params, MyStringCallBack callBack) {
        okHttpReApiGet(api, headParams, params).enqueue(callBack);
    }

    public static void toReApiGet(String api, Map<String, Object> params, MyStringCallBack callBack) {
        toReApiGet(api, null, params, callBack);
    }

    public static void toReApiGet(String api, MyStringCallBack callBack) {
        // Passes null params, so the request gets no query parameters at all.
        toReApiGet(api, null, callBack);
    }

    public static void toReApiPostJson(String api, String params, MyStringCallBack callBack) {
        // params is the raw JSON body, sent as given because a null header map never turns
        // encryption on.
        okHttpReApiJson(api,null, params).enqueue(callBack);
    }


}
