// Stand-in for a shrunk permission check of an outside library: c(context, permission) is true when
// the permission is granted. All-files access is asked of Environment from Android 11 on; before
// that it is the read and write storage permissions.
package e.b.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

public class i_2 {
    public static boolean c(Context context, String permission) {
        if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            return c(context, "android.permission.READ_EXTERNAL_STORAGE")
                    && c(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
