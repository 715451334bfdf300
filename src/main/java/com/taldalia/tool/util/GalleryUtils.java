package com.taldalia.tool.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.taldalia.tool.TaldaLiaTools;
import com.taldalia.tool.listener.ResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery, takes one with the camera (into a file shared through the
 * tool's FileProvider), scales pictures and saves one to the gallery. One request runs at a time;
 * its listener gets exactly one result.
 */
public class GalleryUtils {
    private static final int REQUEST_GALLERY = 3001;
    private static final int REQUEST_CAMERA = 3002;
    private static final int PERMISSION_GALLERY = 3003;
    private static final int PERMISSION_CAMERA = 3004;
    private static final int PERMISSION_SAVE = 3005;

    private static GalleryUtils instance;
    private ResultListener listener;
    private File photoFile;
    private Uri photoUri;
    private String savePath;

    public static synchronized GalleryUtils getInstance() {
        if (instance == null) {
            instance = new GalleryUtils();
        }
        return instance;
    }

    public void checkPermissionAndOpenGallery(Activity context, ResultListener listener) {
        this.listener = listener;
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (granted(context, PERMISSION_GALLERY, permission)) {
            openGallery(context);
        }
    }

    public void checkPermissionAndTakePhoto(Activity context, ResultListener listener) {
        this.listener = listener;
        if (granted(context, PERMISSION_CAMERA, Manifest.permission.CAMERA)) {
            openCamera(context);
        }
    }

    public void checkPermissionAndSaveToGallery(Activity context, String path, ResultListener listener) {
        this.listener = listener;
        savePath = path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || granted(context, PERMISSION_SAVE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveToGallery(context);
        }
    }

    private boolean granted(Activity context, int requestCode, String permission) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        context.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode < PERMISSION_GALLERY || requestCode > PERMISSION_SAVE || listener == null) {
            return;
        }
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            result(TaldaLiaTools.CODE_RESULT_FAIL, "permission denied");
        } else if (requestCode == PERMISSION_GALLERY) {
            openGallery(context);
        } else if (requestCode == PERMISSION_CAMERA) {
            openCamera(context);
        } else {
            saveToGallery(context);
        }
    }

    private void openGallery(Activity context) {
        context.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    private void openCamera(Activity context) {
        photoFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo_" + System.currentTimeMillis() + ".jpg");
        photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".install.sy.FileProvider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Gallery: msg is the picked picture's uri. Camera: msg is the file the camera wrote.
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            result(TaldaLiaTools.CODE_RESULT_FAIL, "cancel");
        } else if (requestCode == REQUEST_CAMERA) {
            result(TaldaLiaTools.CODE_RESULT_SUCCESS, photoFile.getAbsolutePath());
        } else if (data == null || data.getData() == null) {
            result(TaldaLiaTools.CODE_RESULT_FAIL, "no picture");
        } else {
            result(TaldaLiaTools.CODE_RESULT_SUCCESS, data.getData().toString());
        }
    }

    private void saveToGallery(Activity context) {
        File file = target(context, savePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, file.getName().endsWith(".png") ? "image/png" : "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = new FileInputStream(file);
             OutputStream out = uri == null ? null : context.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("the gallery refused " + file.getName());
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            result(TaldaLiaTools.CODE_RESULT_SUCCESS, uri.toString());
        } catch (IOException e) {
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
            result(TaldaLiaTools.CODE_RESULT_FAIL, e.getMessage());
        }
    }

    private void result(int code, String msg) {
        ResultListener current = listener;
        listener = null;
        current.onResult(code, msg);
    }

    /**
     * Writes the picture at src (a file path or a content uri) to dst, its longer side at most size
     * pixels (size 0 or less keeps it).
     */
    public void scaleImage(Activity context, String src, String dst, int size) throws IOException {
        try (InputStream in = src.startsWith("content:") ? context.getContentResolver().openInputStream(Uri.parse(src)) : new FileInputStream(src)) {
            scale(context, in, dst, size);
        }
    }

    /**
     * Scales the picture the camera wrote last into dst.
     */
    public void scaleImageWithUri(Activity context, String dst, int size) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(photoUri)) {
            scale(context, in, dst, size);
        }
    }

    private void scale(Activity context, InputStream in, String dst, int size) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (size > 0 && longer > size) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * size / longer, bitmap.getHeight() * size / longer, true);
        }
        File file = target(context, dst);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            boolean png = dst.endsWith(".png");
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static File target(Activity context, String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(context.getFilesDir(), path);
    }
}
