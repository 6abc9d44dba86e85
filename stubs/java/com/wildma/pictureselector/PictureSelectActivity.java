// Stand-in for wildma PictureSelector (com.wildma.pictureselector): a window-less step that opens the
// system picker (ACTION_GET_CONTENT, image/*), copies the chosen picture into the app cache dir,
// centre-crops and scales it when cropping is asked, and returns a PictureBean to the caller.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {

    static final String ENABLE_CROP = "enable_crop";
    static final String CROP_WIDTH = "crop_width";
    static final String CROP_HEIGHT = "crop_height";
    static final String RATIO_WIDTH = "ratio_width";
    static final String RATIO_HEIGHT = "ratio_height";

    private static final int REQUEST_PICK = 0x5101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The picker is already open; its result comes to the recreated activity.
            return;
        }
        // Only the system picker opens here; the library's own activity also offers taking a new
        // photo with the camera.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(pick, "选择图片"), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可以选择图片的应用", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            // No data for a cancelled pick: the callers only check data for null.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent args = getIntent();
        try {
            String path;
            if (args.getBooleanExtra(ENABLE_CROP, false)) {
                path = crop(uri, args.getIntExtra(CROP_WIDTH, 0), args.getIntExtra(CROP_HEIGHT, 0),
                        args.getIntExtra(RATIO_WIDTH, 0), args.getIntExtra(RATIO_HEIGHT, 0));
            } else {
                path = copy(uri);
            }
            Intent result = new Intent();
            result.putExtra(PictureSelector.PICTURE_RESULT, new PictureBean(path));
            setResult(RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private File newCacheFile(String extension) {
        return new File(FileUtils.getImageCacheDir(this), "IMG_" + System.currentTimeMillis() + "." + extension);
    }

    private String copy(Uri uri) throws IOException {
        String type = getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File out = newCacheFile(extension == null ? "jpg" : extension);
        try (InputStream in = open(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
        return out.getAbsolutePath();
    }

    /** Cuts the centre region of ratioWidth:ratioHeight and scales it to width x height. */
    private String crop(Uri uri, int width, int height, int ratioWidth, int ratioHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + uri);
        }
        int degrees = readRotation(uri);
        boolean turned = degrees == 90 || degrees == 270;
        int srcW = turned ? bounds.outHeight : bounds.outWidth;
        int srcH = turned ? bounds.outWidth : bounds.outHeight;
        float ratio = ratioWidth > 0 && ratioHeight > 0 ? ratioWidth / (float) ratioHeight
                : width > 0 && height > 0 ? width / (float) height : srcW / (float) srcH;
        int regionW = srcW / (float) srcH > ratio ? Math.round(srcH * ratio) : srcW;
        int regionH = srcW / (float) srcH > ratio ? srcH : Math.round(srcW / ratio);
        int outW = width > 0 ? width : regionW;
        int outH = height > 0 ? height : regionH;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (regionW / (options.inSampleSize * 2) >= outW && regionH / (options.inSampleSize * 2) >= outH) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = replace(bitmap, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int cw = Math.max(1, Math.min(bw, bw / (float) bh > ratio ? Math.round(bh * ratio) : bw));
        int ch = Math.max(1, Math.min(bh, bw / (float) bh > ratio ? bh : Math.round(bw / ratio)));
        bitmap = replace(bitmap, Bitmap.createBitmap(bitmap, (bw - cw) / 2, (bh - ch) / 2, cw, ch));
        bitmap = replace(bitmap, Bitmap.createScaledBitmap(bitmap, outW, outH, true));

        File out = newCacheFile("jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    private static Bitmap replace(Bitmap old, Bitmap fresh) {
        if (fresh != old) {
            old.recycle();
        }
        return fresh;
    }

    private int readRotation(Uri uri) {
        try (InputStream in = open(uri)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
