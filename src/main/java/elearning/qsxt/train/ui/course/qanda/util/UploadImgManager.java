/*
 * Static helpers for the question-and-answer image flow. They choose a camera output path and let
 * the user pick the camera or the gallery through an action sheet. They also downscale a picture
 * file to a pixel budget and Base64-encode either a Bitmap or a file's raw bytes. The CAMERA and
 * ALBUM request codes passed to startActivityForResult let the calling Activity tell the two
 * results apart when they come back.
 */
package elearning.qsxt.train.ui.course.qanda.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.thoughtworks.xstream.core.util.Base64Encoder;

import utils.main.util.ToastUtil;
import utils.main.util.io.IoUtil;
import utils.base.util.dialog.ActionSheetDialog;
import elearning.qsxt.train.ui.common.dialog.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadImgManager {
	/**
	 * 拍照图片路径获取并初始化
	 * @return String
	 */
	public static String initFilePath() {
		// The DCIM/Camera folder under external storage is created when it does not yet exist.
		File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		if (!file.exists()) {
			file.mkdirs();
		}
		// The quoted 'IMG' is literal text, so a photo taken at 14:05:09 gets a name of the form
		// IMG_ plus the date digits plus _140509.jpg. Two calls within the same second produce the
		// same path.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String strImgName = dateFormat.format(new Date()) + ".jpg";
		return file + "/" + strImgName;
	}

	/**
	 * Encodes the bitmap as lossless PNG, for which the quality value 100 has no effect, and
	 * returns its Base64 text. A null bitmap gives null.
	 */
	public static String Bitmap2Base64Str(Bitmap bm){
		if (bm == null){
			return null;
		}else{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return new Base64Encoder().encode(baos.toByteArray());
		}
	}

	public static String getImageStr(String imgFilePath) {
		byte[] data = null;
		InputStream in = null;
		// 读取图片字节数组
		try {
			in = new FileInputStream(imgFilePath);
			// available() is taken as the whole file length and a single read fills the buffer; on
			// IOException null is returned.
			data = new byte[in.available()];
			in.read(data);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			IoUtil.close(in);
		}
		// 对字节数组Base64编码
		return new Base64Encoder().encode(data);
	}
	
	/**
	 * Decodes the file twice. The first pass reads bounds only and finds the smallest power-of-two
	 * shrink whose pixel count is at most size. The second pass decodes for real with that
	 * inSampleSize. Example: a 4000×3000 image with size 1,000,000 gives 12,000,000 at scale 0,
	 * 3,000,000 at scale 1 and 750,000 at scale 2, so inSampleSize becomes 4. An IOException
	 * leaves the result null.
	 */
	public static Bitmap revitionImageSize( String path, int size) {
		InputStream temp = null;
		Bitmap bitmap = null;
		try {
			temp = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(temp, null, options);
			// The bounds pass has consumed the first stream, so the file is reopened before the
			// full decode.
			temp.close();
			int scale = 0;
			while ((options.outWidth >> scale) * (options.outHeight >> scale) > size) {
				scale++;
			}
			temp = new FileInputStream(path);
			// 采样率为2的scale次方
			options.inSampleSize = (int) Math.pow(2, scale);
			options.inJustDecodeBounds = false;
			// 返回一个与要求大小最接近的bitmap, 倍数为采样率
			bitmap = BitmapFactory.decodeStream(temp, null, options);
		} catch (IOException e) {
			// 读取失败时返回已有结果
		} finally {
			IoUtil.close(temp);
		}
		return bitmap;
	}
	
	// 用来标识请求照相功能的activity
	public static final int CAMERA = 3;
	// 用来标识请求gallery的activity
	public static final int ALBUM = 4;
	/**
	 * Shows a two-item sheet. The camera item, when external storage is mounted, starts a capture
	 * that writes to imagePath and reports under CAMERA. The album item opens the system image
	 * picker and reports under ALBUM.
	 */
	public static void showPicDialog( final Activity context, final Uri imagePath) {
		DialogUtils.showSheetDialog(context, "拍照", new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick( int which) {
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						Intent intentFromCapture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE); // 打开相机的Intent
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
						context.startActivityForResult(intentFromCapture, CAMERA); // 用户点击了从相机获取
					} catch (ActivityNotFoundException e) {
						// Reached when no installed app handles the capture intent.
						ToastUtil.toast(context, "没有找到储存目录");
					}
				} else {
					ToastUtil.toast(context, "没有SD卡");
				}
			}
		}, "相册", new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick( int which) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				context.startActivityForResult(intent, ALBUM);
			}
		});
	}
}
