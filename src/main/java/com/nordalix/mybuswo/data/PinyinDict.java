package com.nordalix.mybuswo.data;

/**
 * 汉字的拼音首字母。GB2312 一级汉字按拼音排序，按其编码落在哪个字母的区间里取首字母；
 * 区间外的字返回它本身。
 */
public final class PinyinDict {
	private static final int[] BOUNDS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
			0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

	private PinyinDict() {
	}

	public static String[] lookup(char ch) {
		try {
			byte[] b = String.valueOf(ch).getBytes("GB2312");
			if (b.length == 2) {
				int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
				for (int i = 0; i < LETTERS.length(); i++) {
					if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
						return new String[] { String.valueOf(LETTERS.charAt(i)) };
					}
				}
			}
		} catch (Exception e) {
		}
		return new String[] { String.valueOf(ch) };
	}
}
