/*
 * Expands a string into every combination of per-character spellings. Each CJK ideograph takes all
 * its variants from PinyinDict.lookup, and ASCII letters, digits and '*' stay as they are. Any
 * other character becomes the literal text "null!".
 */
package com.nordalix.mybuswo.data;

import java.util.HashSet;
import java.util.Set;

public final class PinyinExpander {
	public PinyinExpander() {
	}

	public static Set expandCombinations(String text) {
		char[] chars = text.toCharArray();
		String[][] pools = new String[text.length()][];

		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			if (String.valueOf(ch).matches("[\\u4E00-\\u9FA5]+")) {
				String[] variants = PinyinDict.lookup(ch);
				pools[i] = new String[variants.length];
				for (int j = 0; j < variants.length; j++) {
					pools[i][j] = variants[j];
				}
			} else if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z'
					|| ch >= '0' && ch <= '9' || ch == '*') {
				pools[i] = new String[] { String.valueOf(chars[i]) };
			} else {
				pools[i] = new String[] { "null!" };
			}
		}

		// The number of combinations is the product of the pool sizes; each combination index is
		// then read like the digits of a mixed-radix number.
		int combinationCount = 1;
		for (int i = 0; i < pools.length; i++) {
			combinationCount *= pools[i].length;
		}

		Set set = new HashSet();
		for (int i = 0; i < combinationCount; i++) {
			String combo = "";
			int k = 1;
			for (int l = 0; l < pools.length; l++) {
				k *= pools[l].length;
				// Example: pools of sizes 2 and 3 give 6 combinations; for i = 4 the first pick is
				// 4 / 3 % 2 = 1 and the second is 4 / 1 % 3 = 1.
				combo = new StringBuilder().append(combo)
						.append(pools[l][(i / (combinationCount / k) % pools[l].length)])
						.toString();
			}
			set.add(combo);
		}

		return set;
	}
}
