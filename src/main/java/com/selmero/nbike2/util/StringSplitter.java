/*
 * Splits text on '|'. A leading '|' is dropped, and an ending '|' adds no empty last element.
 */
package com.selmero.nbike2.util;

public final class StringSplitter {

	/**
	 * Split string by &quot;|&quot;
	 */
	public static String[] split(String waitStr) {
		String[] newStrs = null;
		int newStrIndex;
		if (waitStr.indexOf('|') != -1) {
			char[] chars = waitStr.toCharArray();
			int itemNum = 0;
			// Counts separators but skips the first and last characters, since those add no
			// element. For example, "|a|b|" counts one, giving two slots, and the result is
			// ["a","b"].
			for (int i = 1; i < chars.length - 1; i++) {
				if (chars[i] == '|') {
					itemNum++;
				}
			}
			newStrs = new String[itemNum + 1];
			newStrIndex = waitStr.indexOf('|');
			if (newStrIndex == 0) {
				waitStr = waitStr.substring(++newStrIndex);
			}
			if (waitStr.indexOf('|') == -1) {
				newStrs = new String[] { waitStr };
			} else {
				int i = 0;
				while ((newStrIndex = waitStr.indexOf('|')) != -1) {
					newStrs[i] = waitStr.substring(0, newStrIndex);
					waitStr = waitStr.substring(++newStrIndex);
					// Stores the last piece when no separator follows it. If the text ends in '|',
					// the remainder is empty and nothing is added.
					if (waitStr.indexOf('|') == -1 && waitStr.length() > 0) {
						newStrs[++i] = waitStr.substring(0);
					}
					i++;
				}
			}
		} else {
			newStrs = new String[] { waitStr };
		}
		return newStrs;
	}
}
