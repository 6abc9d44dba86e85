/* Stand-in for JMessage IM (cn.jpush.im.api.BasicCallback), written for this project: result of an IM call, 0 = success. */
package cn.jpush.im.api;

public abstract class BasicCallback {

    public BasicCallback() {
    }

    public abstract void gotResult(int responseCode, String responseMessage);
}
