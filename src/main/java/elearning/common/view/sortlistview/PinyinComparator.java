/*
 * Orders schools by their sort letters and places any '#' entry after all the others. Two '#'
 * entries fall through to the ordinary comparison, and ties are broken by the full letter string.
 */
package elearning.common.view.sortlistview;

import elearning.base.login.model.School;

import java.util.Comparator;

/**
 * 按拼音首字母排序学校，"#" 排在最后
 */
public class PinyinComparator implements Comparator<School> {

	@Override
	public int compare(School o1, School o2) {
		if ("#".equals(o1.getSortLetters()) && !"#".equals(o2.getSortLetters())) {
			return 1;
		} else if (!"#".equals(o1.getSortLetters()) && "#".equals(o2.getSortLetters())) {
			return -1;
		}
		int c = o1.getSortLetters().compareTo(o2.getSortLetters());
		return c != 0 ? c : o1.getAllLetter().compareTo(o2.getAllLetter());
	}
}
