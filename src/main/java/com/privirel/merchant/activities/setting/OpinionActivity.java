/*
 * Feedback screen where the user types a description and can attach pictures shown in a
 * three-column grid. Submitting needs non-empty text and a confirmation in a dialog. After
 * confirmation it shows a loading dialog, waits one second, shows a success toast and closes the
 * screen. Pictures come back in onActivityResult under request code 303, and they replace the
 * LocalMedia items already in the adapter's list.
 */
package com.privirel.merchant.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.privirel.merchant.R;
import com.privirel.merchant.adapter.SelectPicAdapter;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.ResPonse;

import java.util.List;

/**
 * editIntro and recycler are assigned by OpinionActivity_ViewBinding, and onCreate uses them right
 * after setContentView, so binding must have run by that point.
 */
public class OpinionActivity extends TitleBarBaseActivity {
    EditText editIntro;
    RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        recycler.setLayoutManager(new GridLayoutManager(mContext,3));
        // onActivityResult later casts getAdapter() back to SelectPicAdapter, so the adapter set
        // here must stay of that type.
        recycler.setAdapter(new SelectPicAdapter(9));
        findViewById(R.id.txt_submit).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // TextUtils.isEmpty is true only for null or zero length, so text made only of
                // spaces passes this check.
                if(TextUtils.isEmpty(editIntro.getText())){
                    showToast("请输入意见描述");
                    return;
                }
                showDialog("提交意见", "是否提交当期编辑的意见？", new ResPonse() {
                    @Override
                    public void doSuccess(Object result) {
                        showLoadingDialog("提交数据中...");
                        // A Handler made with no argument uses the current thread's looper, here
                        // the main thread, so run() touches the UI on that thread after 1000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast("提交成功");
                                finish();
                            }
                        }, 1000L);
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code is ignored.
        if(resultCode == RESULT_OK && requestCode == 303){
            onPicSelect((SelectPicAdapter) recycler.getAdapter(),data);
        }
    }

    /**
     * Keeps every entry in the adapter's data that is not a LocalMedia, removes all LocalMedia
     * entries, and then appends the new selection.
     */
    private void onPicSelect(SelectPicAdapter adapter, Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // drop previously selected media before adding the new selection
        for(int i=0;i<adapter.getData().size();i++){
            if(adapter.getData().get(i) instanceof LocalMedia){
                adapter.getData().remove(i);
                // Removing at i shifts the next element into i, so i is stepped back. For example,
                // with [A, B, X] where A and B are LocalMedia, i=0 removes A and B moves to index
                // 0. Then i-- and i++ bring i back to 0, so B is checked next.
                i--;
            }
        }
        adapter.getData().addAll(selectList);
        adapter.notifyDataSetChanged();
    }
}
