/*
 * Lets the user pick or capture a picture, and turns pictures into Base64 text. showPicDialog
 * offers a camera item and an album item. The camera item writes into the File the caller passes
 * in, and both results come back to the Activity under request code CAMERA or ALBUM. The other
 * helpers work on their own: Bitmap2Base64Str re-encodes a bitmap as PNG, getImageStr encodes a
 * file's raw bytes, and revitionImageSize decodes a file scaled down to a pixel budget.
 */
package utils.main.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.thoughtworks.xstream.core.util.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import utils.base.util.dialog.ActionSheetDialog;
import utils.base.util.dialog.DialogUtils;
import utils.main.util.ToastUtil;
import utils.main.util.io.IoUtil;

public class UploadImgManager {

    /**
     * Request code for camera capture, passed to startActivityForResult so the caller's
     * onActivityResult can tell the two sources apart.
     */
    public static final int CAMERA = 3;

    /**
     * Request code for the album picker.
     */
    public static final int ALBUM = 4;


    /**
     * Builds a jpg path under DCIM/Camera on external storage and creates the directory first if
     * it is missing; names take the form IMG_yyyyMMdd_HHmmss.jpg.
     */
    public static String initFilePath() {
        // camera directory on external storage
        File system = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!system.exists()) system.mkdirs();

        // set the path as the camera's captured photo storage path
        SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        Date date = new Date(System.currentTimeMillis());
        // The name has one-second resolution, so two calls within the same second return the same
        // path.
        String strImgName = formatter.format(date) + ".jpg";

        return system + "/" + strImgName;
    }

    /**
     * image to string
     */
    public static String Bitmap2Base64Str(Bitmap bit) {
        // A null bitmap yields null rather than an exception.
        if (bit == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality argument, so the output is lossless whatever the bitmap's source
        // format was.
        bit.compress(Bitmap.CompressFormat.PNG, 100, out);
        Base64Encoder encoder = new Base64Encoder();
        return encoder.encode(out.toByteArray());
    }

    /**
     * 将图片转换为base64
     */
    public static String getImageStr(String imgFilePath) {
        // data stays null only if the stream cannot be opened or allocated, and then null is
        // returned; otherwise the buffer is sized from available() and filled by a single read.
        byte[] data = null;

        // read picture byte array
        InputStream in = null;
        try {
            in = new FileInputStream(imgFilePath);
            // read a picture from a local path
            data = new byte[in.available()];
            in.read(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including when opening failed and in is still
            // null.
            IoUtil.close(in);
        }
        if (data == null) {
            return null;
        }
        // Base64 Encode byte array
        Base64Encoder encoder = new Base64Encoder();
        return encoder.encode(data);
    }

    /**
     * decode a picture downsampled by powers of two until it fits maxPixels
     */
    public static Bitmap revitionImageSize(String srcPath, int maxPixels) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = new FileInputStream(srcPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds into outWidth and outHeight and allocates no
            // pixels. The stream is closed afterwards because that pass has consumed it.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int i = 0;
            while (true) {
                // Each step halves both sides. For 4000x3000 with maxPixels 1,000,000: i=0 gives
                // 12,000,000, i=1 gives 3,000,000, i=2 gives 750,000, so inSampleSize becomes 4.
                // Once both shifted sides reach zero the product is zero, so a non-negative
                // maxPixels always ends the loop.
                if ((options.outWidth >> i) * (options.outHeight >> i) <= maxPixels) {
                    in = new FileInputStream(srcPath);
                    options.inSampleSize = (int) Math.pow(2.0D, (double) i);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    break;
                }
                i++;
            }
        } catch (IOException e) {
            // on read failure the bitmap stays null
        } finally {
            IoUtil.close(in);
        }
        return bitmap;
    }


    /**
     * Shows a two-item sheet. The camera item needs mounted external storage and shows a toast if
     * no capture activity exists. The album item opens the image picker over external media.
     */
    public static void showPicDialog(final Activity context, final File file) {
        DialogUtils.showSheetDialog(context, "拍照", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        UploadImgManager.onActionTakePhoto(context, file);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.toast(context, "没有找到储存目录");
                    }
                } else {
                    ToastUtil.toast(context, "没有SD卡");
                }
            }
        }, "相册", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                context.startActivityForResult(intent, ALBUM);
            }
        });
    }

    private static void onActionTakePhoto(Activity context, File file) {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 a file URI inside an intent throws FileUriExposedException. The file is
        // therefore shared through a FileProvider whose authority is the package name plus
        // .fileProvider, and the read-grant flag lets the camera app open it.
        if (Build.VERSION.SDK_INT >= 24) {
            it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileProvider", file);
            it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        context.startActivityForResult(it, CAMERA);
    }
}
