package elearning.base.util;

public class LetterNumeralUtil {
	/**
	 * @Title: 字母转数字 <br>
	 * @return <br>
	 */
	public static int letterToNumeral(String letter) {
		// Only the first character counts; code 97 and above is taken as lowercase, so 'a' and 'A'
		// both give 1. Other characters give values outside 1 to 26.
		int temp = letter.charAt(0);
		if (temp >= 97) {
			temp = temp - 96;
		} else {
			temp = temp - 64;
		}
		return temp;
	}

	/**
	 * @Title: 数字转字母 <br>
	 * @return <br>
	 *         注：boolean type true:小写字母 false：大写字母
	 */
	public static String numeralToLetter(int temp, boolean type) {
		// Inverse of letterToNumeral: 1 gives "a" or "A"; no range check, so 0 or 27 give
		// non-letters.
		char i = 0;
		if (type) {
			i = (char) (temp + 96);
		} else {
			i = (char) (temp + 64);
		}
		return String.valueOf(i);
	}

	/**
	 * @Title: 数字转中文字母 <br>
	 * @param temp
	 * @return <br>
	 */
	public static String numeralToCHLetter(int temp) {
		// Only 1 to 9 are mapped; any other value returns "".
		String ch = "";
		switch (temp) {
		case 1:
			ch = "一";
			break;
		case 2:
			ch = "二";
			break;
		case 3:
			ch = "三";
			break;
		case 4:
			ch = "四";
			break;
		case 5:
			ch = "五";
			break;
		case 6:
			ch = "六";
			break;
		case 7:
			ch = "七";
			break;
		case 8:
			ch = "八";
			break;
		case 9:
			ch = "九";
			break;
		}
		return ch;
	}
}
