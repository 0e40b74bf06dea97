/*
 * Reads an OAID from the "com.meizu.flyme.openidsdk" content provider, querying with the selection
 * argument "oaid" and taking the "value" column of the first row. isAvailable checks whether that
 * authority resolves and caches the answer in a per-instance lazy value.
 */
package com.bytedance.embedapplog;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

final class MeizuOaidProvider implements IdProvider {

    private LazyValue<Boolean> availableCheck = new LazyValue<Boolean>() {
        @Override
        protected Boolean createValue(Object... params) {
            try {
                Context context = (Context) params[0];
                PackageManager manager = context.getPackageManager();
                // Any exception from the package lookup counts as unavailable.
                return manager != null && manager.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
            } catch (Exception e) {
                return false;
            }
        }
    };

    private String readOaidValue(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        cursor.moveToFirst();
        // getColumnIndex returns -1 when the column is absent, so the id stays null.
        int oaidIndex = cursor.getColumnIndex("value");
        if (oaidIndex >= 0) {
            return cursor.getString(oaidIndex);
        }
        return null;
    }

    @Override
    public IdResult getId(Context context) {
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, new String[]{"oaid"}, null);
            // A null cursor means the provider answered nothing, so null is returned rather than
            // an empty result.
            if (cursor == null) {
                return null;
            }
            IdResult result = new IdResult();
            result.id = readOaidValue(cursor);
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing here covers both the normal return and the caught failure.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        return context != null && availableCheck.get(context);
    }

}
