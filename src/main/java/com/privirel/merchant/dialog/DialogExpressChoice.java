/*
 * Shows a bottom-anchored, full-width wheel for picking one express company. The caller sets the
 * company list and a confirm listener before showing the dialog. onCreate copies each company's
 * name into a non-looping wheel in list order, so the wheel's selected index points straight back
 * to the matching list entry. The confirm button dismisses the dialog and hands that entry to the
 * listener.
 */
package com.privirel.merchant.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weigan.loopview.LoopView;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.express.bean.ExpressComResult;

import java.util.ArrayList;
import java.util.List;

public class DialogExpressChoice extends AlertDialog {


    /**
     * Must be set before confirm is tapped, because the click handler calls it without a null
     * check.
     */
    OnConfirmListener onConfirmListener;

    List<ExpressComResult.ExpressCompany> list;

    public DialogExpressChoice(Context context) {
        super(context);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Must be set before the dialog is first shown, because onCreate iterates it; a null list
     * fails in the for loop.
     */
    public void setList(List<ExpressComResult.ExpressCompany> list) {
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_express_choice);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        LoopView loopView = findViewById(R.id.loopView);
        List<String> newList = new ArrayList<>();
        
        for(ExpressComResult.ExpressCompany company:list){
            newList.add(company.name);
        }
        loopView.setItems(newList);

        loopView.setNotLoop();


        findViewById(R.id.txt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogExpressChoice.this.dismiss();

                // Wheel item i is the name of list entry i, so picking the third name returns
                // list.get(2).
                onConfirmListener.onConfirm(list.get(loopView.getSelectedItem()));
            }
        });


        //获得window窗口的属性
        Window window = this.getWindow();
        //设置窗口背景透明色
        window.setBackgroundDrawable(null);
        //获取窗口属性
        android.view.WindowManager.LayoutParams params =
                window.getAttributes();
        // 将窗口设置在底部
        params.gravity = Gravity.BOTTOM;
        //设置窗口宽度为充满全屏
        Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // 为获取屏幕宽、高
        // Uses the display width in pixels, so the bottom-gravity window spans the whole screen
        // width.
        params.width = d.getWidth();
        window.setAttributes(params);

    }


    public interface OnConfirmListener {
        void onConfirm(ExpressComResult.ExpressCompany company);
    }
}
