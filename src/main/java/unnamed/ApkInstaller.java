package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ApkInstaller {
    /**
     * 如果assets里面有指定的apk，则复制到应用私有目录并安装
     *
     * @return 当返回true时，表示成功安装；当返回false时，则未安装
     */
    public static boolean installFromAssets(Context context, String assertApk) {
        boolean state = false;
        try {
            AssetManager am = context.getAssets();
            // A missing asset makes open throw IOException, which is caught below so the method
            // returns false.
            InputStream in = am.open(assertApk);
            if (in == null) {
                Toast.makeText(context, "assets no apk", Toast.LENGTH_SHORT).show();
            } else {
                // Every asset is copied to this same file name, so each call overwrites the
                // previous copy.
                File apk = new File(context.getFilesDir(), "SpeechService.apk");
                // The copy must be world-readable because the package installer runs in another
                // process. Installation only starts when both the copy and the permission change
                // succeed.
                if (copyStream(in, apk) && apk.setReadable(true, false)) {
                    installApk(context, apk.getAbsolutePath());
                    // True means the installer screen was launched, not that the package was
                    // installed.
                    state = true;
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return state;
    }

    public static void openUrl(Context context, String url) {

        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }

    /**
     * Always closes the input stream as well. Returns false if reading, writing or closing fails.
     */
    private static boolean copyStream(InputStream input, File file) {
        OutputStream output = null;
        boolean state = false;

        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;

            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            state = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                state = false;
            }
        }
        return state;
    }

    private static void installApk(Context context, String apk) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Needed so the activity can be started from a context that is not an Activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(Uri.fromFile(new File(apk)), "application/vnd.android.package-archive");
        context.startActivity(install);
    }
}
