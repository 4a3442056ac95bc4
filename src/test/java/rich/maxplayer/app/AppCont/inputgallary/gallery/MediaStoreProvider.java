package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Test stand-in for the media store on authority "media": it answers the gallery's three queries
 * (all files, buckets, one bucket by name and id) from the rows a test adds, sorted newest first
 * only when the query asks for "datetaken DESC". Its "scan_file" call hands back a content Uri
 * for the file, as the system's media provider does when a file:// Uri leaves the app.
 */
public class MediaStoreProvider extends ContentProvider {
    static final List<String> COLUMNS = Arrays.asList("_data", "_id", "bucket_id", "bucket_display_name", "datetaken");
    static final List<Object[]> rows = new ArrayList<>();
    static final List<String> scanned = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] row : rows) {
            if (args == null || (args[0].equals(row[3]) && selection.endsWith("bucket_id = " + row[2]))) {
                found.add(row);
            }
        }
        if ("datetaken DESC".equals(sortOrder)) {
            found.sort(Comparator.comparingLong(row -> -(Long) row[4]));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row[COLUMNS.indexOf(projection[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        scanned.add(arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (scanned.size() - 1)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
