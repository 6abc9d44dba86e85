/* Stand-in for JMessage IM (cn.jpush.im.android.api.callback.GetAvatarBitmapCallback), written for this project. */
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

public abstract class GetAvatarBitmapCallback {

    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);
}
