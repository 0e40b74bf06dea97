package com.bytedance.embed_dr;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.embedapplog.IdProvider;

/**
 * Reads the oaid that vivo's id provider publishes as the "value" column of
 * content://com.vivo.vms.IdProvider/IdentifierId/OAID. preloadOaid reads it once in the
 * background; getOaid returns that read, or reads now if none has finished.
 */
public class VivoIdentifier {

    private volatile IdProvider.IdResult loaded;

    public void preloadOaid(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loaded = query(context);
            }
        }, "VivoIdentifier").start();
    }

    public IdProvider.IdResult getOaid(Context context) {
        IdProvider.IdResult result = loaded;
        return result != null ? result : query(context);
    }

    private static IdProvider.IdResult query(Context context) {
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            IdProvider.IdResult result = new IdProvider.IdResult();
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("value");
                result.id = index >= 0 ? cursor.getString(index) : null;
            }
            return result;
        } finally {
            cursor.close();
        }
    }
}
