/*
 * True only when external storage reports MEDIA_MOUNTED, so a read-only mount gives false.
 */
package com.cyvotia.app245315.util;

import android.os.Environment;

public final class StorageUtils {

    public static final boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
