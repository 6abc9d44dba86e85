/*
 * Base activity that subclasses extend to get shared screen behaviour: a portrait lock,
 * ButterKnife binding tied to setContentView and released in onDestroy, MobclickAgent session
 * calls paired across onResume and onPause, status-bar styling, dialogs, permission helpers, and
 * preference accessors split between a "user" store and a "project" store. It also drives the
 * in-app update: checkUpdate fetches upgrade info into apkUpGrade, showUpdateDialog either asks
 * for the install grant or shows DialogUpdate, okHttpDownload and saveFile stream the package to
 * external storage while posting progress into dialogUpdate on the UI thread, and openAPK hands
 * the file to the installer. onActivityResult and onRequestPermissionsResult re-enter that flow.
 * For a forced update (isImportant == 1), declining at the prompts ends in quitApp. A
 * remote-logout path clears the session and shows a blocking dialog.
 */
package com.privirel.merchant.base;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.bean.ApkUpGradeResult;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.dialog.DialogUpdate;
import com.privirel.merchant.im.utils.DialogCreator;
import com.privirel.merchant.im.utils.FileHelper;
import com.privirel.merchant.im.utils.SharePreferenceManager;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.ApplyPermissions;
import com.privirel.merchant.utils.DeviceUtil;
import com.privirel.merchant.utils.FileUtils;
import com.privirel.merchant.utils.MyLog;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.PreferencesUtils;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";

    /**
     * Upgrade info from the last successful checkUpdate. It stays null until then, yet
     * showUpdateDialog and the REQUEST_INSTALL_APK branch of onActivityResult dereference it, so
     * they must only run after a check has filled it.
     */
    ApkUpGradeResult.ApkUpGrade apkUpGrade;




    /**
     * Holds the dialog built by the most recent private showDialog call, and each call replaces
     * it. The button listeners read this field when clicked rather than keeping their own
     * reference, so only one such dialog should be open at a time.
     */
    BaseInputDialog dialog;


    /**
     * Only one loading dialog exists at a time. showLoadingDialog dismisses the previous one
     * before replacing it, and loadingDissmiss or dissmissDialog close it.
     */
    AlertDialog loadingDialog;
    /**
     * Reassigned in both onCreate and onResume. It serves as the Context for dialogs, permission
     * requests, the logout flow and the FileProvider lookup.
     */
    protected Context mContext;

    ////////////////////////////////////// request requestCode ////////////////////////////////////////////////
    public static final int REQUEST_CODE_ACTIVITY = 0x14D;
    /**
     * Request codes for activity results and permission requests. onActivityResult here acts only
     * on REQUEST_INSTALL_PERMISSION and REQUEST_INSTALL_APK; the others are not handled in this
     * class.
     */
    public static final int REQUEST_CODE_ORDER = 10010;
    public static final int REQUEST_CODE_LOGIN = 20010;
    public static final int REQUEST_CODE_LOGOUT = 20009;
    public static final int REQUEST_CODE_SCAN = 20011;
    public static final int REQUEST_CODE_PIC = 20012;
    public static final int REQUEST_VERSION_PERMISSION = 20013;
    public static final int REQUEST_INSTALL_PERMISSION = 20014;
    /**
     * Has the same value, 20013, as REQUEST_VERSION_PERMISSION. Requests made through
     * applyPermissions(String...) therefore also match the update branch of
     * onRequestPermissionsResult, which calls checkUpdate whenever file permissions are held
     * afterwards.
     */
    public static final int REQUEST_CODE_PERMISSION = 20013;
    public static final int REQUEST_CODE_MANAGE_GROUP = 20015;

    public static final int REQUEST_CODE_WEPAY = 20020;
    public static final int REQUEST_CODE_MANAGE_ADD = 20018;
    public static final int REQUEST_CODE_MANAGE_DEL = 20016;
    public static final int REQUEST_CODE_MANAGE_EDIT = 20017;
    public static final int REQUEST_CODE_MANAGE_DRAFT = 20019;

    public static final int REQUEST_CODE_PAYPASS = 20112;
    public static final int REQUEST_CODE_PAYPASS_FOR_REALNAME = 20111;
    public static final int REQUEST_CODE_PAYPASS_FOR_ALIPAY = 20110;
    public static final int REQUEST_CODE_ALIPAY = 20021;
    /// 安装APK
    public static final int REQUEST_INSTALL_APK = 20200;


    /**
     * Both storage permissions must be granted before checkUpdate queries the server or the update
     * dialog starts a download.
     */
    public final String[] FILE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * These arrays copy their first two entries out of FILE_PERMISSIONS, and instance initializers
     * run top to bottom. FILE_PERMISSIONS must therefore stay declared above them.
     */
    public final String[] CAMERA_PERMISSIONS = {FILE_PERMISSIONS[0], FILE_PERMISSIONS[1], Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public final String[] CAMERA_RECORD_PERMISSIONS = {FILE_PERMISSIONS[0], FILE_PERMISSIONS[1], Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static final int RESULT_SENDEDFILES = 105;

    public static final int RESULT_DISSCONNECT = 104;

    public static final int RESULT_LOGIN_RECREATE = 103;

    public static final int RESULT_LOGOUT = 113;

    public static final int RESULT_LOGIN = 100;

    public static final int RESULT_BIND = 101;


    public static final int RESULT_CODE_FAILD = 4044;
    public static final int RESULT_CODE_SUCESS = 4046;




    /**
     * Holds a color resource id, not an ARGB value. setStatusBar passes it to
     * ImmersionBar.statusBarColor, which takes a resource id, just as setStatusBarTransparent
     * passes android.R.color.transparent.
     */
    int themColor = R.color.theme;
    /**
     * Set only by setContentView(int) and released in onDestroy. It stays null if a subclass sets
     * its layout any other way, which is why onDestroy checks it.
     */
    protected Unbinder butterBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // 固定竖屏
        try
        {
            // Any exception from the orientation request is swallowed, so activity creation
            // continues in whatever orientation the system allows.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e)
        {

        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after inflation so ButterKnife can find the layout's views. The other
        // setContentView overloads are not overridden, so they get no binding.
        butterBind = ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets mContext to this instance on every return to the foreground. The MobclickAgent
        // onResume/onPause calls must stay paired for session tracking.
        mContext = this;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (butterBind != null)
            butterBind.unbind();
    }

    /**
     * If the user info is not null, caches the user name and an avatar path through
     * SharePreferenceManager before JMessageClient.logout. The path is the avatar file when it
     * exists on disk, otherwise FileHelper's path for the user name. showLogout runs even when
     * userInfo is null.
     */
    protected void onLogOutThread(UserInfo userInfo) {
        if (userInfo != null) {
            File avatarFile = userInfo.getAvatarFile();
            String fileName = null;
            if (avatarFile != null && avatarFile.exists()) {
                fileName = avatarFile.getAbsolutePath();
            } else {
                fileName = FileHelper.getUserAvatarPath(userInfo.getUserName());
            }
            SharePreferenceManager.setCachedUsername(userInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(fileName);


            JMessageClient.logout();

        }
        showLogout();
    }

    public Dialog logOutDialog;

    /**
     * Removes the push alias and clears the session (LoginBean, the whole user preference store,
     * StoreInfo) before the dialog appears. The guard skips building another dialog while one is
     * already showing.
     */
    public void showLogout() {
        JPushInterface.deleteAlias(mContext, 0);
        if (logOutDialog == null || !logOutDialog.isShowing()) {
            // Either button clears the session again and dismisses the dialog. Cancel then kills
            // the process through quitApp, commit opens LoginActivity, and any other id only
            // clears and dismisses.
            CustomClickListener customClickListener = new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    LoginBean.setLoginBean(null);
                    clearUserData();
                    StoreInfo.setInstance(null);
                    logOutDialog.dismiss();

                    switch (v.getId()) {
                        case R.id.jmui_cancel_btn:
                            quitApp();
                            break;
                        case R.id.jmui_commit_btn:
                            startActivity(new Intent(mContext, LoginActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            };
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            String title = "您的账号在其他设备上登陆";
            JPushInterface.deleteAlias(mContext, 0);
            LoginBean.setLoginBean(null);
            clearUserData();
            StoreInfo.setInstance(null);

            logOutDialog = DialogCreator.createLogoutStatusDialog(mContext, title, customClickListener);
            // Width is 80 percent of the screen width; for example, a 1080 px display gives
            // (int)(0.8 * 1080) = 864 px. Height wraps the content.
            logOutDialog.getWindow().setLayout((int) (0.8 * outMetrics.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
            logOutDialog.setCanceledOnTouchOutside(false);
            // Neither back nor a touch outside closes the dialog, so only its buttons leave this
            // state.
            logOutDialog.setCancelable(false);
            logOutDialog.show();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int stringId) {
        showToast(getString(stringId));
    }

    /**
     * Looks up the platform dimen status_bar_height by name. It returns 0 when the lookup yields
     * id 0, meaning the resource was not found.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelOffset(resourceId);
        }
        return statusBarHeight;
    }


    public void setStatusBarTransparent() {
        setStatusBarTransparent(false);
    }

    public void setStatusBarTransparent(boolean isDarkFont) {
        // fitsWindow is false here, so content extends under the transparent status bar.
        setStatusBar(android.R.color.transparent, false, isDarkFont);
    }

    public void setStatusBarLightFont() {
        // Uses the theme color with light status-bar icons and, through the two-argument overload,
        // fitsSystemWindows set to true.
        setStatusBar(themColor, false);
    }

    public void setStatusBar(int statusColor, boolean isDarkFont) {
        setStatusBar(statusColor, true, isDarkFont);
    }

    /**
     * statusColor must be a color resource id, and both SDK branches set it the same way. init
     * applies the chained settings. On Lollipop and later the navigation bar is then forced to
     * white, and the light-navigation flag is ORed in so existing UI flags are kept.
     */
    public void setStatusBar(int statusColor, boolean fitsWindow, boolean isDarkFont) {
        ImmersionBar mySBar = ImmersionBar.with(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mySBar.statusBarColor(statusColor);
        } else {
            mySBar.statusBarColor(statusColor);
        }
        mySBar.keyboardEnable(true).fitsSystemWindows(fitsWindow).statusBarDarkFont(isDarkFont).keyboardEnable(true).init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
            int mui = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(mui);
        }
    }

    long mExitTime;

    /**
     * Double-press exit. A press more than 2000 ms after the recorded time shows a toast and
     * records the new time; a press within 2000 ms exits. mExitTime starts at 0, so the first
     * press always shows the toast. For example, presses at t and t+1500 ms exit, while presses at
     * t and t+2500 ms toast twice.
     */
    public void backExit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // The application-level quit runs first, then System.exit stops the VM.
            MyApplication.getApplication().quitApp();
            System.exit(0);
        }
    }


    /**
     * Clears the application's current-activity reference, then kills this process without
     * finishing the activities. Code after a call to this does not run.
     */
    public void quitApp() {
        MyApplication.getApplication().setCurrentActivity(null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }



    /**
     * SDK 12 to 18 only hide the navigation bar, which returns on the next touch. SDK 19 and later
     * add IMMERSIVE_STICKY, so the bar reappears only briefly after a swipe. Both branches replace
     * the decor view's flags instead of ORing them.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Schedules the launch intent, tagged with the extra REBOOT, one second ahead through an RTC
     * alarm with FLAG_ONE_SHOT. It then kills the process, so the alarm starts a fresh one.
     */
    public void restartApp()
    {
        Intent mainIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mainIntent.putExtra("REBOOT", "reboot");

        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainIntent,
                PendingIntent.FLAG_ONE_SHOT);

        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * One-button form. leftMsg is empty, so the cancel button is hidden, and with no ResPonse the
     * confirm button only dismisses.
     */
    public void showDialog(String title, CharSequence msg) {
        showDialog(title, msg, "确认", "", null);
    }

    public void showDialog(String title, CharSequence msg, ResPonse resPonse) {
        showDialog(title, msg, "确认", "取消", resPonse);
    }


    /**
     * Editable form. The text typed into the msg field is returned through doSuccess, and the hint
     * doubles as the toast shown when confirm is pressed with empty input.
     */
    public void showInputDialog(String title, CharSequence msg, String hint, ResPonse resPonse) {
        showInputDialog(title, msg, hint, "确认", "取消", resPonse);
    }

    public void showInputDialog(String title, CharSequence msg, String hint, String rightMsg, String leftMsg, ResPonse resPonse) {
        showDialog(title, msg, hint, rightMsg, leftMsg, resPonse, true);
    }

    public void showDialog(String title, CharSequence msg, String rightMsg, String leftMsg, ResPonse resPonse) {
        showDialog(title, msg, null, rightMsg, leftMsg, resPonse, false);
    }


    /**
     * Shows the dialog first and then fills in its views. The msg view serves as a read-only label
     * when isEdit is false and as an input when it is true. In the edit case it must be an
     * EditText in layout_dialog, because it is cast for setSelection.
     */
    private void showDialog(String title, CharSequence msg, String hint, String rightMsg, String leftMsg, ResPonse resPonse, boolean isEdit) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog, null);
        dialog = new BaseInputDialog(this);
        dialog.setView(dialogView);
        dialog.show();
        TextView txt_title = dialogView.findViewById(R.id.txt_title);

        TextView txt_left = dialogView.findViewById(R.id.txt_cancel);
        TextView txt_msg = dialogView.findViewById(R.id.msg);

        if (hint != null) {
            txt_msg.setHint(hint);
        }
        if (msg != null) {
            txt_msg.setText(msg);
        }
        // Read-only mode disables the field and replaces its edit background with plain white, so
        // it reads as text rather than an input.
        if (!isEdit) {
            txt_msg.setEnabled(false);
            txt_msg.setBackground(null);
            txt_msg.setBackgroundColor(getResources().getColor(R.color.white));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            // Places the cursor after any prefilled msg text.
            txt_msg.setEnabled(true);
            ((EditText) txt_msg).setSelection(txt_msg.getText().length());
            txt_msg.setGravity(Gravity.LEFT);
        }


       

        // Cancel dismisses the dialog and reports doError(null) to the callback, if one was given.
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (resPonse != null)
                    resPonse.doError(null);
            }
        });
        // A null or empty leftMsg hides the cancel button, which is how the one-button overload
        // works.
        if (TextUtils.isEmpty(leftMsg)) {
            txt_left.setVisibility(View.GONE);
        } else {
            txt_left.setText(leftMsg);
        }


        TextView txt_right = dialogView.findViewById(R.id.txt_confirm);
        // Confirm refuses empty text: it toasts the hint and keeps the dialog open. Otherwise it
        // dismisses and passes the current text to doSuccess. In read-only mode the text is msg
        // itself, so confirm succeeds only when msg is non-empty.
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(txt_msg.getText())) {
                    showToast(txt_msg.getHint().toString());
                } else {
                    dialog.dismiss();
                    if (resPonse != null)
                        resPonse.doSuccess(txt_msg.getText().toString());
                }
            }
        });
        txt_right.setText(rightMsg);
        txt_title.setText(title);

    }


    /**
     * Builds a new SpotsDialog on mContext after closing any that is still showing. It cannot be
     * cancelled by the user, so every caller must later call loadingDissmiss or dissmissDialog.
     */
    public void showLoadingDialog(String message) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = new SpotsDialog.Builder()
                .setContext(mContext)
                .build();
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Closes both the last message or input dialog and the loading dialog, skipping each one that
     * is null or not showing.
     */
    public void dissmissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void loadingDissmiss() {


        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Without CALL_PHONE this only requests the permission and returns, so the caller must call
     * again after the grant. With the permission, ACTION_CALL dials directly; for example, 12345
     * becomes the URI tel:12345.
     */
    public void callPhone(final String number) {


        if (!checkPermission(Manifest.permission.CALL_PHONE)) {
            applyPermissions(Manifest.permission.CALL_PHONE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * Uses the shared REQUEST_CODE_PERMISSION code; see the note on that constant.
     */
    public void applyPermissions(String... permissions) {
        applyPermissions(REQUEST_CODE_PERMISSION, permissions);
    }


    public void applyPermissions(int requestCode, String... permissions) {
        ApplyPermissions.applyPermissions(mContext, requestCode, permissions);
    }


    public boolean checkPermission(String... permissions) {
        return ApplyPermissions.checkPermission(this, permissions);
    }

    /**
     * Builds a new client for each call and enqueues the request, so callbacks arrive on an OkHttp
     * worker thread. Every outcome reaches resPonse on the UI thread, and failures always pass
     * null. saveFile writes progress into dialogUpdate, so this must only run while
     * showUpdateDialog's dialog exists.
     */
    protected void okHttpDownload(final String downloadUrl, ResPonse<String> resPonse) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(downloadUrl).get().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("tag", "onFailure: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resPonse.doError(null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取响应体
                ResponseBody body = response.body();
                // A non-2xx response closes the body and reuses the failure path. For example, a
                // 404 becomes IOException("HTTP 404") and then doError(null).
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                InputStream inputStream = body.byteStream();
                // The target file name comes from the URL; see getSaveFilePath.
                String saveFilePath = getSaveFilePath(downloadUrl);
                saveFile(inputStream, saveFilePath, body.contentLength(), resPonse);
            }
        });

    }


    /**
     * Runs on the OkHttp thread. Blocking reads and writes happen here, while every dialog update
     * and callback is posted back through runOnUiThread.
     */
    private void saveFile(InputStream inputStream, final String savePath, long contentLength, ResPonse<String> resPonse) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The maximum comes straight from contentLength. That value is -1 when the server
                // sends no length, and the int cast truncates lengths above Integer.MAX_VALUE.
                dialogUpdate.setMaxProgress((int) contentLength);
            }
        });

        FileOutputStream fileOutputStream = null;
        try {
            File saveFile = new File(savePath);
            Log.i(TAG, "文件保存路径：" + savePath + " 文件是否存在：" + saveFile.exists());

            // An existing file is deleted and a missing one is created. FileOutputStream then
            // creates the file if needed and writes from the start, so the download always begins
            // from an empty file.
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            } else {
                saveFile.delete();
            }
            fileOutputStream = new FileOutputStream(saveFile);


            long totalLength = 0;
            // Uses a 10 KiB buffer and posts one progress update per read. A 5 MiB body therefore
            // makes at least 512 posts, since read may return fewer bytes than the buffer holds.
            byte[] bytes = new byte[1024 * 10];
            int readByteCount = 0;
            while ((readByteCount = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, readByteCount);
                totalLength += readByteCount;
                final long finalCount = totalLength;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogUpdate.setProgress((int) finalCount);
                    }
                });
            }
            // Closing here completes the file before doSuccess hands its path to openAPK. The
            // finally block closes both streams again quietly, which also covers the exception
            // path.
            inputStream.close();
            fileOutputStream.close();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resPonse.doSuccess(savePath);
                }
            });

        } catch (Exception e) {
            // Any exception during creation or copying reports doError(null). A partly written
            // file stays on disk.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resPonse.doError(null);
                }
            });
        } finally {
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(fileOutputStream);
        }


    }

    /**
     * Takes everything after the last slash as the file name and places it in the Download folder
     * of external storage, creating that folder if it is missing. For example, "x/y/app.apk" gives
     * <external>/Download/app.apk. A query string stays in the name, and a URL ending in "/" gives
     * an empty name.
     */
    public static String getSaveFilePath(String downloadUrl) {
        int downloadPathIndex = downloadUrl.lastIndexOf("/");
        String downloadFileName = downloadUrl.substring(downloadPathIndex + 1, downloadUrl.length());
        String saveFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download";
        File saveFileDir = new File(saveFilePath);
        if (!saveFileDir.exists())
            saveFileDir.mkdirs();
        return saveFilePath + File.separator + downloadFileName;
    }

    public void openAPK(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            apkUri = Uri.fromFile(file);
        }
        //执行的数据类型
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivityForResult(intent, REQUEST_INSTALL_APK);
    }

    /**
     * Override point for the back key. This version performs the normal back action, and the false
     * it returns becomes onKeyDown's result.
     */
    protected boolean onBackKeyDown() {
        onBackPressed();
        return false;
    }

    /**
     * True for null, for any value blank after trimming, or for a value equal to the String
     * "null". For example, "  " and "null" count as null, but " null " and "0" do not, because the
     * "null" test is not trimmed.
     */
    public static boolean isNull(Object value) {
        return value == null || value.toString().trim().equals("") || value.equals("null");
    }

    /**
     * Uses the same test as isNull and returns "" for those values. Otherwise it returns
     * toString() untrimmed, so " a " stays " a ".
     */
    public static String stringOfValue(Object value) {
        return value == null || value.toString().trim().equals("") || value.equals("null") ? "" : value.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key presses skip super and go to onBackKeyDown; every other key uses the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return onBackKeyDown();
        }
        return super.onKeyDown(keyCode, event);
    }

    //拦截点击事件，点击手机空白处关闭键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked, and the event always continues to super, so hiding the
            // keyboard never swallows the touch.
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideSoftKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //取消按钮状态，延迟300毫秒，防止快速连续操作
    public void restrictClick(final View view) {
        // Disables the view for 300 ms to block repeated taps. new Handler() binds to the calling
        // thread's looper, so this must be called from the main thread.
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (view != null) {
                    view.setEnabled(true);
                }
            }
        }, 300);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View view, MotionEvent event) {
        // Compares the touch point with the focused EditText's bounds in window coordinates, using
        // strict inequalities so a touch exactly on an edge counts as outside. For example, an
        // EditText at left 100 with width 200 spans 100 to 300: x = 250 keeps the keyboard, x =
        // 300 hides it. A focused view that is not an EditText, or no focus at all, returns false.
        if (view != null && (view instanceof EditText)) {
            int[] location = { 0, 0 };
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText时的点击事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /* 打开及关闭键盘
     * @param _context 上下文对象
	 * @param v 当前焦点所在的view
	 */
    public boolean isKeyboardVisbility(Context _context, View v) {
        // Tests visibility by hiding the keyboard for v's window. If the hide call returns true,
        // the keyboard is shown again on v and the method returns true; otherwise it returns
        // false. Calling it can therefore make the keyboard flicker.
        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) { // 隐藏软键盘
            imm.showSoftInput(v, 0);

            return true;
        } else {
            return false;
        }
    }

    // 点击屏幕空白区域隐藏软键盘
    protected void hideSoftKeyboard() {
        // Skipped when the window's soft input mode is exactly STATE_HIDDEN or nothing has focus.
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    // 版本更新

    DialogUpdate dialogUpdate;


    /**
     * Automatic check: no loading dialog is shown, and no toast appears when the app is already
     * current.
     */
    public void checkUpdate() {
        checkUpdate(false);
    }

    /**
     * File permissions come first. Without them it requests REQUEST_VERSION_PERMISSION, and
     * onRequestPermissionsResult starts an automatic check once they are granted. isMetual adds a
     * loading dialog and a toast when no update applies.
     */
    public void checkUpdate( boolean isMetual) {

        String url = "system/appupgrade/tourist/get/2";

        HashMap<String, Object> map = new HashMap<>();

        if (checkPermission(FILE_PERMISSIONS)) {
            if (isMetual) {
                showLoadingDialog(getString(R.string.loadding));
            }
            RuntHTTPApi.toReApiGet(url, map, new MyStringCallBack<ApkUpGradeResult>(BaseActivity.this) {
                @Override
                public void doSuccess(final ApkUpGradeResult apkUpGradeResult) {
                    apkUpGrade = apkUpGradeResult.esAppUpgrade;
                    // An update is offered only when versionCode is above 32. Otherwise a manual
                    // check reports the app as current, and an automatic one stays silent.
                    if (apkUpGrade != null && apkUpGrade.versionCode>32) {
                        showUpdateDialog();
                    } else if (isMetual) {
                        showToast("当前是最新版本");
                    }

                }
            });

        } else {
            applyPermissions(REQUEST_VERSION_PERMISSION, FILE_PERMISSIONS);
        }


    }


    /**
     * From Android 8.0 (O), installing needs the unknown-sources grant; without it a settings
     * prompt appears instead of the update dialog. Returning from settings
     * (REQUEST_INSTALL_PERMISSION) calls this method again, so the prompt repeats until the grant
     * is given or the user declines.
     */
    public void showUpdateDialog()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                // Declining a forced update quits. Declining an optional one stores the current
                // time under the project key version.
                showDialog("需要允许安装", "应用需要手动设置，才能打开安装包升级应用",
                        "设置", apkUpGrade.isImportant == 1 ? "退出" : "取消", new ResPonse<String>() {
                            @Override
                            public void doSuccess(String obj) {
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
                            }

                            @Override
                            public void doError(String obj) {
                                if (apkUpGrade.isImportant == 1) {
                                    quitApp();
                                } else {
                                    putLongProjectPrefrence("version", new Date().getTime());
                                }
                            }
                        });
                return;
            }
        }

        // The second argument tells DialogUpdate whether the update is forced. Confirm downloads
        // the package, or requests file permissions if they are missing, then opens the installer
        // on success. A failed download dismisses the dialog and toasts. It then quits for a
        // forced update or stores the decline time for an optional one.
        dialogUpdate = new DialogUpdate(mContext, apkUpGrade.isImportant == 1, new ResPonse() {
            @Override
            public void doSuccess(Object obj) {
                if (checkPermission(FILE_PERMISSIONS)) {
                    okHttpDownload(apkUpGrade.url, new ResPonse<String>() {
                        @Override
                        public void doSuccess(String obj) {
                            dialogUpdate.dismiss();
                            openAPK(new File(obj));
                        }

                        @Override
                        public void doError(String obj) {
                            dialogUpdate.dismiss();
                            showToast("下载失败");
                            if (apkUpGrade.isImportant == 1) {
                                quitApp();
                            } else {
                                if (obj != null) {
                                    openAPK(new File(obj));
                                }
                                putLongProjectPrefrence("version", new Date().getTime());
                            }
                        }
                    });
                } else {
                    applyPermissions(FILE_PERMISSIONS);
                }
            }


            // Declining in the dialog follows the same rule: a forced update quits, an optional
            // one stores the decline time.
            @Override
            public void doError(Object obj) {
                if (apkUpGrade.isImportant == 1) {
                    quitApp();
                } else {
                    putLongProjectPrefrence("version", new Date().getTime());
                }
            }
        }, apkUpGrade.content);
        dialogUpdate.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyLog.i(TAG, String.format("requestCode:%s, permissions:%s, grantResults:%s", requestCode, permissions, grantResults));
        // Only the update request code triggers a re-check, and only if both file permissions are
        // now granted. Denials are ignored here.
        if (requestCode == REQUEST_VERSION_PERMISSION && checkPermission(FILE_PERMISSIONS)) {
            checkUpdate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i(TAG, String.format("onActivityResult requestCode:%s, resultCode:%s, data:%s", requestCode, resultCode, data));

        // Returning from the unknown-sources settings re-enters showUpdateDialog, which checks the
        // grant again itself.
        if (requestCode == REQUEST_INSTALL_PERMISSION) {
            showUpdateDialog();
        } else if (requestCode == REQUEST_INSTALL_APK) {

            // The installer's result code is not inspected. For a forced update the user is
            // prompted again: install restarts checkUpdate, exit quits. Optional updates do
            // nothing here.
            if (apkUpGrade.isImportant == 1) {
                showDialog("强制更新", "需要安装新版本才能继续使用", "安装", "退出", new ResPonse() {
                    @Override
                    public void doSuccess(Object obj) {
                        checkUpdate();
                    }

                    @Override
                    public void doError(Object obj) {
                        super.doError(obj);
                        quitApp();
                    }
                });
            }
        }

    }




    /**
     * Sets margins only for LinearLayout, RelativeLayout and RecyclerView params; any other type
     * is returned unchanged. The values are pixels, and the same object is returned so calls can
     * be chained.
     */
    public static ViewGroup.LayoutParams setMargins(ViewGroup.LayoutParams params, int left, int top, int right, int bottom, Context context) {


        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) params;

            layoutParams1.setMargins(left, top, right, bottom);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) params;
            layoutParams1.setMargins(left, top, right, bottom);
        } else if (params instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) params;
            layoutParams1.setMargins(left, top, right, bottom);
        }

        return params;
    }

    /**
     * Converts each dp value to pixels with DeviceUtil, then applies the results through
     * setMargins.
     */
    public static ViewGroup.LayoutParams setMarginsDp(ViewGroup.LayoutParams params, int left, int top, int right, int bottom, Context context) {


        return setMargins(params, DeviceUtil.convertDpToPixel(left, context), DeviceUtil.convertDpToPixel(top, context),
                DeviceUtil.convertDpToPixel(right, context), DeviceUtil.convertDpToPixel(bottom, context), context);
    }


    /**
     * Intent extra keys. KEY_TITLE and PARAMS_TITLE share the value "title", so they address the
     * same extra.
     */
    public final static String KEY_POST = "post";
    public final static String KEY_PARAM = "param";
    public final static String KEY_ADAPTER = "adapter";
    public final static String KEY_REQUEST_URL = "request_url";
    public final static String KEY_TITLE = "title";


    public final static int RESULT_CODE_UPDATED = 4042;
    public final static int RESULT_CODE_CANCEL = 4043;
    public final static int RESULT_CODE_DRAFT = 4041;
    public final static String PARAMS_URL = "url";
    public final static String PARAMS_TITLE = "title";



    //偏好设置 获得boolean
    public boolean getBooleanUserPrefrence(String key ){
        // Preferences live in two named stores, "user" and "project". Logout wipes only the user
        // store, so project values such as the update decline time survive it. The getters shown
        // return false, "", 0, 0L or 0.0F for a missing key, depending on type.
        return PreferencesUtils.getBoolean(BaseActivity.this, key, false,"user");
    }
    //偏好设置 获得boolean
    public boolean getBooleanProjectPrefrence(String key ){
        return PreferencesUtils.getBoolean(BaseActivity.this, key, false,"project");
    }
    //偏好设置 获得String
    public String getStringUserPrefrence(String key){
        return PreferencesUtils.getString(BaseActivity.this, key,"","user");
    }
    //偏好设置 获得String
    public String getStringProjectPrefrence(String key){
        return PreferencesUtils.getString(this, key,"","project");
    }

    //偏好设置 获得int
    public int getIntProjectPrefrence(String key){
        return PreferencesUtils.getInt(this, key,0,"project");
    }
    //偏好设置 获得Long
    public Long getLongProjectPrefrence(String key){
        return PreferencesUtils.getLong(this, key,0L,"project");
    }

    //偏好设置 获得float
    public float getFloatProjectPrefrence(String key){
        return PreferencesUtils.getFloat(this, key,0.0F,"project");
    }

    //偏好设置 获得StringSet
    public Set getStringSetProjectPrefrence(String key){
        return PreferencesUtils.getStringSet(this, key,"project");
    }





    //偏好设置 获得int
    public int getIntUserPrefrence(String key){
        return PreferencesUtils.getInt(this, key,0,"user");
    }
    //偏好设置 获得Long
    public Long getLongUserPrefrence(String key){
        return PreferencesUtils.getLong(this, key,0L,"user");
    }

    //偏好设置 获得float
    public float getFloatUserPrefrence(String key){
        return PreferencesUtils.getFloat(this, key,0.0F,"user");
    }

    //偏好设置 获得StringSet
    public Set getStringSetUserPrefrence(String key){
        return PreferencesUtils.getStringSet(this, key,"user");
    }






    //偏好设置 设置boolean
    public void putBooleanUserPrefrence(String key , Boolean value){
        PreferencesUtils.putBoolean(BaseActivity.this, key, value,"user");
    }
    public void putBooleanProjectPrefrence(String key , Boolean value){
        PreferencesUtils.putBoolean(BaseActivity.this, key, value,"project");
    }

    //偏好设置 设置 String
    public void putStringUserPrefrence(String key, String value){
        PreferencesUtils.putString(BaseActivity.this, key,value,"user");
    }

    public void putStringProjectPrefrence(String key, String value){
        PreferencesUtils.putString(this, key,value,"project");
    }

    //偏好设置 设置 int
    public void putIntProjectPrefrence(String key, int value){
        PreferencesUtils.putInt(this, key,value,"project");
    }

    public void putLongProjectPrefrence(String key, long value){
        PreferencesUtils.putLong(this, key,value,"project");
    }

    public void putFloatProjectPrefrence(String key, float value){
        PreferencesUtils.putFloat(this, key,value,"project");
    }

    public void putStringSetProjectPrefrence(String key, Set value){
        PreferencesUtils.putStringSet(this, key,value,"project");
    }







    //偏好设置 设置 int
    public void putIntUserPrefrence(String key, int value){
        PreferencesUtils.putInt(this, key,value,"user");
    }

    public void putLongUserPrefrence(String key, long value){
        PreferencesUtils.putLong(this, key,value,"user");
    }

    public void putFloatUserPrefrence(String key, float value){
        PreferencesUtils.putFloat(this, key,value,"user");
    }

    public void putStringSetUserPrefrence(String key, Set value){
        PreferencesUtils.putStringSet(this, key,value,"user");
    }






    //偏好设置 删除整个键值
    public void removeUserKey(String key){
        PreferencesUtils.removeKey(this, key,"user");
    }

    public void removeProjectKey(String key){
        PreferencesUtils.removeKey(this, key,"project");
    }



    //偏好设置 删除键值value
    public void removeUserValue(String key){
        PreferencesUtils.removeValue(this, key,"user");
    }

    public void removeProjectValue(String key){
        PreferencesUtils.removeValue(this, key,"project");
    }



    public void clearProjectData(){
        // Wipes the whole project store, including the decline time under version.
        PreferencesUtils.clearData(this,"project");
    }


    public void clearUserData(){
        // Called by showLogout and by its button handler to drop every user preference on a remote
        // logout.
        PreferencesUtils.clearData(this,"user");
    }

    public void hideShowKeyboard() {
        //切换键盘显示状态
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles only when the input method manager reports an active view. With SHOW_IMPLICIT
        // and HIDE_NOT_ALWAYS, the toggle opens a hidden keyboard or hides an open one.
        boolean isOpen = inputMethodManager.isActive();
        if (isOpen) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Lets content draw under a transparent status bar. On Lollipop and later it clears
     * translucency, enables drawing of system bar backgrounds and adds the layout-fullscreen and
     * stable flags to the existing ones. Earlier versions only set the translucent-status flag.
     */
    public void setStatusStyle() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int uiOptions = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        } else {
            // 开启状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


}
