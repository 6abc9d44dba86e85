/*
 * A fragment base that inflates the layout from getLayoutId and binds Butter Knife views to it.
 * Once the host activity is created, it stores activity and mContext and passes the inflated root
 * to initViews. The binding is released in onDestroy. It also holds shared request and result code
 * constants.
 */
package com.privirel.merchant.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;
    Unbinder butterBind;
    public String TAG = "BaseFragment";
    final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    public static final int REQUEST_CODE_ORDER = 10010;

    protected abstract int getLayoutId();


    private View rootView;

    public Context mContext;

    public static final int REQUEST_CODE_LOGIN = 20010;
    public static final int REQUEST_CODE_LOGOUT = 20009;
    public static final int REQUEST_CODE_SCAN = 20011;
    public static final int REQUEST_CODE_PIC = 20012;
    public static final int REQUEST_CODE_PERMISSION = 20013;
    public static final int REQUEST_CODE_SIGN = 20014;
    public static final int REQUEST_CODE_WITHDRAW = 22014;

    // 操作结果 ： 取消。
    public static final int RESULT_CODE_CANCEL = 4043;
    // 操作结果 ： 失败。
    public static final int RESULT_CODE_FAILD = 4044;
    // 操作结果 ： 成功。
    public static final int RESULT_CODE_SUCESS = 4046;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        butterBind = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException.
        activity = (BaseActivity) getActivity();
        mContext = getContext();
        // This runs after onCreateView, so rootView and the bound fields are already set when
        // subclasses initialise views.
        initViews(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreateView.
        butterBind.unbind();
    }

    public abstract void initViews(View rootView);

    /**
     * Does nothing by default; subclasses override it to reload their content.
     */
    public void refreshData() {

    }

}
