package com.nordalix.mybuswo.data;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Pinyin initials of a Han character, one per distinct reading ("重" gives "z" and "c"), taken
 * from pinyin4j's table. PinyinExpander builds the station-name spellings from them.
 */
public final class PinyinDict {
	public static String[] lookup(char ch) {
		String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch);
		Set initials = new LinkedHashSet();
		if (readings != null) {
			for (int i = 0; i < readings.length; i++) {
				initials.add(readings[i].substring(0, 1));
			}
		}
		// A character without a reading matches nothing, as PinyinExpander does for other symbols.
		if (initials.isEmpty()) {
			initials.add("null!");
		}
		return (String[]) initials.toArray(new String[initials.size()]);
	}
}
