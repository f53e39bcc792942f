package com.tools.photolab.effect.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.tools.photolab.effect.base.BasePresenterImpl;
import com.tools.photolab.effect.base.BaseView;

/**
 * Asks for the storage or camera permission through the fragment it is attached to, so that the
 * fragment's onRequestPermissionsResult gets the answer under the given request code. From Android
 * 11 on, storage is the all-files access that the home screen checks, and only its settings page
 * grants it; the user comes back and picks the source again.
 */
public class PermissionRequester extends BasePresenterImpl<BaseView> {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    public void requestStoragePermission(int requestCode, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } else {
            request(STORAGE, requestCode, activity);
        }
    }

    public void requestCameraPermission(int requestCode, Activity activity) {
        request(CAMERA, requestCode, activity);
    }

    private void request(String[] permissions, int requestCode, Activity activity) {
        ((Fragment) view).requestPermissions(permissions, requestCode);
    }
}
