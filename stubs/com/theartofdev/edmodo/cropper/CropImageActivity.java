// A stand-in for Android-Image-Cropper's CropImageActivity, not the real library: it has no crop
// view. It asks for an image when no source is given, crops it centred to the requested aspect ratio
// (an oval with a transparent outside for CropShape.OVAL), writes it as PNG to the output uri (a
// cache file when none) and returns the CropResult.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the picker is open: its answer comes to onActivityResult.
            return;
        }
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source != null) {
            crop(source);
            return;
        }
        // Only a content picker is offered; the library's chooser also offers the camera.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finishWithResult(null, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri source) {
        try {
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IOException("not an image: " + source);
            }
            Bitmap cropped = cropCentred(image);
            Uri output = getIntent().getParcelableExtra(CropImage.EXTRA_OUTPUT);
            if (output == null) {
                output = Uri.fromFile(File.createTempFile("cropped", ".png", getCacheDir()));
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // Always PNG at quality 100; the library's default output is JPEG at quality 90.
                if (out == null || !cropped.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("cannot write " + output);
                }
            }
            finishWithResult(output, null);
        } catch (Exception e) {
            finishWithResult(null, e);
        }
    }

    /** The largest centred part of the image with the requested aspect ratio, in the requested shape. */
    private Bitmap cropCentred(Bitmap image) {
        int aspectX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        int width = image.getWidth();
        int height = image.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = Math.max(1, (int) ((long) height * aspectX / aspectY));
            } else {
                height = Math.max(1, (int) ((long) width * aspectY / aspectX));
            }
        }
        int left = (image.getWidth() - width) / 2;
        int top = (image.getHeight() - height) / 2;

        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        Object shape = getIntent().getSerializableExtra(CropImage.EXTRA_SHAPE);
        // This stub makes the outside of the oval transparent; in the library an OVAL result stays
        // rectangular, and the oval is left to CropImage.toOvalBitmap.
        if (shape == CropImageView.CropShape.OVAL) {
            BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix shift = new Matrix();
            shift.setTranslate(-left, -top);
            shader.setLocalMatrix(shift);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            canvas.drawOval(new RectF(0, 0, width, height), paint);
        } else {
            canvas.drawBitmap(image, new Rect(left, top, left + width, top + height),
                    new Rect(0, 0, width, height), null);
        }
        return cropped;
    }

    private void finishWithResult(Uri uri, Exception error) {
        // Only the output uri and the error are returned; the library's result also carries the
        // original uri, the crop rectangle and the rotation.
        Intent data = new Intent().putExtra(CropImage.EXTRA_RESULT, new CropImageView.CropResult(uri, error));
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
