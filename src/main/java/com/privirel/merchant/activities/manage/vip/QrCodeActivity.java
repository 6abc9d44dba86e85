/*
 * Shows a member-grade invitation card built from intent extras: a Base64 QR image, the shop name,
 * the grade name and a code, laid over a background image. Once the background is measured, a
 * one-shot pre-draw listener sets the shop label's top margin and the QR image's width and bottom
 * margin from the background's height. The download button saves a snapshot of the whole card
 * layout as a PNG. If the file permission is missing, it is requested first and the save runs from
 * the permission callback.
 */
package com.privirel.merchant.activities.manage.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntToolBitmap;

import java.io.File;
import java.util.UUID;

public class QrCodeActivity extends TitleBarBaseActivity{

    /**
     * Assigned by QrCodeActivity_ViewBinding; rel is the container whose pixels are saved as the
     * downloaded image.
     */
    ImageView imageView;
    ImageView imageBg;
    TextView txtCode;
    TextView txtStore;
    TextView txtVip;
    RelativeLayout rel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields are used right after this call, so they must be bound by the time it
        // returns.
        setContentView(R.layout.activity_qr_code_view);
        // The image extra is expected as prefix,payload, for example a data URI such as
        // data:image/png;base64,AAAA; only the part after the first comma is decoded, and a value
        // with no comma fails on index 1.
        byte[] bytes  = Base64.decode(getIntent().getStringExtra("image").split(",")[1], Base64.DEFAULT);
        // Returns null if the bytes are not a decodable image, which leaves the view empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        imageView.setImageBitmap(bitmap);
        // A shop named Demo is shown as #Demo#.
        txtStore.setText(String.format("#%s#", getIntent().getStringExtra("shopName")));
        txtVip.setText(getIntent().getStringExtra("memberGradeName"));
        // The label and the code go on two separate lines.
        txtCode.setText("邀请码\n" + getIntent().getStringExtra("code"));

        findViewById(R.id.txt_download).setOnClickListener(new CustomClickListener() {


            @Override
            protected void onSingleClick(View view) {
                // Without permission the save does not run here; onRequestPermissionsResult
                // retries it once the user answers.
                if (checkPermission(FILE_PERMISSIONS)) {
                    saveImage();
                } else {
                    applyPermissions(FILE_PERMISSIONS);
                }
            }
        });

        // The sizes depend on the background's measured height, which exists only after layout has
        // run, so the adjustment waits for the first pre-draw pass.
        imageBg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int height              = imageBg.getMeasuredHeight();
                ViewGroup.MarginLayoutParams layoutParam_1 = (ViewGroup.MarginLayoutParams) txtStore.getLayoutParams();
                layoutParam_1.setMargins(0, (int) (height * 0.08), 0, 0);
                txtStore.setLayoutParams(layoutParam_1);
                ViewGroup.MarginLayoutParams layoutParam_0 = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                // For a height of 1000 px the shop label gets an 80 px top margin,
                // tempMarginBottom is 229 and the image width is 217. The bottom margin is 76 plus
                // half the 12 px difference (integer division gives 6), so 82 px.
                int tempMarginBottom                       = (int) (height * 0.229);
                int tempWidth                              = (int) (tempMarginBottom * 0.95);
                layoutParam_0.setMargins(0, 0, 0, (int) (height * 0.076+(tempMarginBottom - tempWidth)/2));
                layoutParam_0.width = tempWidth;
                imageView.setLayoutParams(layoutParam_0);
                // Removing the listener makes this run once; setLayoutParams requests another
                // layout, and without removal the margins would be recomputed on every draw.
                // Returning true lets the current frame draw.
                imageBg.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

    }

    private void saveImage() {
        // The bitmap is built while the cache is on and before it is turned off again, since
        // turning it off discards the cached bitmap.
        rel.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rel.getDrawingCache());
        rel.setDrawingCacheEnabled(false);
        // A random UUID name keeps each save from overwriting an earlier one.
        String path = RuntToolBitmap.saveBitmapFileDCIM(bitmap, UUID.randomUUID() + ".png");
        // The scan broadcast makes the new file show up in the gallery.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        // Confirming the success dialog closes the screen.
        showDialog("下载成功", "图片已保存到相册中", "返回", "", new ResPonse() {
            @Override
            public void doSuccess(Object result) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked; the permission state is read again, so any result that
        // leaves the permission granted triggers the save.
        if (checkPermission(FILE_PERMISSIONS)){
            saveImage();
        }
    }
}
