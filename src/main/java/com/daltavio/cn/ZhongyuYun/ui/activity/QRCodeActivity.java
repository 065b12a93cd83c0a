package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a QR code for a web page (JS do_type_qr_code, request 1220): the camera takes a picture,
 * zxing reads it, and the screen answers with "result_type" 1 and the code's text as
 * "result_string", or "result_type" 2 when no code could be read.
 */
public class QRCodeActivity extends BaseAppCompatActivity {

    private static final String TAG = "QRCodeActivity";
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start. After a recreation the camera is already open and its result
        // still arrives here.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
        } else {
            // Without an output file, the camera returns only a small thumbnail in the "data"
            // extra. That thumbnail is what gets decoded.
            Bitmap picture = data == null ? null : (Bitmap) data.getParcelableExtra("data");
            String text = picture == null ? null : decode(picture);
            // result_type is 2 both when there is no picture and when no code was read. A
            // cancelled capture gives RESULT_CANCELED with no extras.
            Intent result = new Intent().putExtra("result_type", text != null ? 1 : 2);
            if (text != null) {
                result.putExtra("result_string", text);
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** The text of the QR code in the picture, or null. */
    static String decode(Bitmap picture) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        // The stride is the width, so the array holds the rows back to back, as RGBLuminanceSource
        // expects.
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(TAG, "decode", e);
            return null;
        }
    }
}
