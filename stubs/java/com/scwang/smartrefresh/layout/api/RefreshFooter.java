// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): marker type of a load-more
// footer. Implementations are Views; a TextView footer shows the state words.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
