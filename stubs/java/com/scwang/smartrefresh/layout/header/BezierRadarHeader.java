// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the radar header, drawn
// here like the classic one (a TextView with the state word) on a blue band.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;

public class BezierRadarHeader extends ClassicsHeader {

    public BezierRadarHeader(Context context) {
        super(context);
        setBackgroundColor(0xFF3B8CFF);
        setTextColor(Color.WHITE);
    }
}
