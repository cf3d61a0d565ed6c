/*
 * Static defaults for per-connection SQL on a SupportSQLiteDatabase. The support check always
 * answers false and execPerConnectionSQL always throws UnsupportedOperationException, so callers
 * should check support before executing.
 */
package compat.sqlite;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SupportDbHelper {
    public static boolean $default$isExecPerConnectionSQLSupported(SupportSQLiteDatabase SupportSQLiteDatabase) {
        return false;
    }

    public static void $default$execPerConnectionSQL(@NonNull SupportSQLiteDatabase SupportSQLiteDatabase, @SuppressLint("ArrayReturn") @Nullable String sql, Object[] bindArgs) {
        throw new UnsupportedOperationException();
    }
}
