package com.mellatec.maiqinqin.common.component.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mellatec.maiqinqin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Lets the user pick an image from the gallery or take one with the camera, then crops it.
 * <p>
 * showPicker(requestCode, ...) offers the two sources (layout image_picker_layout); the chosen app
 * answers the activity's onActivityResult with that requestCode. The activity hands the returned
 * uri (null after a camera shot) to cropImage(uri, path), which centre-crops the image to the
 * width:height given to showPicker, scales it to that size and writes it to path (PNG for a
 * ".png" path, JPEG otherwise) off the main thread. When the file is written, the activity's
 * onActivityResult is called with CROP_REQUEST_CODE (10000) and RESULT_OK. saveState and
 * restoreState keep the picker's state across the activity's recreation while the source app is
 * in front.
 */
public class ImagePicker {

    public static final int CROP_REQUEST_CODE = 10000;

    private static final String KEY_WIDTH = "image_picker.width";

    private static final String KEY_HEIGHT = "image_picker.height";

    private static final String KEY_CAPTURE_URI = "image_picker.capture_uri";

    private final Activity mActivity;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mWidth;

    private int mHeight;

    /** Where the camera was asked to write its picture; null after a gallery pick. */
    private Uri mCaptureUri;

    public ImagePicker(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows the source choice under the title; the result comes back with requestCode. width and
     * height (pixels) are the size of the cropped image.
     */
    public void showPicker(final int requestCode, String title, int width, int height) {
        mWidth = width;
        mHeight = height;
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.setTitle(title);
        View contentView = mActivity.getLayoutInflater().inflate(R.layout.image_picker_layout, null, false);
        Button gallery = (Button) contentView.findViewById(R.id.pick_from_gallery);
        Button camera = (Button) contentView.findViewById(R.id.pick_from_camera);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickFromGallery(requestCode);
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                captureFromCamera(requestCode);
            }
        });
        dialog.setView(contentView);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
            }
        });
        dialog.show();
    }

    private void pickFromGallery(int requestCode) {
        mCaptureUri = null;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startSource(Intent.createChooser(intent, "选择图片"), requestCode);
    }

    private void captureFromCamera(int requestCode) {
        // The camera writes into a new MediaStore entry, whose uri is kept for cropImage.
        mCaptureUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new ContentValues());
        if (mCaptureUri == null) {
            Toast.makeText(mActivity, "无法使用相机", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startSource(intent, requestCode);
    }

    private void startSource(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(mActivity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Crops the picked image (uri, or the camera's picture when uri is null) into path. The
     * activity hears CROP_REQUEST_CODE once the file is there; an image that cannot be read gives
     * a toast and no result.
     */
    public void cropImage(Uri uri, final String path) {
        final Uri source = uri != null ? uri : mCaptureUri;
        if (source == null || path == null) {
            Toast.makeText(mActivity, "无法打开图片", Toast.LENGTH_SHORT).show();
            return;
        }
        final int width = mWidth;
        final int height = mHeight;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean written = writeCropped(source, path, width, height);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (written) {
                            deliverCropResult(path);
                        } else {
                            Toast.makeText(mActivity, "无法打开图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, "ImagePicker").start();
    }

    private boolean writeCropped(Uri source, String path, int width, int height) {
        Bitmap bitmap = decode(source, width, height);
        if (bitmap == null) {
            return false;
        }
        int w = width > 0 ? width : bitmap.getWidth();
        int h = height > 0 ? height : bitmap.getHeight();
        // The largest centred part of the image with the wanted aspect ratio.
        Rect src;
        if ((long) bitmap.getWidth() * h > (long) bitmap.getHeight() * w) {
            int cropW = (int) ((long) bitmap.getHeight() * w / h);
            int x = (bitmap.getWidth() - cropW) / 2;
            src = new Rect(x, 0, x + cropW, bitmap.getHeight());
        } else {
            int cropH = (int) ((long) bitmap.getWidth() * h / w);
            int y = (bitmap.getHeight() - cropH) / 2;
            src = new Rect(0, y, bitmap.getWidth(), y + cropH);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, src, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        bitmap.recycle();
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            boolean png = path.toLowerCase().endsWith(".png");
            return out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            out.recycle();
            closeQuietly(os);
        }
    }

    /**
     * Decodes the image, halved as often as it stays no smaller than the wanted size.
     */
    private Bitmap decode(Uri source, int width, int height) {
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            is = mActivity.getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(is, null, options);
            closeQuietly(is);
            int sample = 1;
            if (width > 0 && height > 0) {
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            is = mActivity.getContentResolver().openInputStream(source);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Hands the crop result to the activity's onActivityResult, as a crop app would.
     */
    private void deliverCropResult(String path) {
        if (mActivity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(new File(path)));
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(mActivity, CROP_REQUEST_CODE, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void saveState(Bundle outState) {
        outState.putInt(KEY_WIDTH, mWidth);
        outState.putInt(KEY_HEIGHT, mHeight);
        outState.putParcelable(KEY_CAPTURE_URI, mCaptureUri);
    }

    public void restoreState(Bundle savedInstanceState) {
        mWidth = savedInstanceState.getInt(KEY_WIDTH, mWidth);
        mHeight = savedInstanceState.getInt(KEY_HEIGHT, mHeight);
        Uri uri = savedInstanceState.getParcelable(KEY_CAPTURE_URI);
        if (uri != null) {
            mCaptureUri = uri;
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

}
