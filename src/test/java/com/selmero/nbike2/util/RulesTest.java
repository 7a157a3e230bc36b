/*
 * Pins down StringSplitter.split on bar-separated text: one leading and one trailing bar are
 * dropped, an inner empty field is kept, and empty text gives a single empty field.
 */
package com.selmero.nbike2.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class RulesTest {

	private static void assertSplit(String text, String... fields) {
		assertArrayEquals(text, fields, StringSplitter.split(text));
	}

	@Test
	public void splittingByBars() {
		assertSplit("a|b|c", "a", "b", "c");
		assertSplit("|a|b", "a", "b");
		assertSplit("a|b|", "a", "b");
		assertSplit("a||b", "a", "", "b");
		assertSplit("abc", "abc");
		assertSplit("|abc", "abc");
		assertSplit("", "");
		assertSplit("A|STIF|AD=00|NUM=01|10040001|Gongbei|1004|Road 1|113.5|22.2|20|7|150|x|",
				"A", "STIF", "AD=00", "NUM=01", "10040001", "Gongbei", "1004", "Road 1", "113.5", "22.2", "20", "7", "150", "x");
	}
}
