/*
 * Turns each name in a string-array resource into a School holding the name, its pinyin from
 * CharacterParser, an index letter and a badge drawable id, then sorts the list with
 * PinyinComparator. The badge is found by reflection as the R.drawable field named "school_" plus
 * the lowercase pinyin, with a fixed fallback drawable.
 */
package utils.main.util;

import android.content.Context;
import android.util.Log;

import com.feifanuniv.elearningmain.R;

import elearning.base.login.model.School;
import elearning.common.view.sortlistview.CharacterParser;
import elearning.common.view.sortlistview.PinyinComparator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 学校的工具类
 * 
 */
public class SchoolUtil {

	private static final String TAG = "SchoolUtil";
	private static final String PREFIX_SHCOOL_DRAWABLE = "school_";

	/**
	 * 根据资源数组获取学校的list 集合
	 * 
	 * @param context
	 * @param strarray
	 * @return
	 */
	public static List<School> getSchoolList(Context context, int strarray) {
		String[] schooleNames = context.getResources().getStringArray(strarray);
		List<School> mSchoolList = new ArrayList<School>();
		for (String name : schooleNames) {
			School school = new School(context);
			school.setSchoolName(name);

			// 汉字转换成拼音
			String pingyin = CharacterParser.getInstance().getSelling(name);
			// 首字母大写
			String sortString = pingyin.substring(0, 1).toUpperCase(
					Locale.getDefault());
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// The index letter is the uppercased first pinyin character when it is A to Z,
				// otherwise "#"; a pinyin starting with "b" is indexed under "B".
				school.setSortLetters(sortString.toUpperCase(Locale
						.getDefault()));
			} else {
				school.setSortLetters("#");
			}
			
			String allLetter = pingyin.toLowerCase(Locale.getDefault());
			school.setAllLetter(allLetter);
			school.setImgResId(getImgBySchool(allLetter));
			mSchoolList.add(school);

		}
		Collections.sort(mSchoolList, new PinyinComparator());
		return mSchoolList;
	}
	
	/**
	 * 根据学校名称的拼音来获取学校的图片
	 * 
	 * @param str
	 * 
	 * @return 校徽的ID资源
	 */
	public static int getImgBySchool(String str) {
		StringBuffer sb = new StringBuffer();
		sb.append(PREFIX_SHCOOL_DRAWABLE).append(str);
		return getId(sb.toString());
	}

	private static int getId(String tempStr) {
		Class<R.drawable> myclass = R.drawable.class;
		int temp = -1;
		try {
			// getDeclaredField throws NoSuchFieldException when no drawable has that name, so a
			// school without its own badge gets school_xinanjiaoda, and -1 is never returned.
			Field field = myclass.getDeclaredField(tempStr);
			temp = field.getInt(null);
		} catch (NoSuchFieldException e) {
			temp = R.drawable.school_xinanjiaoda;
		} catch (Exception e) {
			Log.e(TAG, "Cannot find Drawable:" + tempStr, e);
			temp = R.drawable.school_xinanjiaoda;
		}
		return temp;
	}
}
