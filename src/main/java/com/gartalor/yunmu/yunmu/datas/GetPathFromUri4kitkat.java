/*
 * Turns a content, file or document Uri into a filesystem path string, or null when it can't.
 * getPath picks a branch by document status, authority or scheme. Each content-based branch goes
 * through getDataColumn, which reads the _data column of the first matching row.
 */
package com.gartalor.yunmu.yunmu.datas;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由Uri取得文件的真实路径（含4.4起的文档Uri）
 */
public class GetPathFromUri4kitkat {

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids look like type:rest, e.g. primary:DCIM/a.jpg gives external storage +
            // /DCIM/a.jpg; for media ids split[0] names the table and split[1] the row id.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                case "com.android.providers.downloads.documents":
                    // The whole download id is parsed as a number and appended to the public
                    // downloads Uri.
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                case "com.android.providers.media.documents":
                    // Any type other than image or video falls back to the audio table.
                    Uri content = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return getDataColumn(context, content, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Reached for unknown authorities and for schemes other than content and file.
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // The cursor is closed in finally even when reading throws; an empty result gives
            // null.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
