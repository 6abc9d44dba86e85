/*
 * Base activity that shared screens build on: it locks portrait mode, binds ButterKnife views
 * whenever a layout id is set and unbinds them on destroy, and reports resume and pause to
 * MobclickAgent. It also offers helpers for the status and navigation bars, the soft keyboard,
 * toasts and dialogs, runtime permissions and the "user" and "project" preference stores. When the
 * IM session is lost, onLogOutThread and showLogout clear the login state and show a blocking
 * dialog that either kills the process or opens LoginActivity. The update path runs checkUpdate,
 * then showUpdateDialog, okHttpDownload and saveFile, then openAPK. apkUpGrade and dialogUpdate
 * carry state across those steps and across the permission and activity-result callbacks that loop
 * back into them.
 */
package com.privirel.merchant.activities.test;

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
import android.provider.Settings;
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
import com.privirel.merchant.base.BaseInputDialog;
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
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Subclasses get every helper below through inheritance, so changes here affect every screen that
 * extends this class.
 */
public class TestBaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";

    /**
     * Reassigned in onCreate and again in onResume; the dialog, permission, alias and FileProvider
     * calls below all use it as their Context.
     */
    protected Context mContext;
    /**
     * Replaced on every setContentView(int) call and released in onDestroy.
     */
    protected Unbinder butterBind;

    /**
     * At most one loading dialog is tracked; showLoadingDialog dismisses the previous one before
     * replacing it.
     */
    AlertDialog loadingDialog;
    /**
     * Holds only the most recent dialog built by the private showDialog; dissmissDialog closes
     * that one.
     */
    BaseInputDialog dialog;
    /**
     * A color resource id rather than a color value, the same kind of argument that setStatusBar
     * passes on to ImmersionBar.
     */
    int themColor = R.color.theme;
    /**
     * Kept as a field so that showLogout can tell whether a logout dialog is already on screen and
     * avoid stacking a second one.
     */
    public Dialog logOutDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Any exception from the orientation request is swallowed, so onCreate still completes on
        // devices that refuse the request.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {

        }

    }

    /**
     * Views are bound only through this overload; a subclass that sets its content any other way
     * gets no ButterKnife binding and leaves butterBind null.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        butterBind = ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets mContext in case the field was changed while the activity was in the background.
        mContext = this;
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计时长
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers activities that never called setContentView(int), where no binder
        // was created.
        if (butterBind != null) {
            butterBind.unbind();
        }
    }

    /**
     * When myInfo is present, the username and avatar path are cached before
     * JMessageClient.logout() runs. The avatar path comes from the local avatar file when one
     * exists, otherwise from FileHelper's per-user path. A null myInfo skips straight to the
     * dialog.
     */
    protected void onLogOutThread(final UserInfo myInfo) {
        if (null != myInfo) {
            File avatarFile = myInfo.getAvatarFile();
            String avatar;
            if (null != avatarFile && avatarFile.exists()) {
                avatar = avatarFile.getAbsolutePath();
            } else {
                avatar = FileHelper.getUserAvatarPath(myInfo.getUserName());
            }
            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(avatar);
            JMessageClient.logout();
        }
        showLogout();
    }


    /**
     * The JPush alias, LoginBean, the "user" preferences and StoreInfo are cleared as soon as the
     * dialog is built, and again when a button is clicked. Both buttons therefore start from an
     * empty session. The dialog cannot be cancelled, so a button click is the only way out.
     */
    public void showLogout() {
        // 清除极光别名
        JPushInterface.deleteAlias(mContext, 0);
        // If a logout dialog is already showing, only the alias deletion above runs and no second
        // dialog appears.
        if (logOutDialog == null || !logOutDialog.isShowing()) {
            CustomClickListener listener = new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    LoginBean.setLoginBean(null);
                    clearUserData();
                    StoreInfo.setInstance(null);
                    // The dialog is dismissed before the switch because the cancel branch kills
                    // the process and nothing after it runs.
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


            // The screen metrics are read so the dialog width can be set to 80% of the display;
            // for example, 1080 px wide gives a 864 px dialog.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            JPushInterface.deleteAlias(mContext, 0);
            LoginBean.setLoginBean(null);
            clearUserData();
            StoreInfo.setInstance(null);
            logOutDialog = DialogCreator.createLogoutStatusDialog(mContext, "您的账号在其他设备上登陆", listener);
            // setLayout is applied after the dialog is created but before show(); the height wraps
            // its content.
            logOutDialog.getWindow().setLayout((int) (0.8 * dm.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
            logOutDialog.setCanceledOnTouchOutside(false);
            logOutDialog.setCancelable(false);
            logOutDialog.show();
        }
    }


    public void showToast(final String toast) {
        Toast.makeText(TestBaseActivity.this, toast, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. It returns 0 when the resource
     * id is not found, so callers should accept a zero offset.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelOffset(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * The no-argument form keeps the light status-bar font.
     */
    public void setStatusBarTransparent() {
        setStatusBarTransparent(false);
    }

    public void setStatusBarTransparent(boolean darkFont) {
        // Passes false as the second argument, so ImmersionBar does not fit the content to system
        // windows; darkFont goes to the third argument, which controls the status-bar font.
        setStatusBar(android.R.color.transparent, false, darkFont);
    }

    public void setStatusBarLightFont() {
        // Uses themColor with fitting to system windows on and a light font, through the
        // two-argument overload.
        setStatusBar(themColor, false);
    }

    /**
     * The second boolean is forwarded to the third parameter, which sets statusBarDarkFont, while
     * fitting to system windows is always true here.
     */
    public void setStatusBar(int color, boolean fitsSystemWindows) {
        setStatusBar(color, true, fitsSystemWindows);
    }

    /**
     * flag is passed to ImmersionBar.fitsSystemWindows and the third boolean to statusBarDarkFont.
     * init() applies the whole chain, so the configuration calls must come before it.
     */
    public void setStatusBar(int color, boolean flag, boolean fitsSystemWindows) {
        ImmersionBar barConfigs = ImmersionBar.with(this);
        if (Build.VERSION.SDK_INT >= 23) {
            barConfigs.statusBarColor(color);
        } else {
            barConfigs.statusBarColor(color);
        }
        barConfigs.keyboardEnable(true).fitsSystemWindows(flag).statusBarDarkFont(fitsSystemWindows).keyboardEnable(true)
                .init();

        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR is ORed into the current flags so the bits
        // ImmersionBar set are kept; the platform only honours the light-navigation bit from API
        // 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setNavigationBarColor(Color.WHITE);
            int uiFlags = this.getWindow().getDecorView().getSystemUiVisibility();
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            this.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    /**
     * Disables the view for 300 ms to absorb repeated taps. new Handler() binds to the calling
     * thread's looper, so call this on the UI thread.
     */
    public void restrictClick(final View view) {
        view.setEnabled(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setEnabled(true);
                }
            }
        }, 300);

    }


    /**
     * Starts at 0, so the first back press always takes the toast branch.
     */
    long mExitTime = 0;

    /**
     * Example: a press at t=10,000 ms shows the toast and stores 10,000. A second press at 11,500
     * ms is within 2000 ms, so the app quits. A press at 12,500 ms would instead show the toast
     * again and restart the window.
     */
    public void backExit() {
        // 判断是否2s内点击
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(TestBaseActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            // 记录当前的时间
            mExitTime = System.currentTimeMillis();
        } else {
            MyApplication.getApplication().quitApp();
            // 2s内点击，则退出
            System.exit(0);
        }
    }

    public void quitApp() {
        // The current activity is cleared in MyApplication first; killProcess ends the process, so
        // no code after this call runs.
        MyApplication.getApplication().setCurrentActivity(null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * On API 12 to 18 the navigation bar is hidden until the next touch. From API 19
     * IMMERSIVE_STICKY lets it reappear briefly on a swipe and then hide again. On API 11 and
     * below nothing is changed.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Schedules the package's launch intent, tagged with the "REBOOT" extra, one second ahead
     * through AlarmManager and then kills the process. The relaunch therefore depends on the alarm
     * firing after the process has died.
     */
    public void restartApp() {
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.putExtra("REBOOT", "reboot");
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The cancel label is empty, so the cancel button is hidden and only the confirm button shows,
     * with no callback.
     */
    public void showDialog(String title, CharSequence message) {
        showDialog(title, message, "确认", "", null);
    }


    /**
     * The confirm button calls response.doSuccess with the message text; the cancel button calls
     * doError(null).
     */
    public void showDialog(String title, CharSequence message, ResPonse response) {
        showDialog(title, message, "确认", "取消", response);
    }

    public void showInputDialog(String title, CharSequence msg, String hint, ResPonse rPonse) {
        showInputDialog(title, msg, hint, "确认", "取消", rPonse);
    }

    /**
     * Input mode makes the msg field editable, shows hint when it is empty, and passes whatever
     * the user typed to doSuccess.
     */
    public void showInputDialog(String title, CharSequence msg, String hint, String confirm, String cancel, ResPonse rPonse) {
        showDialog(title, msg, hint, confirm, cancel, rPonse, true);
    }


    public void showDialog(String title, CharSequence message, String confirm, String cancel, ResPonse response) {
        showDialog(title, message, null, confirm, cancel, response, false);
    }

    /**
     * Shared builder for every dialog overload. The dialog is shown before its views are filled
     * in. In input mode the msg view is cast to EditText, so the layout's msg element must really
     * be an EditText. In message mode that same field is disabled and given a white background, so
     * it reads as plain text.
     */
    private void showDialog(String title, CharSequence message, String hint, String confirm, String cancel, ResPonse response, boolean edittext) {
        final View view = LayoutInflater.from(TestBaseActivity.this).inflate(R.layout.layout_dialog, null);
        dialog = new BaseInputDialog(TestBaseActivity.this);
        dialog.setView(view);
        dialog.show();

        final TextView txt_title = view.findViewById(R.id.txt_title);
        final TextView txt_cancel = view.findViewById(R.id.txt_cancel);
        final TextView msg = view.findViewById(R.id.msg);
        if (hint != null) msg.setHint(hint);
        if (message != null) {
            msg.setText(message);
        }
        if (edittext) {
            msg.setEnabled(true);
            EditText editText = (EditText) msg;
            // Puts the cursor after any prefilled text so typing appends to it.
            editText.setSelection(msg.getText().length());
            msg.setGravity(Gravity.LEFT);
        } else {
            msg.setEnabled(false);
            msg.setBackground(null);
            msg.setBackgroundColor(getResources().getColor(R.color.white));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A cancel click always reaches doError with null, so callers cannot tell it apart
                // from other null errors.
                if (response != null) response.doError(null);
            }
        });
        // An empty or null cancel label removes the cancel button from the layout, so the dialog
        // can only be closed through confirm.
        if (TextUtils.isEmpty(cancel)) {
            txt_cancel.setVisibility(View.GONE);
        } else {
            txt_cancel.setText(cancel);
        }
        TextView txt_confirm = view.findViewById(R.id.txt_confirm);
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm with empty text shows the hint as a toast and keeps the dialog open;
                // only non-empty text dismisses it and reaches doSuccess.
                if (TextUtils.isEmpty(msg.getText())) {
                    showToast(msg.getHint().toString());
                } else {
                    dialog.dismiss();
                    if (response != null) response.doSuccess(msg.getText().toString());
                }
            }
        });
        txt_confirm.setText(confirm);
        txt_title.setText(title);

    }


    /**
     * The loading dialog is not cancelable, so every caller must later call loadingDissmiss or
     * dissmissDialog.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = new SpotsDialog.Builder().setContext(mContext).build();
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Closes both the last input or message dialog and the loading dialog, each only if it is
     * showing.
     */
    public void dissmissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    public void loadingDissmiss() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Without the CALL_PHONE permission this only requests it and does not dial; the caller has to
     * call again after the grant. ACTION_CALL dials directly, without a confirmation screen.
     */
    public void callPhone(String number) {

        if (!checkPermission(Manifest.permission.CALL_PHONE)) {
            applyPermissions(Manifest.permission.CALL_PHONE);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + number);
            intent.setData(data);
            startActivity(intent);

        }
    }

    public void applyPermissions(String... permissions) {
        // REQUEST_CODE_PERMISSION has the same value as REQUEST_VERSION_PERMISSION, so
        // onRequestPermissionsResult treats grants from this overload like version-check grants.
        applyPermissions(REQUEST_CODE_PERMISSION, permissions);
    }

    public void applyPermissions(int requestCode, String... permissions) {
        ApplyPermissions.applyPermissions(mContext, requestCode, permissions);
    }

    public boolean checkPermission(String... permissions) {
        return ApplyPermissions.checkPermission(TestBaseActivity.this, permissions);
    }

    /**
     * A new OkHttpClient is built for each download, and the request is enqueued, so both
     * callbacks run on an OkHttp worker thread. Every ResPonse call is posted back with
     * runOnUiThread. A non-2xx response is closed and routed through onFailure, so the caller
     * always sees doError(null) in that case.
     */
    protected void okHttpDownload(final String downloadUrl, final ResPonse<String> resPonse) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(downloadUrl).get().build();
        Call call = client.newCall(request);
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
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is streamed on the worker thread into the file named by
                // getSaveFilePath; saveFile takes over closing the stream.
                InputStream inputStream = body.byteStream();
                saveFile(inputStream, getSaveFilePath(downloadUrl), body.contentLength(), resPonse);
            }
        });

    }

    /**
     * Runs on the download thread and posts every UI update through runOnUiThread, so it needs
     * dialogUpdate to exist. OkHttp reports a contentLength of -1 when the length is unknown. The
     * long-to-int casts wrap for bodies above Integer.MAX_VALUE bytes.
     */
    private void saveFile(InputStream inputStream, String saveFilePath, final long totalLength, final ResPonse<String> resPonse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogUpdate.setMaxProgress((int) totalLength);
            }
        });
        OutputStream out = null;
        try {
            File file = new File(saveFilePath);
            Log.i(TAG, "文件保存路径：" + saveFilePath + " 文件是否存在：" + file.exists());
            // An existing file is deleted and a missing one is created first; either way
            // FileOutputStream then writes a new file from offset 0.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
            }
            out = new FileOutputStream(file);
            long total = 0;
            int len = -1;
            // The buffer is 10 KB and every read posts one progress update. For a 25,000-byte body
            // with full reads, the progress goes 10240, 20480, then 25000.
            byte[] bytes = new byte[1024 * 10];
            while ((len = inputStream.read(bytes)) != -1) {
                out.write(bytes, 0, len);
                total += len;
                // The running total is copied into a final local because the anonymous Runnable
                // can only capture effectively final values.
                final long finalTotal = total;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogUpdate.setProgress((int) finalTotal);
                    }
                });
            }
            // Both streams are closed before doSuccess is posted; the finally block then closes
            // them quietly a second time, which also covers the exception path.
            inputStream.close();
            out.close();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resPonse.doSuccess(saveFilePath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resPonse.doError(null);
                }
            });
        } finally {
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * Takes everything after the last "/" as the file name, including any query string, and places
     * it in the public Downloads directory, creating that directory if it is missing. For example,
     * a URL ending in "/files/app.apk" gives ".../Download/app.apk".
     */
    public static String getSaveFilePath(String downloadUrl) {
        String filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        String saveFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        File file = new File(saveFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        saveFilePath += File.separator + filename;
        return saveFilePath;
    }

    /**
     * Set by checkUpdate's success callback and read by showUpdateDialog and onActivityResult, so
     * those calls assume a version check has already filled it.
     */
    ApkUpGradeResult.ApkUpGrade apkUpGrade;
    /**
     * Created in showUpdateDialog; saveFile sends its progress here, so downloads only work after
     * that dialog exists.
     */
    DialogUpdate dialogUpdate;

    /**
     * From API 24 on, a content URI is built through FileProvider with the authority set to
     * package name plus ".provider". That authority must match the provider declared in the
     * manifest, and the read grant lets the installer open the file. Older versions use a plain
     * file URI. The REQUEST_INSTALL_APK request code lets onActivityResult react when the
     * installer returns.
     */
    public void openAPK(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {//适配安卓7.0
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标应用一个临时权限
            uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName()+".provider", file);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivityForResult(intent, REQUEST_INSTALL_APK);
    }


    /**
     * Subclasses override this to change back-key handling; the returned false becomes onKeyDown's
     * result.
     */
    protected boolean onBackKeyDown() {
        onBackPressed();
        return false;
    }

    /**
     * 判断值是否有效
     */
    public static boolean isNull(Object obj) {
        // Examples: null gives true, "  " gives true, the string "null" gives true, and "0" gives
        // false. The "null" comparison is made on obj itself, not on the trimmed text.
        String string;
        if (obj == null) {
            return true;
        }
        string = obj.toString().trim();
        return string.equals("") || obj.equals("null");
    }

    /**
     * 获取值的有效字符串
     */
    public static String stringOfValue(Object obj) {
        // Returns "" in the same cases where isNull is true. Otherwise the value comes back
        // untrimmed, so " a " stays " a ".
        String string = "";
        if (obj == null) {
            return string;
        }
        string = obj.toString().trim();
        if (string.equals("") || obj.equals("null")) {
            return "";
        }

        return obj.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is diverted; every other key keeps the default handling.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return onBackKeyDown();
    }

    /**
     * On each ACTION_DOWN the keyboard is hidden when the focused view is an EditText and the
     * touch lands outside it. The event is still dispatched normally, so the touch also reaches
     * its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(getCurrentFocus(), ev)) {
                hideSoftKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Compares the raw touch point with the EditText's window position. The bounds are strict, so
     * a touch exactly on an edge counts as outside. Example: an EditText at (20,100) sized 200x50
     * keeps the keyboard only for 20<x<220 and 100<y<150. A touch at (20,120) hides it, and a
     * non-EditText focus never does.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public boolean isKeyboardVisbility(Context context, View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only when it actually hid a visible keyboard; in
        // that case the keyboard is shown again and true is returned. Detecting visibility this
        // way therefore hides and reshows the keyboard.
        if (inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            inputMethodManager.showSoftInput(view, 0);
            return true;
        } else {
            return false;
        }
    }

    protected void hideSoftKeyboard() {
        // The check compares the window's whole softInputMode value against STATE_HIDDEN and only
        // then looks for a focused view to close the keyboard from.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Request codes for startActivityForResult and permission requests; only
     * REQUEST_INSTALL_PERMISSION, REQUEST_INSTALL_APK and REQUEST_VERSION_PERMISSION are handled
     * in this class.
     */
    public final static int REQUEST_CODE_ACTIVITY = 333;
    public final static int REQUEST_CODE_ORDER = 10010;
    public final static int REQUEST_CODE_LOGIN = 20010;
    /**
     * The chain gives SCAN 20011, PIC 20012, PERMISSION 20013 and INSTALL_PERMISSION 20014.
     */
    public final static int REQUEST_CODE_SCAN = REQUEST_CODE_LOGIN + 1;
    public final static int REQUEST_CODE_PIC = REQUEST_CODE_SCAN + 1;
    public final static int REQUEST_CODE_PERMISSION = REQUEST_CODE_PIC + 1;
    public final static int REQUEST_INSTALL_PERMISSION = REQUEST_CODE_PERMISSION + 1;
    /**
     * Equals REQUEST_CODE_PERMISSION (20013), so results for either code go through the same
     * branch in onRequestPermissionsResult.
     */
    public final static int REQUEST_VERSION_PERMISSION = REQUEST_CODE_PERMISSION;
    public final static int REQUEST_CODE_LOGOUT = 20009;
    public final static int REQUEST_CODE_ALIPAY = 20021;
    public final static int REQUEST_CODE_WEPAY = 20020;
    public final static int REQUEST_CODE_PAYPASS_FOR_ALIPAY = 20110;
    /**
     * FOR_REALNAME is 20111 and PAYPASS is 20112.
     */
    public final static int REQUEST_CODE_PAYPASS_FOR_REALNAME = REQUEST_CODE_PAYPASS_FOR_ALIPAY + 1;
    public final static int REQUEST_CODE_PAYPASS = REQUEST_CODE_PAYPASS_FOR_ALIPAY + 2;
    public final static int REQUEST_CODE_MANAGE_GROUP = 20015;
    public final static int REQUEST_CODE_MANAGE_DEL = 20016;
    public final static int REQUEST_CODE_MANAGE_EDIT = 20017;
    public final static int REQUEST_CODE_MANAGE_ADD = 20018;
    public final static int REQUEST_CODE_MANAGE_DRAFT = 20019;
    public final static int REQUEST_INSTALL_APK = 20200;

    /**
     * Result codes: UPDATED 4042, CANCEL 4043, FAILD 4044, and SUCESS 4046, since it adds 2.
     */
    public final static int RESULT_CODE_DRAFT = 4041;
    public final static int RESULT_CODE_UPDATED = RESULT_CODE_DRAFT + 1;
    public final static int RESULT_CODE_CANCEL = RESULT_CODE_UPDATED + 1;
    public final static int RESULT_CODE_FAILD = RESULT_CODE_CANCEL + 1;
    public final static int RESULT_CODE_SUCESS = RESULT_CODE_FAILD + 2;


    /**
     * BIND is 101, LOGIN_RECREATE 103, DISSCONNECT 104 and SENDEDFILES 105; LOGOUT is 113 and
     * UPDATEUSER 115.
     */
    public final static int RESULT_LOGIN = 100;
    public final static int RESULT_BIND = RESULT_LOGIN + 1;
    public final static int RESULT_LOGIN_RECREATE = RESULT_BIND + 2;
    public final static int RESULT_DISSCONNECT = RESULT_LOGIN_RECREATE + 1;
    public final static int RESULT_SENDEDFILES = RESULT_DISSCONNECT + 1;
    public final static int RESULT_LOGOUT = 113;
    public final static int RESULT_UPDATEUSER = RESULT_LOGOUT + 2;


    /**
     * Instance fields are initialized in textual order, so FILE_PERMISSIONS must stay above
     * CAMERA_PERMISSIONS, which copies its two entries.
     */
    public final String[] FILE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * The order is read storage, write storage, camera.
     */
    public final String[] CAMERA_PERMISSIONS = {
            FILE_PERMISSIONS[0],
            FILE_PERMISSIONS[1],
            Manifest.permission.CAMERA
    };


    /**
     * The silent form shows no loading dialog and no "already latest" toast.
     */
    public void checkUpdate() {
        checkUpdate(false);
    }


    /**
     * Without the file permissions nothing is fetched; the permissions are requested under
     * REQUEST_VERSION_PERMISSION and a grant re-runs the silent check. flag controls the loading
     * dialog and the "already latest" toast.
     */
    public void checkUpdate(boolean flag) {
        HashMap<String, Object> params = new HashMap<>();
        if (checkPermission(FILE_PERMISSIONS)) {
            if (flag) showLoadingDialog(getString(R.string.loadding));
            RuntHTTPApi.toReApiGet("system/appupgrade/tourist/get/2", params, new MyStringCallBack<ApkUpGradeResult>(TestBaseActivity.this) {
                @Override
                public void doSuccess(ApkUpGradeResult entity) {
                    apkUpGrade = entity.esAppUpgrade;
                    // A missing upgrade record or a versionCode of 32 or less counts as current;
                    // for example, 33 opens the update dialog and 32 does not.
                    if (apkUpGrade == null || apkUpGrade.versionCode <= 32) {
                        if (flag) showToast("当前是最新版本");
                    } else {
                        showUpdateDialog();
                    }
                }
            });
        } else {
            applyPermissions(REQUEST_VERSION_PERMISSION, FILE_PERMISSIONS);
        }
    }


    /**
     * On Android 8 and later the app first needs permission to install unknown apps. The settings
     * screen returns through onActivityResult, which calls this method again, so the prompt
     * repeats until the permission is granted or dismissed. When isImportant is 1 the cancel
     * button reads as exit and quits; otherwise the dismissal time is stored under "version" in
     * the project preferences.
     */
    public void showUpdateDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            showDialog("需要允许安装", "应用需要手动设置，才能打开安装包升级应用", "设置", apkUpGrade.isImportant == 1 ? "退出" : "取消", new ResPonse<String>() {
                @Override
                public void doSuccess(String entity) {
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
                }

                @Override
                public void doError(String e) {
                    if (apkUpGrade.isImportant == 1) {
                        quitApp();
                    } else {
                        putLongProjectPrefrence("version", new Date().getTime());
                    }
                }
            });
            return;
        }

        // isImportant == 1 makes the dialog a forced update. Confirm starts the download, and
        // dismissal quits or records the time, the same way as the permission prompt.
        dialogUpdate = new DialogUpdate(mContext, apkUpGrade.isImportant == 1, new ResPonse() {
            @Override
            public void doSuccess(Object entity) {
                // Permissions are checked again at confirm time because they may have been revoked
                // since checkUpdate ran.
                if (checkPermission(FILE_PERMISSIONS)) {
                    okHttpDownload(apkUpGrade.url, new ResPonse<String>() {
                        @Override
                        public void doSuccess(String entity) {
                            // The dialog is closed before the installer is launched with the
                            // downloaded path.
                            dialogUpdate.dismiss();
                            openAPK(new File(entity));
                        }

                        @Override
                        public void doError(String e) {
                            dialogUpdate.dismiss();
                            showToast("下载失败");
                            // A forced update quits on a failed download. An optional one records
                            // the time and, only when a non-null path is passed, still tries to
                            // open it.
                            if (apkUpGrade.isImportant == 1) {
                                quitApp();
                            } else {
                                if (e != null)
                                    openAPK(new File(e));
                                putLongProjectPrefrence("version", new Date().getTime());
                            }

                        }
                    });
                } else {
                    applyPermissions(FILE_PERMISSIONS);
                }
            }

            @Override
            public void doError(Object e) {
                if (apkUpGrade.isImportant == 1) {
                    quitApp();
                } else {
                    putLongProjectPrefrence("version", new Date().getTime());
                }
            }
        }, apkUpGrade.content);
        dialogUpdate.show();

    }


    /**
     * Only a REQUEST_VERSION_PERMISSION result whose file permissions are now granted re-runs
     * checkUpdate; a denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyLog.i(TAG, String.format("requestCode:%s, permissions:%s, grantResults:%s", requestCode, permissions, grantResults));
        if (requestCode == REQUEST_VERSION_PERMISSION && checkPermission(FILE_PERMISSIONS)) {
            checkUpdate();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i(TAG, String.format("onActivityResult requestCode:%s, resultCode:%s, data:%s", requestCode, resultCode, data));
        // REQUEST_INSTALL_PERMISSION re-opens the update dialog whatever the result code, and that
        // dialog checks the permission again itself.
        if (requestCode == REQUEST_INSTALL_PERMISSION) {
            showUpdateDialog();
        } else if (requestCode == REQUEST_INSTALL_APK && apkUpGrade.isImportant == 1) {
            showDialog("强制更新", "需要安装新版本才能继续使用", "安装", "退出", new ResPonse() {
                @Override
                public void doSuccess(Object entity) {
                    checkUpdate();
                }

                @Override
                public void doError(Object e) {
                    super.doError(e);
                    quitApp();
                }
            });
        }
    }

    /**
     * Only LinearLayout, RelativeLayout and RecyclerView params are changed; any other type, such
     * as FrameLayout params, comes back unchanged. The same object is always returned.
     */
    public static ViewGroup.LayoutParams setMargins(ViewGroup.LayoutParams layoutParams,
                                                    int top, int right, int bottom, int left, Context context) {
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.setMargins(top, right, bottom, left);

        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.setMargins(top, right, bottom, left);
        } else if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            params.setMargins(top, right, bottom, left);
        }
        return layoutParams;
    }

    /**
     * Each value is converted from dp to pixels by DeviceUtil before delegating, in the same
     * argument order.
     */
    public static ViewGroup.LayoutParams setMarginsDp(ViewGroup.LayoutParams layoutParams,
                                                      int top, int right, int bottom, int left, Context context) {
        return setMargins(layoutParams,
                DeviceUtil.convertDpToPixel(top, context),
                DeviceUtil.convertDpToPixel(right, context),
                DeviceUtil.convertDpToPixel(bottom, context),
                DeviceUtil.convertDpToPixel(left, context),
                context);
    }


    /**
     * KEY_TITLE and PARAMS_TITLE hold the same text, so either name refers to the same key.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_PARAM = "param";
    public static final String KEY_ADAPTER = "adapter";
    public static final String KEY_REQUEST_URL = "request_url";
    public static final String KEY_POST = "post";

    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_URL = "url";

    /**
     * Reads and writes below go to two stores named "user" and "project". Defaults are false, "",
     * 0, 0L and 0.0F. The "user" store is wiped by clearUserData during logout, while "project"
     * keeps values such as the "version" dismissal time.
     */
    public boolean getBooleanUserPrefrence(String key) {
        return PreferencesUtils.getBoolean(this, key, false, "user");
    }

    public boolean getBooleanProjectPrefrence(String key) {
        return PreferencesUtils.getBoolean(this, key, false, "project");
    }

    public String getStringUserPrefrence(String key) {
        return PreferencesUtils.getString(this, key, "", "user");
    }

    public String getStringProjectPrefrence(String key) {
        return PreferencesUtils.getString(this, key, "", "project");
    }

    public int getIntProjectPrefrence(String key) {
        return PreferencesUtils.getInt(this, key, 0, "project");
    }

    public Long getLongProjectPrefrence(String key) {
        return PreferencesUtils.getLong(this, key, 0L, "project");
    }

    public float getFloatProjectPrefrence(String key) {
        return PreferencesUtils.getFloat(this, key, 0.0F, "project");
    }

    public Set getStringSetProjectPrefrence(String key) {
        return PreferencesUtils.getStringSet(this, key, "project");
    }

    public int getIntUserPrefrence(String key) {
        return PreferencesUtils.getInt(this, key, 0, "user");
    }

    public Long getLongUserPrefrence(String key) {
        return PreferencesUtils.getLong(this, key, 0L, "user");
    }

    public float getFloatUserPrefrence(String key) {
        return PreferencesUtils.getFloat(this, key, 0.0F, "user");
    }

    public Set getStringSetUserPrefrence(String key) {
        return PreferencesUtils.getStringSet(this, key, "user");
    }

    public void putBooleanUserPrefrence(String key, Boolean value) {
        PreferencesUtils.putBoolean(this, key, value, "user");
    }

    public void putBooleanProjectPrefrence(String key, Boolean value) {
        PreferencesUtils.putBoolean(this, key, value, "project");
    }

    public void putStringUserPrefrence(String key, String value) {
        PreferencesUtils.putString(this, key, value, "user");
    }

    public void putStringProjectPrefrence(String key, String value) {
        PreferencesUtils.putString(this, key, value, "project");
    }

    public void putIntProjectPrefrence(String key, int value) {
        PreferencesUtils.putInt(this, key, value, "project");
    }

    public void putLongProjectPrefrence(String key, long value) {
        PreferencesUtils.putLong(this, key, value, "project");
    }

    public void putFloatProjectPrefrence(String key, float value) {
        PreferencesUtils.putFloat(this, key, value, "project");
    }

    public void putStringSetProjectPrefrence(String key, Set value) {
        PreferencesUtils.putStringSet(this, key, value, "project");
    }

    public void putIntUserPrefrence(String key, int value) {
        PreferencesUtils.putInt(this, key, value, "user");
    }

    public void putLongUserPrefrence(String key, long value) {
        PreferencesUtils.putLong(this, key, value, "user");
    }

    public void putFloatUserPrefrence(String key, float value) {
        PreferencesUtils.putFloat(this, key, value, "user");
    }

    public void putStringSetUserPrefrence(String key, Set value) {
        PreferencesUtils.putStringSet(this, key, value, "user");
    }


    public void removeUserKey(String key) {
        PreferencesUtils.removeKey(this, key, "user");
    }

    public void removeProjectKey(String key) {
        PreferencesUtils.removeKey(this, key, "project");
    }

    public void removeUserValue(String value) {
        PreferencesUtils.removeValue(this, value, "user");
    }

    public void removeProjectValue(String value) {
        PreferencesUtils.removeValue(this, value, "project");
    }

    public void clearProjectData() {
        PreferencesUtils.clearData(this, "project");
    }

    /**
     * Called twice by showLogout, once when the dialog is built and again when a button is
     * clicked.
     */
    public void clearUserData() {
        PreferencesUtils.clearData(this, "user");
    }


    public void hideShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so this shows a hidden keyboard as well as
        // hiding a visible one.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * From API 21 on, the status bar is made transparent and the layout flags are ORed into the
     * existing ones, so content draws underneath it. getStatusBarHeight gives the offset needed to
     * pad for it. Older versions fall back to the translucent status flag.
     */
    public void setStatusStyle() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | option);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
