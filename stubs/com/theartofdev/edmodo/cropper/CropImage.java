// A stand-in for Android-Image-Cropper's CropImage, not the real library: builds the request that
// starts CropImageActivity and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_SHAPE = "CROP_IMAGE_EXTRA_SHAPE";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_OUTPUT = "CROP_IMAGE_EXTRA_OUTPUT";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /** A crop of the image at uri; a null uri lets the user pick the image first. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result CropImageActivity returned, or null when it returned none (e.g. cancelled). */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        // The library returns its ActivityResult subclass here; this stub returns a plain
        // CropResult.
        return data == null ? null : data.getParcelableExtra(EXTRA_RESULT);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private int aspectRatioX;
        private int aspectRatioY;
        private Uri outputUri;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        /** Takes no effect: the stand-in has no crop view to show guidelines in. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Fixes the crop's aspect ratio to x:y. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            // The library rejects values below 1 with IllegalArgumentException; here they are
            // kept, and CropImageActivity then ignores the ratio.
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            this.outputUri = outputUri;
            return this;
        }

        /** Starts CropImageActivity for a result with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            // Each option goes in its own extra; the library packs its options into one bundle
            // extra.
            return new Intent(context, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_SHAPE, cropShape)
                    .putExtra(EXTRA_ASPECT_X, aspectRatioX)
                    .putExtra(EXTRA_ASPECT_Y, aspectRatioY)
                    .putExtra(EXTRA_OUTPUT, outputUri);
        }
    }
}
