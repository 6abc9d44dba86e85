/*
 * Hosts three pages (home, messages, bills) in a ViewPager kept in step with a bottom navigation
 * bar, and changes the title bar's title and right-hand action to match the page. On creation it
 * starts login when no user is stored, runs an update check if more than a day has passed since
 * the stored "version" time, asks for notification permission when notifications look disabled,
 * and opens order details when launched with an "sn" extra. Results from the login, bill filter
 * and settings screens return through onActivityResult. They either refresh every page, hand
 * filtered bill data to the bill page, or start login again.
 */
package com.privirel.merchant.activities;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.home.BillFragment;
import com.privirel.merchant.activities.home.HomeFragment;
import com.privirel.merchant.activities.home.MessageFragment;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.activities.manage.bill.FiltrateBillActivity;
import com.privirel.merchant.activities.manage.bill.FiltrateProtectBillActivity;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.activities.setting.SetUpActivity;
import com.privirel.merchant.adapter.TabFragmentAdapter;
import com.privirel.merchant.base.BaseFragment;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.dialog.SampleMessageDialog;
import com.privirel.merchant.listener.CustomClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;

public class MainActivity extends TitleBarBaseActivity implements ViewPager.OnPageChangeListener  {
    /**
     * mPager and navigationView are filled in by MainActivity_ViewBinding, not here; onCreate
     * dereferences navigationView right after setContentView, so the binding must have run by
     * then.
     */
    public ViewPager mPager;
    BottomNavigationView navigationView;
    /**
     * Kept in a field as well as in fragments[2] so the home callback and onActivityResult can
     * reach the bill page directly.
     */
    BillFragment billFragment=new BillFragment();

    private BaseFragment[] fragments;

    /**
     * Maps the tapped item to the page with the same index by scanning the menu, so the menu order
     * must match the fragments array order; an unknown id returns false and the item is not
     * selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            for (int i = 0; i < navigationView.getMenu().size(); i++) {
                if (item.getItemId() == navigationView.getMenu().getItem(i).getItemId()) {
                    mPager.setCurrentItem(i);
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ColorStateList colorStateList = getResources().getColorStateList(R.color.home_nav_color);
        navigationView.setItemTextColor(colorStateList);
        navigationView.setItemIconTintList(colorStateList);
        navigationView.setLabelVisibilityMode(1);
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        fragments = new BaseFragment[]{new HomeFragment(),new MessageFragment(),billFragment};
        ((HomeFragment)fragments[0]).setBillClick(new HomeFragment.BillClick() {
            @Override
            public void onTab(int position) {
                mPager.setCurrentItem(2);
                billFragment.currentTab(position);
            }
        });
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
        mPager.setOffscreenPageLimit(0);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(this);
        mPager.setCurrentItem(0);

        adjustNavigationIcoSize(navigationView);

        // The login result returns as REQUEST_CODE_LOGIN and, on success, refreshes all pages.
        if (LoginBean.getLoginBean() == null) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
        }

        // Starting right-hand action opens settings; onPageSelected replaces this listener
        // whenever the page changes.
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                startActivityForResult(new Intent(mContext, SetUpActivity.class), REQUEST_CODE_LOGOUT);
            }
        });
        long lastCheckTime = getLongProjectPrefrence("version");
        long currentTime  = new Date().getTime();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int. If the stored time is
        // 90,000,000 ms in the past, the difference exceeds a day and checkUpdate runs.
        if (currentTime - lastCheckTime > 24 * 60 * 60 * 1000) {
            checkUpdate();
        }


        initData();
        // SplashActivity forwards its own launch intent here, so an "sn" extra given to the splash
        // screen opens that order's details.
        Intent intent= getIntent();
        String sn=intent.getStringExtra("sn");
        if(!TextUtils.isEmpty(sn)){
            Intent intent1=  new Intent(mContext, OrderDetailsActivity.class);
            intent1.putExtra("sn",sn);
            startActivity(intent1);
        }
    }

    /**
     * Builds a bottom menu with one item per given label, in order. Position 0 opens the bill
     * filter and position 1 the protected-bill filter, both under REQUEST_CODE_ORDER; other
     * positions do nothing.
     */
    public void openMenu(String... strings ) {

        BottomMenuFragment bottomDialogFragment = new BottomMenuFragment(this);
        //set items
        for (int i=0;i<strings.length;i++){
            bottomDialogFragment.addMenuItems(new sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem(strings[i]));
        }
        bottomDialogFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
            @Override
            public void onItemClick(TextView text, int position) {
                switch (position) {
                    case 0:
                        startActivityForResult(new Intent(mContext, FiltrateBillActivity.class), REQUEST_CODE_ORDER);
                        break;

                    case 1:
                        startActivityForResult(new Intent(mContext, FiltrateProtectBillActivity.class), REQUEST_CODE_ORDER);
                        break;

                    default:
                }

            }
        }).show();

    }

    private void initData() {
        // The dialog appears only when isNotificationEnabled reports false; confirming opens a
        // settings screen chosen by API level.
        if (!isNotificationEnabled(this)) {
            SampleMessageDialog dialog = new SampleMessageDialog();
            Bundle bundle = new Bundle();
            bundle.putString("message", "为了及时接收到通知，请您打开系统通知权限");
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "logout");
            dialog.setOnSureClike(new SampleMessageDialog.onSureClike() {
                @Override
                public void onSureClike() {
                    Intent localIntent = new Intent();
                    // On API 26+ this opens the app details page as a new task; on 21–25 it opens
                    // the app notification settings with package and uid extras; on API 19 it
                    // opens app details through a "package:" URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        localIntent.putExtra("app_package", getPackageName());
                        localIntent.putExtra("app_uid", getApplicationInfo().uid);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        localIntent.setData(Uri.parse("package:" + getPackageName()));
                    } else {
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                    }
                    startActivity(localIntent);
                    dialog.dismiss();
                }
            });
            dialog.setOnCancelClike(new SampleMessageDialog.onCancelClike() {
                @Override
                public void onCancelClike() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Once a user is logged in, for example after returning from login, any logout dialog still
     * showing is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LoginBean.getLoginBean() != null) {
            if (logOutDialog != null && logOutDialog.isShowing()) {
                logOutDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this activity and
        // its pages stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login or an order update from the filter screens refreshes every page.
        if ((requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_CODE_SUCESS) || (requestCode == REQUEST_CODE_ORDER && resultCode == RESULT_CODE_UPDATED)) {
            if (fragments != null) {
                for (BaseFragment fragment1 : fragments) {
                    if (fragment1 != null) {
                        fragment1.refreshData();
                    }
                }
            }

        } else if ((requestCode == REQUEST_CODE_ORDER && resultCode == RESULT_CODE_SUCESS)) {
           // A filter result carries a BillData serialized under "data", which replaces the bill
           // page's data without a full refresh.
           BillPageResult.BillData data1 =(BillPageResult.BillData) data.getSerializableExtra("data");
           billFragment.updateData(data1);

        } else if (requestCode == REQUEST_CODE_LOGOUT && resultCode == RESULT_LOGIN_RECREATE) {
            // Settings reporting RESULT_LOGIN_RECREATE sends the user back to login.
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page on screen, so during a swipe the title follows that page
        // until the scroll passes it.
        setTitleStr(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the navigation bar's checked item in step with swipes; the selection listener
        // covers the opposite direction.
        navigationView.getMenu().getItem(position).setChecked(true);
        // A new listener captures this position: page 2 opens the bill filter and every other page
        // opens settings.
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (position == 2) {
                    startActivityForResult(new Intent(mContext, FiltrateBillActivity.class), REQUEST_CODE_ORDER);
                } else {
                    startActivityForResult(new Intent(mContext, SetUpActivity.class), REQUEST_CODE_LOGOUT);
                }
            }
        });
        // The bill page shows a text label on the right; the other pages show the settings icon.
        if (position == 2) {
            titlebar.setRightText("筛选");
        } else {
            titlebar.setRightImg(getResources().getDrawable(R.mipmap.icon_setting));
        }
    }

    /**
     * Assumes the first child is the menu view and every item holds an R.id.icon view. Each icon
     * is set to 30 dp converted to pixels, for example 90 px at density 3.0.
     */
    private void adjustNavigationIcoSize(BottomNavigationView mBottomNavigationView) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomNavigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            final View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
            final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) (30 * displayMetrics.density);
            // set your width here
            layoutParams.width = (int) (30 * displayMetrics.density);
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Positions other than 0–2 leave the current title unchanged.
     */
    private void setTitleStr(int position) {
        switch (position) {
            case 0:
                setTitle("工作台");
                break;
            case 1:
                setTitle("消息");
                break;
            case 2:
                setTitle("订单");
                break;
        }
    }

    /**
     * On API 26+, an importance of IMPORTANCE_NONE returns false at once. Otherwise it asks AppOps
     * whether OP_POST_NOTIFICATION is MODE_ALLOWED for this app's uid and package.
     */
    private boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = notificationManager.getImportance();
            if (importance == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        // The method and field are looked up by name. If any lookup or call throws, the platform
        // check is used where available; otherwise this returns false and notifications count as
        // disabled.
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is read as a static field, so the argument passed to get is
            // ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return manager.areNotificationsEnabled();
        }
        return false;
    }

}
