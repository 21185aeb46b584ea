// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageActivity (the library
// is not served). It picks an image and copies it to the cache folder as the "cropped" file; there is
// no cropping UI.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens an image picker; a picked image is copied to a new file in getCacheDir(), whose file Uri is
 * the data of a RESULT_OK result. A cancelled pick, or one that cannot be read, gives
 * RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(copyToCache(data.getData()))));
            } catch (IOException e) {
                Log.e(TAG, "Cannot read the picked image " + data.getData(), e);
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File copyToCache(Uri source) throws IOException {
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
