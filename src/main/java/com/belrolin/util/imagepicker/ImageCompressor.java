/*
 * Downsamples one image file and saves it as a JPEG in the app cache on a background thread, then
 * reports the result on the main thread. The Builder collects the context, file and callback.
 * build() creates the compressor and starts work at once, so the setters must come first.
 * compress() runs compressFile on a new Thread and posts, through a main-looper Handler, either
 * onDone with a one-element list or onError with the exception's message.
 */
package com.belrolin.util.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Scales a picked photo down to at most MAX_SIDE pixels a side and saves it as a JPEG in the
 * cache folder, off the main thread; the callback gets the new file on the main thread.
 */
public class ImageCompressor {

    /**
     * The sample size only grows by powers of two, so the decoded longest side ends at or below
     * this value. For example, a 3000-pixel side becomes 750.
     */
    private static final int MAX_SIDE = 1024;
    private static final int JPEG_QUALITY = 80;

    public interface OnCompressionDone {
        void onDone(ArrayList<File> compressedFiles);

        void onError(String message);
    }

    private final Builder mBuilder;
    /**
     * Tied to the main looper, so both callbacks run on the UI thread even though the work
     * finishes on the background thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageCompressor(Builder builder) {
        mBuilder = builder;
    }

    private void compress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<File> files = new ArrayList<>();
                    // The list always holds exactly one file. A decode failure or a write failure
                    // throws IOException and goes to the catch below instead.
                    files.add(compressFile(mBuilder.mFile));
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mBuilder.mCallback.onDone(files);
                        }
                    });
                } catch (final IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mBuilder.mCallback.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private File compressFile(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only outWidth and outHeight, without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        // Example: for 4000x3000 the loop checks 4000/1 and 4000/2=2000, then stops at
        // 4000/4=1000, so inSampleSize is 4 and the bitmap is about 1000x750. If the bounds pass
        // failed, the sizes are -1, so the loop never runs and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file.getPath());
        }
        // The file name carries the current time in milliseconds, so successive calls write
        // separate files in getCacheDir.
        File compressed = new File(mBuilder.mContext.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        }
        // Runs only after try-with-resources has closed the stream, and frees the bitmap's pixel
        // memory before the file is returned.
        bitmap.recycle();
        return compressed;
    }

    public static class Builder {
        private final Context mContext;
        private File mFile;
        private OnCompressionDone mCallback;

        public Builder(Context context) {
            // Keeps the application context rather than the caller's, so the background thread
            // holds no reference to an Activity.
            mContext = context.getApplicationContext();
        }

        public Builder setFile(File file) {
            mFile = file;
            return this;
        }

        public Builder setCallback(OnCompressionDone callback) {
            mCallback = callback;
            return this;
        }

        /**
         * Starts the compression.
         */
        public ImageCompressor build() {
            ImageCompressor compressor = new ImageCompressor(this);
            // compress() reads mFile and mCallback on its thread, so both must be set before
            // build() is called.
            compressor.compress();
            return compressor;
        }
    }
}
