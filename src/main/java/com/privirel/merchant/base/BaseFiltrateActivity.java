/*
 * An activity base for filtered lists, with a collapsible filter panel, a start and end date pair,
 * a clear action and a search action. Dates are "yyyy-MM-dd" strings parsed with sf; openStartDate
 * and openEndDate check the range order before writing mTxtStartDate or mTxtEndDate, and openDate
 * seeds the picker. The arrow click animates the height of linFiltrate between 0 and linHeight,
 * which is measured once at the first pre-draw. Status choices live in public
 * ShopGroupResult.ShopGroup fields of the concrete subclass; openPopup reads and writes them by
 * reflection and clearText resets them. The view fields are injected by
 * BaseFiltrateActivity_ViewBinding, and initViews expects them to be set already.
 */
package com.privirel.merchant.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.bean.BasePageResult;
import com.privirel.merchant.dialog.SelectTextPopu;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.focus.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseFiltrateActivity<A extends BaseAdapter, D extends BasePageResult> extends BaseRecyclerActivity<A, D> {

    LinearLayout linFiltrate;
    LinearLayout linFilter;

    ImageView imgSlide;


    /**
     * -1 means idle, 0 means an expand is running and 1 means a collapse is running; the end
     * listener resets it to -1.
     */
    int slide = -1;
    /**
     * Full panel height, captured at the first pre-draw and used as the expand target.
     */
    int linHeight;

    ValueAnimator va;

    protected TextView mTxtStartDate, mTxtEndDate;


    public void openStartDate(View v) {
        restrictClick(v);
        this.openDate((dialog, year, monthOfYear, dayOfMonth) -> {
            // monthOfYear is zero-based: monthOfYear 2 with dayOfMonth 5 gives month 03 and day
            // 05, while monthOfYear 9 gives month 10 with no padding.
            final String startDate = year + "-" + (monthOfYear > 8 ? "" : "0") + (monthOfYear + 1) + "-" + (dayOfMonth > 9 ? "" : "0") + dayOfMonth;
            try {
                String endDate = this.mTxtEndDate.getText().toString();
                // The check runs only once an end date exists, and it is strict, so equal dates
                // pass; a ParseException is only logged and the start date is still written.
                if (!endDate.equals("") && sf.parse(startDate).getTime() > sf.parse(endDate).getTime()) {
                    showToast("起始日期不能晚于结束日期");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.mTxtStartDate.setText(startDate);
        }, mTxtStartDate.getText().toString());
    }

    public void openEndDate(View v) {
        restrictClick(v);
        // The start date is read once, before the picker opens, and an end date cannot be picked
        // until a start date exists.
        String startDate = this.mTxtStartDate.getText().toString();
        if (startDate.equals("")) {
            showToast("请先选择起始日期");
            return;
        }
        // The picker opens on the current end date, or on the start date when no end date is set
        // yet.
        openDate(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                final String endDate = year + "-" + (monthOfYear > 8 ? "" : "0") + (monthOfYear + 1) + "-" + (dayOfMonth > 9 ? "" : "0") + dayOfMonth;
                try {
                    if (sf.parse(startDate).getTime() > sf.parse(endDate).getTime()) {
                        showToast("结束日期不能早于起始日期");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mTxtEndDate.setText(endDate);
            }
        }, this.mTxtEndDate.getText().toString().equals("") ? startDate : this.mTxtEndDate.getText().toString());
    }

    /**
     * Calendar.getInstance already holds the current time, so an unparseable date also leaves the
     * picker on today.
     */
    public void openDate(DatePickerDialog.OnDateSetListener onDateSetListener, String date) {
        Calendar today = Calendar.getInstance();
        if (!TextUtils.isEmpty(date))
            try {
                today.setTime(new Date(sf.parse(date).getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        else
            today.setTime(new Date());
        DatePickerDialog d = DatePickerDialog.newInstance(onDateSetListener,
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)
        );
        d.show(getSupportFragmentManager(), "framelayout");
    }

    /**
     * getDeclaredFields only sees fields declared directly in the runtime subclass, not inherited
     * ones, and types are matched by simple name. The first non-public match shows a toast and
     * stops the loop, leaving later fields unchanged.
     */
    public void clearText(View v) {
        restrictClick(v);
        this.clearEdit(this.linFilter);
        for (int i = 0; i < this.getClass().getDeclaredFields().length; i++) {
            Field f = this.getClass().getDeclaredFields()[i];
            if (f.getType().getSimpleName().equals(ShopGroupResult.ShopGroup.class.getSimpleName())) {
                if (!Modifier.isPublic(f.getModifiers())) {
                    showToast("状态选项变量(ShopGroupResult.ShopGroup)必须为public");
                    return;
                }
                try {
                    f.set(this, null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void clearEdit(ViewGroup f) {
        for (int i = 0; i < f.getChildCount(); i++) {
            View v = f.getChildAt(i);
            // Only enabled, visible TextViews (EditText included) are cleared, and only if their
            // id is positive, so views without an id keep their text. Other ViewGroups are
            // searched recursively.
            if (v instanceof TextView && v.isEnabled() && ViewUtils.checkVisiblity(v)) {
                if (Integer.parseInt(v.getId() + "") > 0)
                    ((TextView) v).setText("");
            } else if (v instanceof ViewGroup)
                clearEdit((ViewGroup) v);
        }
    }

    public void search(View v) {
        restrictClick(v);
        // Reloads the list, then reuses the arrow's click handler to toggle the panel, which
        // collapses it when it is open.
        this.refreshLayout.autoRefresh();
        this.imgSlide.performClick();

    }

    /**
     * Shared by both pickers and by openDate, so stored text and parsed text use the same pattern.
     */
    final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    public void initViews() {

        this.imgSlide.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Stops an animation still in flight before va is replaced.
                if (va != null && va.isRunning())
                    va.cancel();
                // A click during a collapse reverses it into an expand. When idle, a height of 0
                // means expand and any other height means collapse. An expand always starts from
                // 0, not from the current height.
                if (slide == 1 || (slide == -1 && linFiltrate.getHeight() == 0)) {
                    va = ValueAnimator.ofInt(0, linHeight);
                    slide = 0;
                } else {
                    va = ValueAnimator.ofInt(linHeight, 0);
                    slide = 1;
                }
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int v = (int) animation.getAnimatedValue();
                        //设置高度
                        BaseFiltrateActivity.this.linFiltrate.getLayoutParams().height = v;
                        BaseFiltrateActivity.this.linFiltrate.requestLayout();
                    }
                });


                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        Log.e("BaseRecyclerActivity", "onAnimationEnd");
                        // Shows arrow_down after a collapse and arrow_up after an expand, then
                        // marks the toggle idle.
                        imgSlide.setImageDrawable(getResources().getDrawable(slide == 1 ? R.drawable.arrow_down : R.drawable.arrow_up));
                        slide = -1;
                    }

                });

                va.setDuration(300);
                va.start();
            }
        });

        // Reads the natural height once before the first draw, then removes itself so later
        // animated heights do not overwrite linHeight; returning true lets that frame draw.
        linFiltrate.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                linHeight = linFiltrate.getMeasuredHeight();
                linFiltrate.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animator so its update listener stops resizing the panel after destroy.
        if (va != null && va.isRunning())
            va.cancel();
    }

    /**
     * Builds a selectable option: id goes to shopCatId, name to catPath, and title to shopCatName,
     * the text the popup writes into its target.
     */
    public ShopGroupResult.ShopGroup createStatus(int id, String name, String title) {
        ShopGroupResult.ShopGroup status = new ShopGroupResult.ShopGroup();
        status.shopCatId = id;
        status.catPath = name;
        status.shopCatName = title;
        return status;
    }

    /**
     * The field is looked up by name on the concrete class; a missing name throws
     * NoSuchFieldException, which the outer catch logs. The current value is passed as the
     * preselection unless it is null or has no shopCatName.
     */
    public void openPopup(String fieldName, List<ShopGroupResult.ShopGroup> statusList, String title, TextView target, boolean mustUp) {
        try {
            Field field = this.getClass().getDeclaredField(fieldName);
            if (!Modifier.isPublic(field.getModifiers())) {
                showToast("状态选项变量(ShopGroupResult.ShopGroup)必须为public");
                return;
            }
            ShopGroupResult.ShopGroup status = (ShopGroupResult.ShopGroup) field.get(this);
            SelectTextPopu.createPopu(mContext, new ResPonse() {
                        @Override
                        public void doSuccess(Object data) {
                            ShopGroupResult.ShopGroup status = (ShopGroupResult.ShopGroup) data;
                            try {
                                // The chosen value is written with mContext as the receiver, so
                                // mContext must be the instance of the class that declares the
                                // field.
                                field.set(mContext, status);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            // A null choice clears both the field and the text.
                            target.setText(status == null ? "" : status.shopCatName);
                        }
                    }, target, statusList, status == null || status.shopCatName == null ? null : status,
                    title, mustUp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
