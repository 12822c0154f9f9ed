/*
 * Writes the bitmap shown in an ImageView to the shared image collection as a PNG through
 * MediaStore and, when asked, offers the new item to other apps through a chooser.
 * getPermissionString and requestStoragePermission pick and request the image permission for the
 * running Android level. Any failure while saving or sharing ends in one short toast.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.OutputStream;

/**
 * Saves the QR image that a result screen shows into the device's pictures, and shares it.
 */
public class ResultSave {

    /**
     * Supplies the content resolver and hosts the toasts and the share chooser.
     */
    Activity activity;

    public ResultSave(Activity activity) {
        this.activity = activity;
    }

    /**
     * WRITE_EXTERNAL_STORAGE is never granted from Android 13 on, where images have their own
     * permission.
     */
    public static String getPermissionString() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /**
     * ScanResult.onRequestPermissionsResult answers request code 1.
     */
    public void requestStoragePermission(Activity activity) {
        // This uses its parameter, not the field, so the dialog's answer goes to whichever
        // activity is passed in.
        ActivityCompat.requestPermissions(activity, new String[]{getPermissionString()}, 1);
    }

    public void imageSave(ImageView view, boolean share) {
        try {
            // The cast requires a BitmapDrawable in the view. Any other drawable, or an empty
            // view, throws and ends in the toast.
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            ContentValues values = new ContentValues();
            // The millisecond timestamp keeps file names apart between saves, giving names of the
            // form QR_<millis>.png.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "QR_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            ContentResolver resolver = activity.getContentResolver();
            // The returned content URI names the new image, both for writing below and for the
            // share intent.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Try-with-resources closes the stream before the toast and the share, so the PNG is
            // complete by then. PNG is lossless, so the quality value of 100 is ignored.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Toast.makeText(activity, "Saved to gallery", Toast.LENGTH_SHORT).show();
            // The image is saved whether or not it is shared; share only adds the chooser after
            // the save.
            if (share) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(shareIntent, "Share QR code"));
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Something wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
