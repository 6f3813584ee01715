/*
 * Turns image sources into Bitmaps through blankj ImageUtils: a file or content Uri, a Drawable,
 * or a Drawable with a smaller one stamped over its bottom-right corner.
 */
package base.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;

import java.io.InputStream;

/**
 * Bitmap helpers shared by the editors and the app list.
 */
public class BitmapUtils {

    /**
     * Decodes the image behind uri (file or content), or null when it cannot be read.
     */
    public static Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        // try-with-resources closes the stream whether decoding succeeds or throws; any failure,
        // from opening to decoding, ends as null.
        try (InputStream in = Utils.getApp().getContentResolver().openInputStream(uri)) {
            return ImageUtils.getBitmap(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a copy of icon with corner drawn over its bottom-right corner, scaled to the given
     * fractions of the icon's width and height.
     */
    public static Bitmap overlayCorner(Drawable icon, Drawable corner, float right, float bottom) {
        Bitmap src = ImageUtils.drawable2Bitmap(icon);
        // For a 96x96 icon and right 0.4, width is (int) 38.4 = 38. Math.max keeps a tiny fraction
        // from asking for a zero-sized scale.
        int width = Math.max(1, (int) (src.getWidth() * right));
        int height = Math.max(1, (int) (src.getHeight() * bottom));
        Bitmap mark = ImageUtils.scale(ImageUtils.drawable2Bitmap(corner), width, height);
        // The mark goes at (96 - 38, 96 - 38) = (58, 58), so its right and bottom edges meet the
        // icon's; alpha 255 draws it fully opaque.
        return ImageUtils.addImageWatermark(src, mark, src.getWidth() - width, src.getHeight() - height, 255);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return ImageUtils.drawable2Bitmap(drawable);
    }
}
