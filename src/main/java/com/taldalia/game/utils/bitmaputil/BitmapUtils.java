package com.taldalia.game.utils.bitmaputil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;

public class BitmapUtils {

    public static Bitmap activityShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveToLocal(Bitmap bitmap, String name, Context context) throws IOException {
        if (MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null) == null) {
            throw new IOException("insertImage failed: " + name);
        }
    }
}
