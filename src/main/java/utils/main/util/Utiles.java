/*
 * Groups static helpers behind a private constructor. The only internal call chain is
 * clearApplicationData walking folders through searchFileByFolderAndDelete.
 */
package utils.main.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类<br>
 * 1.机型判断<br>
 * 2.清除应用数据<br>
 * 3.手机号、邮箱校验<br>
 * 
 * 
 */
public class Utiles {

	private Utiles() {
	}

	public static double keepADecimal(double dd) {
		// BigDecimal.valueOf uses the double's shortest string form, so 2.3 stays 2.3 under ROUND_DOWN.
		BigDecimal bg = BigDecimal.valueOf(dd);
		// ROUND_DOWN truncates toward zero at one decimal place: 2.39 gives 2.3 and -2.39 gives
		// -2.3.
		return bg.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
	}

	public static boolean checkModel() {
		String model = Build.MODEL;
		// matches() must cover the whole model string, so "q2015B" qualifies but "Q2015AX" does
		// not; one exact model name also qualifies.
		Pattern p = Pattern.compile("[Qq]201\\d[abAB]$", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(model);
		if (m.matches() || model.equals("QINGSHU_Pad")) {
			return true;
		}
		return false;
	}

	/**
	 * 清空所有内容<br>
	 * 
	 * @param context
	 */
	public static void clearApplicationData(Context context) {
		File cacheDirectory = context.getCacheDir();
		// The cache directory's parent is the app's data directory. Only files are deleted while
		// the folders themselves remain, and any folder named lib is skipped at every level.
		File applicationDirectory = new File(cacheDirectory.getParent());
		if (applicationDirectory.exists()) {
			File[] fileList = applicationDirectory.listFiles();
			for (File f : fileList) {
				// 保留lib中数据
				if (!f.getName().equals("lib")) {
					searchFileByFolderAndDelete(f);
				}
			}
		}
	}

	/**
	 * 验证手机号码正则表达式
	 * @param phoneNumber
	 * @return
	 */
	public static boolean isValidPhoneNumber(String phoneNumber) {
		// The whole string must match: 11 digits, with 1 first and 3 to 8 second, so "13812345678"
		// passes and "12812345678" fails.
		Pattern p = Pattern.compile("1([3-8]{1})[0-9]{9}");
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	public static boolean isValidEmailAddress(String emailAddress) {
		// The local part is 1 to 256 letters, digits or + . _ % -, followed by @ and a domain
		// label, then one or more dot-separated labels.
		Pattern p = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
		Matcher m = p.matcher(emailAddress);
		return m.matches();
	}

	/**
	 * 取出字符串中的英文字母
	 * 
	 * @param str
	 */
	public static List<String> matchReg(String str) {
		// Returns each ASCII letter in order, so "a1B" gives ["a", "B"].
		List<String> strResult = new ArrayList<String>();
		char chars[] = str.toCharArray();
		String checkReg;
		checkReg = "[a-zA-Z]";
		Pattern pattern = Pattern.compile(checkReg);
		for (char charA : chars) {
			Matcher m = pattern.matcher(new StringBuilder().append(charA).toString());
			if (m.matches()) {
				strResult.add(new StringBuilder().append(charA).toString());
			}
		}
		return strResult;
	}

	private static void searchFileByFolderAndDelete(File folder) {
		LogUtil.w("search file:", folder.getAbsolutePath());
		File[] childs = folder.listFiles();
		if (childs != null && childs.length != 0) {
			for (File file : childs) {
				if (file.isDirectory()) {
					// 保留lib中数据
					if (!file.getName().equals("lib")) {
						searchFileByFolderAndDelete(file);
					}
				} else {
					String fileName = file.getName();
					// Files whose name contains UFS.db or ends with global.xml survive the wipe.
					if (!fileName.contains("UFS.db") && !fileName.endsWith("global.xml")) {
						file.delete();
						LogUtil.i("delete file:", fileName);
					} else {
						LogUtil.i("undelete file:", fileName);
					}
				}
			}
		}
	}
}
