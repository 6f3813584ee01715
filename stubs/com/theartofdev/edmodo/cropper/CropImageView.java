// A stand-in for Android-Image-Cropper's CropImageView, not the real library: only the crop shape,
// guideline and result types it holds. The stand-in crops in CropImageActivity without a crop view.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImageView {
    private CropImageView() {
    }

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /** When the crop guidelines show; the stand-in has no crop view to show them in. */
    public enum Guidelines {
        /**
         * The library also has OFF and ON_TOUCH.
         */
        ON
    }

    /** The cropped image's uri, or the error that stopped the crop. */
    public static class CropResult implements Parcelable {
        /**
         * The library's CropResult also holds the original uri and bitmap, the crop points and the
         * crop rectangle; this one holds only the uri and the error.
         */
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        protected CropResult(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = (Exception) in.readSerializable();
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeSerializable(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult(in);
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };
    }
}
