// Shared storage as a device has it for an app that targets Android 9 (API 28), as this one does, where Robolectric,
// the app's host here, differs: the public folders (Environment.getExternalStoragePublicDirectory) lie in the shared
// storage (getExternalStorageDirectory), where FileProvider's external-path finds them; and DownloadManager.Request
// takes any such folder (legacy storage), where Robolectric applies the standard-folders-only rule of apps that target
// Android 10 and later to every app. Tests that need it name both shadows in @Config(shadows).
package shophost;

import android.app.DownloadManager;
import android.os.Build;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public final class SharedStorage {
    private SharedStorage() {
    }

    @Implements(Environment.class)
    public static class Folders extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    @Implements(DownloadManager.Request.class)
    public static class Downloads extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Override
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) throws Exception {
            if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                return super.setDestinationInExternalPublicDir(dirType, subPath);
            }
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("Unable to create directory: " + dir);
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }
}
