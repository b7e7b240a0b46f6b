/*
 * Converts between letters and their 1-based alphabet positions, and maps 1 to 9 onto Chinese
 * numerals.
 */
package utils.main.util;

public class LetterNumeralUtil {

	public static int letterToNumeral(String letter) {
		char c = letter.charAt(0);
		int removeBase = c;
		// Only the first character is read; codes from 97 ('a') up count as lowercase, so both "c"
		// and "C" give 3.
		if (letter.charAt(0) >= 97) {
			removeBase = c - 96;
		} else {
			removeBase = c - 64;
		}
		return removeBase;
	}

	public static String numeralToLetter(int temp, boolean lowercase) {
		char letter;

		if (lowercase) {
			// Inverse of letterToNumeral: 3 gives "c" or "C".
			letter = (char) (temp + 96);
		} else {
			letter = (char) (temp + 64);
		}

		return String.valueOf(letter);
	}

	/**
	 * 获得1到9对应的中文数字，其余返回空字符串
	 */
	public static String numeralToCHLetter(int temp){
		String part = "" ;
		switch(temp){
		case 1 :
			part = "一" ;
			break ;
		case 2 :
			part = "二" ;
			break ;
		case 3 :
			part = "三" ;
			break ;
		case 4 :
			part = "四" ;
			break ;
		case 5 :
			part = "五" ;
			break ;
		case 6 :
			part = "六" ;
			break ;
		case 7 :
			part = "七" ;
			break ;
		case 8 :
			part = "八" ;
			break ;
		case 9 :
			part = "九" ;
			break ;
		}
		return part ;
	}
}
