/*
 * Fragment form of the paged list. The constructor builds the adapter from the first type argument
 * and keeps the request url and the parameter map. initViews finds the views, wires refresh and
 * load-more to this class and asks the subclass for its callback. The first load starts by itself
 * only when LoginBean.getLoginBean() is non-null; otherwise refreshData can start it later.
 * loadData sends the paging keys, and resPonse replaces the list on page 1 and appends on later
 * pages. isRefresh blocks touches on the list until a response arrives.
 */
package com.privirel.merchant.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.privirel.merchant.R;
import com.privirel.merchant.bean.BasePageResult;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.utils.MyLog;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;

public abstract class BaseRecyclerFragment<A extends BaseAdapter, D extends BasePageResult>
        extends BaseFragment implements OnRefreshLoadMoreListener {
    final String TAG = "RecyclerFragment";
    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;
    protected A adapter;

    protected String url;
    protected int size = 10;
    protected int page = 1;
    protected HashMap param;
    protected boolean isRefresh = false;
    protected MyStringCallBack<D> myStringCallBack;

    public BaseRecyclerFragment(String url, HashMap param) {
        // Uses the same reflection as the activity: it needs a direct subclass with concrete type
        // arguments, and on failure the error is logged and adapter stays null.
        Class clazz = (Class<A>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            adapter = (A) clazz.newInstance();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            MyLog.e(TAG, e.getClass().getName() + " : " + e.getMessage());
        }
        this.url = url;
        // The map is stored as given, so loadData later writes pageNum and pageSize into the
        // caller's own map, overwriting any entries with those names.
        this.param = param;
    }

    /**
     * onRefresh here does not clear the adapter, so page 1 replaces the data through setData and
     * later pages append. The check for more data matches the activity: with size 10 and total 12,
     * page 1 returning 10 leaves load-more open, and page 2 returning 2 makes 12 held, which
     * closes it.
     */
    protected ResPonse<D> resPonse = new ResPonse<D>() {
        @Override
        public void doSuccess(D result) {
            isRefresh = false;
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.setEnableRefresh(true);
            refreshLayout.finishRefresh();
            if (page == 1) {
                adapter.setData(result.rows);
            } else {
                adapter.getData().addAll(result.rows);
                adapter.notifyDataSetChanged();
            }
            if (result.total > adapter.getData().size() && result.rows.size() >= size) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        @Override
        public void doError(D result) {
            isRefresh = false;
            if (page > 1) {
                // Rolls back the increment from onLoadMore so that a retry asks for the same page.
                page--;
            }
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.setEnableRefresh(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    };

    @Override
    public void initViews(View view) {
        MyLog.i(TAG, "initViews adapter:" + adapter + " " + adapter.getClass().getName());
        recyclerView = view.findViewById(R.id.recycler);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        //刷新的时候 禁止recyclerView触摸事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefresh;
            }
        });

        createStringCallback();
        // Without a logged-in bean the list stays empty until refreshData is called.
        if (LoginBean.getLoginBean() != null) {
            refreshLayout.autoRefresh();
        }
    }

    public abstract void createStringCallback();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        // Refresh stays disabled until doSuccess or doError enables it again.
        refreshlayout.setEnableRefresh(false);
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadData();
    }

    protected void loadData() {
        isRefresh = true;
        param.put("pageNum", page + "");
        param.put("pageSize", size + "");
        RuntHTTPApi.toReApiGet(url, param, myStringCallBack);
    }

    @Override
    public void refreshData() {
        // Does nothing before initViews has assigned refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
