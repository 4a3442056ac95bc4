/*
 * Opens the video named by the launching intent in popup mode, then always finishes itself. On
 * Android M and later it first needs storage and phone-state permissions, then overlay permission,
 * and only then resolves the Uri. The resolved path goes into the static filePath before
 * AppopenService is started. The dialog listeners in this package move between the system
 * permission prompt, the app details screen and the overlay settings screen. Each screen's result
 * comes back through onRequestPermissionsResult or onActivityResult, matched by request code.
 * popupSettings remembers a permanent denial, so later launches go straight to the settings dialog
 * instead of the system prompt.
 */
package rich.maxplayer.app.AppCont.appopen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import rich.maxplayer.app.R;
import rich.maxplayer.app.AppCont.popupvideo.PopupVideoSettings;
import rich.maxplayer.app.AppCont.service.AppopenService;

public class Appopen extends Activity {
    /**
     * Static, so the value outlives this activity; it is assigned before AppopenService is
     * started.
     */
    public static String filePath;
    PopupVideoSettings popupSettings;
    AlertDialog.Builder dialogBuilder;
    /**
     * Package-private so AppSettingsListener can pass it when opening the app details screen.
     */
    int settingsRequestCode = 202;
    private int permissionRequestCode = 21;
    private int overlayRequestCode = 101;

    //get path from intent data
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            // Any failure here is swallowed and yields null: a null cursor, a missing DATA column,
            // or an empty cursor whose getString throws after moveToFirst fails. handleIntentData
            // then falls back to the Uri's own path.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception ignored) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPhoneStatePermission() {
        int rc = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        return rc == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasStoragePermission() {
        int rc = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return rc == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // The order of this array fixes the grantResults order: index 0 is storage and index 1 is
        // phone state.
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};

        ActivityCompat.requestPermissions(this,
                permission,
                permissionRequestCode);
    }

    void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The outer check already guarantees M or later, so this is just
            // Settings.canDrawOverlays. Below M the whole method does nothing.
            boolean canDrawOverlays = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
            if (!canDrawOverlays) {
                showPermissionDialog(this, "Permission needed", getString(R.string.overlaypermission));
            } else {
                handleIntentData();
            }
        }
    }

    public void showPermissionDialog(Activity activity, String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null)
            builder.setTitle(title);

        builder.setMessage(message);
        // The button labelled Cancel is the positive one and ends popup mode, while Open Settings
        // leads to the overlay screen. Because the dialog is not cancelable, the user must tap one
        // of them.
        builder.setPositiveButton("Cancel", new PopupPermissionDeniedListener(this));
        builder.setNegativeButton("Open Settings", new OverlaySettingsListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    void checkPermissions() {
        // Runtime permissions are checked before overlay permission. Once the user has chosen
        // never to be asked again, the system prompt no longer appears, so the blocked flag routes
        // to the settings dialog instead.
        if (hasPhoneStatePermission() && hasStoragePermission()) {
            checkOverlayPermission();
        } else if (popupSettings.isPermissionBlocked()) {
            showAllowPermissionDialog(Appopen.this, "Allow Permission", getString(R.string.settingspermissionpopup));
        } else {
            requestPermissions();
        }
    }

    public void showAllowPermissionDialog(Activity activity, String title, CharSequence message) {
        dialogBuilder = new AlertDialog.Builder(activity);
        if (title != null)
            dialogBuilder.setTitle(title);

        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("Cancel", new CancelFinishListener(this));
        dialogBuilder.setNegativeButton("Open Settings", new AppSettingsListener(this));
        dialogBuilder.setCancelable(false);
        // If show throws, the exception is dropped and no dialog appears.
        try {
            dialogBuilder.show();
        } catch (Exception ignored) {

        }
    }

    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDrawOverlays = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
            if (!canDrawOverlays) {
                String packageName = getPackageName();
                // The user's choice comes back to onActivityResult under overlayRequestCode.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName)), this.overlayRequestCode);
            }
        }
    }

    void handleIntentData() {
        try {
            // When the intent has no data, getPathFromUri returns null and videoUri.getPath then
            // throws. The catch absorbs that, leaving filePath null.
            Uri videoUri = getIntent().getData();

            filePath = getPathFromUri(getApplicationContext(), videoUri);
            if (filePath == null) {
                filePath = videoUri.getPath();
            }

        } catch (Exception ignored) {

        } finally {
            // The service starts only if some path was found, but the activity finishes in every
            // case, including errors.
            if (filePath != null) {
                Intent intent = new Intent(this, AppopenService.class);
                startService(intent);
            }
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, if the user returns from overlay settings without granting it, a toast
        // explains why and the activity finishes.
        if (requestCode == overlayRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDrawOverlays = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
            if (canDrawOverlays) {
                handleIntentData();
            } else {
                Toast.makeText(this, "Popup mode cannot be used without this Permission", Toast.LENGTH_LONG).show();
                finish();
            }
        }

        // On return from the app details screen, permissions are checked again. If they are still
        // missing, the same dialog reappears, so this loop only ends with a grant or with Cancel.
        if (requestCode == settingsRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPhoneStatePermission() && hasStoragePermission()) {
                checkOverlayPermission();
            } else {
                showAllowPermissionDialog(Appopen.this, "Allow Permission", getString(R.string.settingspermissionpopup));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkPermissions reads popupSettings, so it must be assigned before that call.
        popupSettings = PopupVideoSettings.getInstance();
        super.onCreate(savedInstanceState);
        // Below M, runtime and overlay permissions are granted at install, so the intent is
        // handled at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            handleIntentData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Storage is at index 0. Denied with no rationale means the user chose never to be
            // asked again, so the flag is saved for future launches. An empty grantResults, as
            // from an interrupted request, also counts as denied.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) && !ActivityCompat.shouldShowRequestPermissionRationale(Appopen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                popupSettings.setPermissionBlocked(true);
                showAllowPermissionDialog(Appopen.this, "Allow Permission", getString(R.string.settingspermissionpopup));

            }
            // Index 1 is READ_PHONE_STATE, following the order of the request array. One blocked
            // permission is enough for the settings dialog, so it is shown once.
            else if (!(grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) && !ActivityCompat.shouldShowRequestPermissionRationale(Appopen.this, Manifest.permission.READ_PHONE_STATE)) {
                popupSettings.setPermissionBlocked(true);
                showAllowPermissionDialog(Appopen.this, "Allow Permission", getString(R.string.settingspermissionpopup));
            }
            // When the settings dialog was just shown, the blocked flag is true, so the activity
            // stays open waiting for the user's choice.
            if (hasPhoneStatePermission() && hasStoragePermission()) {
                checkOverlayPermission();
            } else if (!popupSettings.isPermissionBlocked()) {
                // A plain denial shows no dialog: the invisible activity closes, and the next
                // launch asks again.
                finish();
            }
        }
    }
}
