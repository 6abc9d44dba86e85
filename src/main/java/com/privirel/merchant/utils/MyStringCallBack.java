/*
 * Turns OkHttp callbacks into UI-thread calls of doSuccess or doError for a typed API result.
 * onResponse reads the body on the calling thread. Then, on the activity's UI thread, it dismisses
 * the loading indicator, may RSA-decrypt an encrypted envelope and may pass the JSON through
 * GsonUtils.toHumpJson. It then parses the JSON with Gson into the class taken from the subclass's
 * generic type argument. Network, reflection and parsing failures become results with local codes
 * 409 to 414, and a 401 code also opens LoginActivity. Subclasses must fix T in their direct
 * superclass declaration, since onResponse and createError both read it by reflection.
 */
package com.privirel.merchant.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.EncryptApiResult;
import com.privirel.merchant.bean.BaseApiResult;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T must extend BaseApiResult because this class writes its code and msg fields, and reads code,
 * error and message to choose and show the outcome.
 */
public abstract class MyStringCallBack<T extends BaseApiResult> implements Callback {
    /**
     * The activity used to post work to the UI thread, dismiss the loading indicator, show toasts
     * and start the login screen.
     */
    BaseActivity mContext;

    String TAG="MyStringCallBack";
    /**
     * Constructors taking a Context cast it to BaseActivity, so any other Context throws
     * ClassCastException at construction.
     */
    public MyStringCallBack(Context context) {
        this((BaseActivity) context);
    }

    public MyStringCallBack(BaseActivity context) {
        this(context, false);
    }

    /**
     * When true, the response JSON is passed through GsonUtils.toHumpJson before Gson parses it;
     * the shorter constructors set it to false.
     */
    boolean transHump;

    boolean printLog;

    public MyStringCallBack(Context context, boolean transHump) {
        this((BaseActivity) context, transHump);
    }

    public MyStringCallBack(BaseActivity context, boolean transHump) {
        this(context, transHump, false);
    }

    public MyStringCallBack(Context context, boolean transHump, boolean printLog) {
        this((BaseActivity) context, transHump, printLog);
    }

    /**
     * Every other constructor ends here, passing false for each flag it does not take.
     */
    public MyStringCallBack(BaseActivity context, boolean transHump, boolean printLog) {
        this.mContext = context;
        this.transHump = transHump;
        this.printLog = printLog;
    }


    @Override
    public void onFailure(Call call, final IOException e) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.loadingDissmiss();
                // A message containing "timeout", such as a socket read timeout, gets the
                // request-timeout text; any other message, or none, gets the check-your-network
                // text. Both go through createError, so they carry code 410.
                if(e.getMessage() != null && e.getMessage().trim().indexOf("timeout")>-1){
                    doError(createError("服务请求超时，请稍候再试"));
                }else {
                    doError(createError("网络连接不畅，请检查您的网络设置"));
                }
            }
        });

    }

    //统一处理返回的错误信息，比如账号过期——>跳转至登录页面，数据错误——>提示错误
    @Override
    public void onResponse(Call call, final Response response) {

        StringBuilder sb = new StringBuilder();
        StringBuilder sbUrl = new StringBuilder();
        try {
            // The body is read here, on OkHttp's thread, because bytes() does blocking I/O; it is
            // decoded with the platform default charset.
            sb.append(new String(response.body().bytes()));
            sbUrl.append(URLDecoder.decode(call.request().url().toString(), "UTF-8"));
        } catch (IOException i) {
            // A read error, or an encoding error from URLDecoder, is reported exactly like a
            // network failure; the return keeps the parsing Runnable from also being posted.
            onFailure(call, i);
            return;
        }
        final StringBuilder finalSb = sb;
        final StringBuilder finalSbUrl = sbUrl;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.loadingDissmiss();
                T result = null;
                try {
                    try {
                        // Reads T from the subclass declaration, e.g. new
                        // MyStringCallBack<OrderResult>(this){...} yields OrderResult.class. A raw
                        // subclass, a subclass of a subclass, or a T that is itself parameterized
                        // makes one of these casts throw ClassCastException, which becomes code
                        // 409 below.
                        ParameterizedType parameterizedType = (ParameterizedType) MyStringCallBack.this.getClass().getGenericSuperclass();
                        Class<T> clazz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
                        // Needs a public no-argument constructor, or reflection throws and the
                        // code becomes 411. This instance is replaced by the Gson result further
                        // down, but it is the object that carries code 412 if decryption fails.
                        result = clazz.newInstance();
                        String json = finalSb.toString();
                        // Only requests sent with an encrypt header equal to "encrypt" get an
                        // envelope here. Its payload field is RSA-decrypted with the embedded
                        // public key, and a null payload leaves the envelope JSON to be parsed as
                        // is.
                        String hearencrypt = call.request().header("encrypt");
                        if (hearencrypt != null && hearencrypt.equals("encrypt")) {
                            EncryptApiResult ret = new Gson().fromJson(json, EncryptApiResult.class);
                            String payload = ret.payload;
                            if (payload != null)
                                json = RSAUtils.decrypt(payload, RSAUtils.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwRnotLHB6Do0yyJjx7wEmhqmDa3S4ntHJFqe-DZKr-xVXlzzr1hBvP40SQlYydYK6_EhnfbFWNrMZ-VyM-31BAX8e1ZvJtA2gjQViaRSxsPcYmlWdgFCqDckw-DYGaG28GW7emTQev34ID6xhdfKauhj8gp3V9SVvGYmSo991QQIDAQAB"));
                        }
                        if (transHump) {
                            json = GsonUtils.toHumpJson(json);
                        }
                        // Gson returns null for an empty body, which reaches the null check below
                        // and shows the no-data toast.
                        result = new Gson().fromJson(json, clazz);
                    } catch (NumberFormatException e) {
                        // Number conversion failures go through createError, so they carry code
                        // 410 with the exception text appended.
                        result = createError("数字类型转换错误" + e.getMessage());
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        result = (T) new BaseApiResult<>();
                        result.code = 409;
                        result.msg = "实例化对象错误，未指定泛型实体类";
                    } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                        e.printStackTrace();
                        result.code = 412;
                        result.msg = "解密数据出错" + e.getMessage();
                    } catch (IllegalAccessException | InstantiationException e) {
                        e.printStackTrace();
                        result = (T) new BaseApiResult<>();
                        result.code = 411;
                        result.msg = "实例化返回数据出错";
                    }
                } catch (JSONException j) {
                    j.printStackTrace();
                    result.code = 414;
                    result.msg = "非标准json";
                } catch (Exception e) {
                    e.printStackTrace();
                    result.code = 413;
                    result.msg = "数据出错" + e.getMessage();
                } finally {
                    // Runs on every path, so the decoded request URL is logged once per response
                    // whatever the outcome.
                    MyLog.e(TAG,finalSbUrl.toString());
                }
                // This is reached only when parsing produced no result.
                if (result == null) {
                    // Both a null from Gson and a null from createError end here; doError(null)
                    // shows the no-data toast.
                    doError(null);
                    return;
                }
                // Success needs both code 200 and a null error field; a 200 that carries an error
                // goes to doError like any other code.
                if (result.code == 200 && result.error == null) {
                    doSuccess(result);
                } else if (result.code == 401) {
                    // The error is shown first and the login screen is started afterwards for a
                    // result, so a 401 still reaches doError.
                    doError(result);
                    // 20010：登录页的请求码
                    mContext.startActivityForResult(new Intent(mContext, LoginActivity.class), BaseActivity.REQUEST_CODE_LOGIN);
                } else {
                    doError(result);
                }
            }
        });
    }

    //处理返回成功的数据
    public abstract void doSuccess(T result);

    //创建一个错误的回调
    public T createError(final String errMsg) {
        // Resolves T the same way onResponse does and stamps the new instance with code 410 and
        // the given text. A ClassCastException from an unresolvable T yields a plain BaseApiResult
        // with code 409, returned through an unchecked cast. A reflection failure falls through to
        // null, which doError reports as no data.
        try {
            ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();
            Class<T> clazz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
            T result = clazz.newInstance();
            result.code = 410;
            result.msg = errMsg;
            return result;
        } catch (ClassCastException e) {
            e.printStackTrace();
            BaseApiResult result = new BaseApiResult();
            result.code = 409;
            result.msg = "实例化对象未指定泛型实体类";
            return (T) result;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    //处理返回失败的数据
    public void doError(T errResult) {
        // Subclasses may override this. The default toast prefers msg, falls back to message when
        // msg is null, and shows the no-data text for a null result.
        mContext.showToast(errResult == null ? "未获取任何数据" : errResult.msg == null ? errResult.message : errResult.msg);
    }


    final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 接口请求数据log
     */
    private ArrayList<String> getLogRequstList(Call call) throws IOException {
        Request request = call.request();
        ArrayList<String> logString = new ArrayList<>();
        RequestBody requestBody = request.body();
        String requestStartMessage =
                "--> " + request.method() + ' ' + URLDecoder.decode(request.url().toString(), "UTF-8") + ' ';
        logString.add(requestBody != null
                ? requestStartMessage + " (" + requestBody.contentLength() + "-byte body)"
                : requestStartMessage);
        Headers headers = request.headers();
        logString.add("---------->REQUEST HEADER<----------");
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            logString.add(name + ": " + value);
        }
        String requestEndMessage;
        if (requestBody == null) {
            requestEndMessage = "--> END " + request.method();
            logString.add(requestEndMessage);
        } else if (bodyEncoded(request.headers())) {
            requestEndMessage = "--> END " + request.method() + " (encoded body omitted)";
            logString.add(requestEndMessage);
        } else {
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            Map<String, String> bodyData = new HashMap<>();
            if (requestBody instanceof MultipartBody) {
                List<MultipartBody.Part> parts = ((MultipartBody) requestBody).parts();
                for (MultipartBody.Part part : parts) {
                    Buffer buffer = new Buffer();
                    part.body().writeTo(buffer);
                    String result = buffer.readString(charset).replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                    bodyData.put(part.headers().get(part.headers().name(0)), URLDecoder.decode(result, "UTF-8"));
                }
            } else if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    bodyData.put(formBody.name(i), formBody.value(i));
                }
            } else {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                logString.add("---------->REQUEST BODY<----------");
                String result = buffer.readString(charset);
                try {
                    logString.add(GsonUtils.retractJson(URLDecoder.decode(result, "UTF-8")));
                } catch (Exception e) {
                    logString.add(result);
                }
            }
            if (bodyData.size() > 0) {
                logString.add("---------->REQUEST BODY<----------");
                logString.add(GsonUtils.retractJson(new JSONObject(bodyData).toString()));
                requestEndMessage = "--> END " + request.method()
                        + ' ' + contentType + " (" + requestBody.contentLength() + "-byte " + "body)";
                logString.add(requestEndMessage);
            } else {
                requestEndMessage = "--> END "
                        + request.method()
                        + ' '
                        + contentType
                        + " (binary "
                        + requestBody.contentLength()
                        + "-byte body omitted)";
                logString.add(requestEndMessage);
            }
        }
        return logString;
    }

    private ArrayList<String> getLogResponseList(Response response, String data) throws IOException {
        String sendStr = response.request().header("requestTime");
        long send = sendStr == null ? 0 : Long.parseLong(sendStr);
        long end = System.currentTimeMillis();

        ArrayList<String> logResponseData = new ArrayList<>();

        String bodySize = "<-- response code:" + response.code() + " message:" + response.message()
                + " contentlength:" + data.getBytes().length;
        logResponseData.add(bodySize);
        String resposeUrl = "<-- response url:" + URLDecoder.decode(response.request().url().toString(), "UTF-8");
        logResponseData.add(resposeUrl);
        String costTimes = "<-- costtimes :  (" + (end - send) + "ms)";
        logResponseData.add(costTimes);
        logResponseData.add("---------->RESPONSE BODY<----------");
        logResponseData.add(GsonUtils.retractJson(data));
        Log.e("RESPONSE_JSON", data);
        logResponseData.add("<-- END HTTP (" + data.getBytes().length + "-byte body)");
        return logResponseData;
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
