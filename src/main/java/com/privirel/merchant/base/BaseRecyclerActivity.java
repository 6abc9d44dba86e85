/*
 * Base activity for a paged list backed by a SmartRefreshLayout. onCreate builds the adapter from
 * the subclass's first type argument and calls initViews and createStringCallback. It then wires
 * pull-to-refresh and load-more to this class and starts the first refresh. onRefresh and
 * onLoadMore set page and call loadData, which sends pageNum and pageSize through RuntHTTPApi.
 * resPonse then appends the returned rows and decides whether more pages remain. The isRefresh
 * flag is set by loadData and cleared by both response paths, and blocks touches on the list while
 * a request is pending.
 */
package com.privirel.merchant.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.privirel.merchant.R;
import com.privirel.merchant.bean.BasePageResult;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;

public abstract class BaseRecyclerActivity<A extends BaseAdapter, D extends BasePageResult> extends TitleBarBaseActivity implements OnRefreshLoadMoreListener {
    public static final String TAG = "BaseRecyclerActivity";
    protected SmartRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;
    protected A adapter;

    protected String url;
    /**
     * Starts at 1 and goes up by one per load-more; doError lowers it again when a later page
     * fails.
     */
    protected int page = 1;
    protected final int SIZE = 10;
    /**
     * Must be non-null before the first loadData, which writes the paging keys into it.
     */
    protected HashMap param;
    protected boolean isRefresh = false;

    protected MyStringCallBack<D> myStringCallBack;

    /**
     * Serves both refresh and load-more, and always appends rows; a refresh still shows a fresh
     * list because onRefresh clears the adapter before loading. More pages are assumed only when
     * the total is larger than the rows held and this page came back full. With total 25, page 2
     * returning 10 leaves 20 held, so load-more stays open; page 3 returning 5 leaves 25 held, so
     * it is closed.
     */
    protected ResPonse<D> resPonse = new ResPonse<D>() {
        @Override
        public void doSuccess(D result) {
            isRefresh = false;
            // If refreshLayout has been nulled, for example by unbind, it returns before touching
            // any view, so the rows of this response are not added.
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.setEnableRefresh(true);
            refreshLayout.finishRefresh();

            adapter.getData().addAll(result.rows);
            adapter.notifyDataSetChanged();
            if (result.total > adapter.getData().size() && result.rows.size() >= SIZE) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        @Override
        public void doError(D result) {
            isRefresh = false;
            // Undoes the increment from onLoadMore so that the next load-more asks for the same
            // page again; page 1 is never lowered.
            if (page > 1) {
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

    public int getContentId() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        // Reads the first type argument of the direct superclass, so the concrete activity must
        // extend this class directly with concrete types. The adapter class needs an accessible
        // no-argument constructor; if creating it fails, the exception is only printed and adapter
        // stays null.
        Class clazz = (Class<A>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            adapter = (A) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initViews and createStringCallback run before the refresh setup below, so refreshLayout,
        // recyclerView, url, param and myStringCallBack must be ready once they return.
        initViews();
        createStringCallback();

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Starts the first load through onRefresh, which is why the request fields have to be set
        // above.
        refreshLayout.autoRefresh();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        //刷新的时候 禁止recyclerView触摸事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list ignores touches until a response
                // clears isRefresh.
                return isRefresh;
            }
        });
    }

    public abstract void initViews();

    public abstract void createStringCallback();

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        // Refresh stays disabled during a load-more until doSuccess or doError enables it again.
        refreshlayout.setEnableRefresh(false);
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Clearing here is what lets doSuccess always append, even for page 1.
        adapter.getData().clear();
        refreshLayout.scrollTo(0, 0);
        recyclerView.scrollTo(0, 0);
        loadData();
    }

    protected void loadData() {
        isRefresh = true;
        param.put("pageNum", page + "");
        param.put("pageSize", SIZE + "");
        RuntHTTPApi.toReApiGet(url, param, myStringCallBack);
    }
}
