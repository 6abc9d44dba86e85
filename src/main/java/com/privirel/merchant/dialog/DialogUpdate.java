/*
 * Presents an update prompt that back presses and outside touches cannot dismiss. The download
 * button hides itself and the cancel icon, shows the progress bar, changes the tip text and calls
 * the callback's success path. The cancel icon dismisses the dialog and calls the error path. The
 * caller then drives the bar through setMaxProgress and setProgress, which only work after
 * onCreate has assigned it. For a mandatory update the cancel icon shows a quit image, but its
 * click behaviour stays the same.
 */
package com.privirel.merchant.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.wedgets.MSeekBar;

public class DialogUpdate extends AlertDialog {


    TextView txtTip;

    ImageView btnDownload;
    MSeekBar mSeekBar;

    String content;

    TextView txtContent;

    ImageView imgBg;   //背景
    ImageView imgCancel;   //取消按钮
    boolean isImportant;  //是否强制更新

    ResPonse resPonse;

    public DialogUpdate(Context context, boolean isImportant, ResPonse resPonse, String content) {
        super(context);
        this.resPonse = resPonse;
        this.content = content;
        this.isImportant = isImportant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        btnDownload = findViewById(R.id.btn_download);


        // The listener uses mSeekBar, txtTip and imgCancel, which are assigned further down in
        // onCreate; this works because a click can only arrive after onCreate returns.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnDownload.setVisibility(View.GONE);
                mSeekBar.setVisibility(View.VISIBLE);
                imgCancel.setVisibility(View.GONE);
                txtTip.setText("正在更新中...");
                // The callback is optional and receives null, so only the fact that download was
                // tapped is signalled.
                if (resPonse != null) {
                    resPonse.doSuccess(null);
                }
            }
        });


        txtTip = findViewById(R.id.txt_tip);
        txtContent = findViewById(R.id.txt_content);
        imgBg = findViewById(R.id.img_bg);
        imgCancel = findViewById(R.id.btn_cancel);
        if (isImportant) {  //如果强制更新,关闭按钮变成退出图标
            imgCancel.setImageResource(R.mipmap.icon_btn_quit);
        }


        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUpdate.this.dismiss();
                //取消更新
                if (resPonse != null) {
                    // The cancel path also passes null, mirroring the download path.
                    resPonse.doError(null);
                }

            }
        });

        // Runs once, before the first draw, after the background image has been measured. It gives
        // the tip text's parent container the image's height, so the two areas match in size. The
        // listener removes itself, so later draws leave the height alone, and returning true lets
        // this draw go ahead.
        imgBg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = imgBg.getMeasuredHeight();
                View parentView = (View) txtTip.getParent();
                ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
                layoutParams.height = height;
                parentView.setLayoutParams(layoutParams);

                imgBg.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });


        txtContent.setText(content);


        mSeekBar = findViewById(R.id.seekbar);

    }


    /**
     * Call only after the dialog has been shown, since mSeekBar stays null until onCreate assigns
     * it.
     */
    public void setMaxProgress(int max) {
        mSeekBar.setMax(max);
    }


    public void setProgress(int progress) {
        // Same precondition as setMaxProgress: the bar exists only after onCreate.
        mSeekBar.setProgress(progress);
    }
}
