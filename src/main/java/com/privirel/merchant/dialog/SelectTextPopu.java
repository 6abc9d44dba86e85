/*
 * Creates and immediately shows a popup, anchored to a given view, for choosing one shop group.
 * The adapter is seeded with the list and the current selection. The popup opens below the anchor
 * unless the anchor lies past two thirds of the screen height, in which case it opens above.
 * Confirm returns the adapter's selection through doSuccess and can refuse to close while nothing
 * is chosen; cancel dismisses and passes the selection to doError.
 */
package com.privirel.merchant.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.adapter.SelectGroupAdapter;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.DeviceUtil;
import com.privirel.merchant.utils.MyLog;
import com.privirel.merchant.utils.ResPonse;

import java.util.List;

public class SelectTextPopu {


    public static PopupWindow createPopu(Context context, ResPonse resPonse, View view, List<ShopGroupResult.ShopGroup> list, ShopGroupResult.ShopGroup selectGroup, String tipString) {
        // Defaults isMustSelect to false, so confirm closes even when nothing is chosen.
        return createPopu(context, resPonse, view, list, selectGroup, tipString, false);
    }

    public static PopupWindow createPopu(Context context, ResPonse resPonse, View view, List<ShopGroupResult.ShopGroup> list, ShopGroupResult.ShopGroup selectGroup, String tipString, boolean isMustSelect) {
        View layout = LayoutInflater.from(context).inflate(R.layout.popu_group, null);


        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        SelectGroupAdapter selectGroupAdapter = new SelectGroupAdapter();
        selectGroupAdapter.setData(list);
        selectGroupAdapter.setSelectPos(selectGroup);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setAdapter(selectGroupAdapter);


        // Sized to its content in both directions.
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);

        int[] out = new int[2];
        view.getLocationInWindow(out);

        MyLog.i("groupActivity", "view1:" + layout.getWidth() + " view.getY()" + out[1]);

        // 锚点位于屏幕下方三分之一时,弹窗显示在锚点上方
        if (out[1] > (DeviceUtil.getScreenPixel(context).heightPixels / 3 * 2)) {
            // Bottom gravity measures y up from the bottom: for a 100-pixel anchor at 1500, 1920 -
            // 1500 + 100/2 = 470. That puts the popup's lower edge half the anchor's height above
            // the anchor's top.
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, out[0], DeviceUtil.getScreenPixel(context).heightPixels - out[1] + view.getHeight() / 2);
        } else {
            // Otherwise it drops down from the anchor's bottom-left corner with no offset.
            popupWindow.showAsDropDown(view, 0, 0, Gravity.BOTTOM | Gravity.LEFT);
        }


        TextView txtName = layout.findViewById(R.id.txt_name);
        txtName.setText(tipString);

        layout.findViewById(R.id.txt_confirm).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The selection is read from the adapter at tap time, so it reflects taps made in
                // the list. With isMustSelect and no selection, a toast shows and the popup stays
                // open.
                if (selectGroupAdapter.getSelectPos() == null && isMustSelect) {
                    Toast.makeText(context, "当前未做出选择", Toast.LENGTH_SHORT).show();
                } else {
                    popupWindow.dismiss();
                    resPonse.doSuccess(selectGroupAdapter.getSelectPos());
                }
            }
        });


        layout.findViewById(R.id.txt_cancel).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                popupWindow.dismiss();
                // Cancel still reports the adapter's current selection, which may be null.
                resPonse.doError(selectGroupAdapter.getSelectPos());
            }
        });


        return popupWindow;
    }

}
