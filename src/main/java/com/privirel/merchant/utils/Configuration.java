/*
 * Collects shared static constants: two integer codes, string keys, a broadcast action name, two
 * Chinese network error messages shown to users, and an instant-messaging password; it holds no
 * state and runs no logic.
 */
package com.privirel.merchant.utils;

public class Configuration {

    public static final int KEY_CODE_INFO = 101;

    /**
     * 图片请求码
     */
    public static final int REQUEST_CODE_PIC = 303;

    public static final String KEY_USER = "user";

    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_FILES = "files";
    public static final String KEY_MARk = "mark";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_COM = "comdetail";
    public static final String KEY_TOKEN = "token";

    public static final String KEY_USERNAME = "username";
    public static final String KEY_USERPASS = "userpass";
    /**
     * The value is customerId rather than userId, so any reader of this key must use that exact
     * string.
     */
    public static final String KEY_USERID = "customerId";
    public static final String KEY_NAME = "name";
    public static final String KEY_ORDER = "order";
    /**
     * 文件路径
     */
    public static final String FILEPATH = "path";

    /**
     * 文件名称
     */
    public static final String FILENAME_MK = "fileName";
    public static final String KEY_DATA = "data";

    /**
     * 广播action：接收信息的广播
     */
    public static final String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION";

    /**
     * 服务器交互错误提示
     */

    public static final String MESS_TIP_NET_ERROR = "网络连接不畅，请检查您的网络设置";
    /**
     * The message above covers lost connectivity and this one covers a request that timed out.
     */
    public static final String MESS_TIP_NET_TIMEOUT = "服务请求超时，请稍候再试";
    /**
     * 即时通讯
     */

    public static final String IM_PASSWARD = "YOUR_IM_PASSWORD";


}
