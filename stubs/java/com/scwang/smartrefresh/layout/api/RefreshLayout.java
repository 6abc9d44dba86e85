// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the RefreshLayout interface,
// with the members this app calls on listener parameters.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);
}
