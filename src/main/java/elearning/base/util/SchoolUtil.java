/*
 * Builds the school list from a string-array resource. Each name gets its pinyin from
 * CharacterParser, a one-letter sort key, the full pinyin in lowercase, and a drawable found by
 * reflection as "school_" plus that pinyin. The whole list is then sorted with PinyinComparator.
 */
package elearning.base.util;

import android.content.Context;
import android.util.Log;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.view.sortlistview.CharacterParser;
import elearning.base.common.view.sortlistview.PinyinComparator;
import elearning.base.login.model.School;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SchoolUtil {
	private static final String TAG=SchoolUtil.class.getSimpleName();
	private final static String PREFIX_SHCOOL_DRAWABLE="school_";
	
	public static List<School> getSchoolList(Context context,int schoolArrayResId){
		String[] schooleNames = context.getResources().getStringArray(
				schoolArrayResId);
		List<School> mSchoolList = new ArrayList<School>();
		for(String name:schooleNames){
			School school=new School(context);
			school.setSchoolName(name);
			String pinyin=CharacterParser.getInstance().getSelling(name);
			Locale defloc = Locale.getDefault();
			// Only the first pinyin character is used. A letter A–Z becomes the sort key, and
			// anything else, such as a digit, groups under "#". An empty pinyin makes substring
			// throw.
			String sortString = pinyin.substring(0, 1).toUpperCase(defloc);
			//判断第一个字符是否是英文字母（A-Z）
			if (sortString.matches("[A-Z]")) {
				//大写
				school.setSortLetters(sortString.toUpperCase(defloc));
			}else{
				school.setSortLetters("#");
			}
			String lowercaseAllLetter=pinyin.toLowerCase(defloc);
			school.setAllLetter(lowercaseAllLetter);
			// The drawable name must equal "school_" plus the lowercase pinyin exactly for a
			// school-specific icon to be found.
			school.setImgResId(getImgBySchool(lowercaseAllLetter));
			mSchoolList.add(school);
		}
		// 根据a-z进行排序源数据
		Collections.sort(mSchoolList, new PinyinComparator());
		return mSchoolList;
	}
	
	/**
	 * 根据学校名获取图标
	 * 
	 * @param allLetterName
	 * @return
	 */
	public static int getImgBySchool(String allLetterName) {
		StringBuffer buf = new StringBuffer();
		buf.append(PREFIX_SHCOOL_DRAWABLE).append(allLetterName);
		return getId(buf.toString());
	}
	
	/**
	 * 获取资源id
	 * 
	 * @param key
	 * @return
	 */
	private static int getId(String key) {
		int re;
		Field f;
		Class<R.drawable> c = R.drawable.class;
		try {
			// Reads the static int field of R.drawable with that exact name. A missing field falls
			// back to school_xinanjiaoda without logging, and any other reflection error is logged
			// and falls back the same way.
			f = c.getDeclaredField(key);
			re = f.getInt(null);
		} catch (NoSuchFieldException e) {
			re = R.drawable.school_xinanjiaoda;
		} catch (Exception e) {
			Log.e(TAG, "Cannot find Drawable:" + key, e);
			re = R.drawable.school_xinanjiaoda;
		}

		return re;
	}

}
