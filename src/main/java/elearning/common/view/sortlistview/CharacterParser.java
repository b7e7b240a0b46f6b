/*
 * A lazily created shared instance that wraps an ICU transliterator. getSelling runs the text
 * through it and removes every space from the result.
 */
package elearning.common.view.sortlistview;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（不带声调、不带空格），非汉字原样保留
 */
public class CharacterParser {
	private static CharacterParser instance;
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getSelling(String chs) {
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
