// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): marker type of a refresh
// header. Implementations are Views; a TextView header shows the state words.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
