/*
 * Tests HexDesCodec. encrypt derives a key from a session id, and encryptByType and decryptByType
 * seal and open a request line under keys chosen by a type code. The tests pair type 201 with
 * FavoriteActivity's static keys and type 200 with MainActivity's. Those keys are static and
 * outlive a test, so save() records them before each test and restore() puts them back afterwards.
 */
package com.selmero.nbike2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmero.nbike2.favorite.FavoriteActivity;
import com.selmero.nbike2.map.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

	private static final String REQUEST = "C|STIF|AD=00|PV=04|USR=MBSR|FLG=2|STID=0001,0002|LNG=113.582360|LAT=22.254830|RDS=3e8|NUM=01|TAAA=1004|";
	private String[] saved;

	@Before
	public void save() {
		saved = new String[] { FavoriteActivity.sessionKey, FavoriteActivity.responseKey, MainActivity.sessionKey, MainActivity.cachedKey };
	}

	@After
	public void restore() {
		FavoriteActivity.sessionKey = saved[0];
		FavoriteActivity.responseKey = saved[1];
		MainActivity.sessionKey = saved[2];
		MainActivity.cachedKey = saved[3];
	}

	@Test
	public void requestsAndRepliesRoundTripUnderTheKeyOfTheSessionId() {
		// Key derivation must be repeatable, give 32 uppercase hex digits (16 bytes), and change
		// when one character of the id changes.
		String key = HexDesCodec.encrypt("7F00A1B2");
		assertEquals(key, HexDesCodec.encrypt("7F00A1B2"));
		assertTrue(key.matches("[0-9A-F]{32}"));
		assertNotEquals(key, HexDesCodec.encrypt("7F00A1B3"));

		FavoriteActivity.sessionKey = key;
		FavoriteActivity.responseKey = key;
		String favorites = HexDesCodec.encryptByType(REQUEST, 201);
		// Output comes in whole groups of 16 hex digits, that is, whole 8-byte blocks.
		assertTrue(favorites.matches("([0-9A-F]{16})+"));
		assertEquals(REQUEST, HexDesCodec.decryptByType(favorites, 201));

		MainActivity.sessionKey = key;
		MainActivity.cachedKey = key;
		String map = HexDesCodec.encryptByType(REQUEST, 200);
		// With equal keys, types 200 and 201 give identical text, so the type only selects where
		// the keys are read from.
		assertEquals(favorites, map);
		assertEquals(REQUEST, HexDesCodec.decryptByType(map, 200));
	}

	@Test
	public void unknownTypesMissingKeysAndBrokenHexGiveNull() {
		String key = HexDesCodec.encrypt("7F00A1B2");
		FavoriteActivity.sessionKey = key;
		FavoriteActivity.responseKey = key;
		String sealed = HexDesCodec.encryptByType(REQUEST, 201);
		// An unknown type gives null in both directions, not an exception.
		assertNull(HexDesCodec.encryptByType(REQUEST, 202));
		assertNull(HexDesCodec.decryptByType(sealed, 202));
		// Dropping one digit leaves odd-length hex, which must give null.
		assertNull(HexDesCodec.decryptByType(sealed.substring(1), 201));
		MainActivity.sessionKey = null;
		MainActivity.cachedKey = null;
		// With MainActivity's keys null, type 200 gives null both ways.
		assertNull(HexDesCodec.encryptByType(REQUEST, 200));
		assertNull(HexDesCodec.decryptByType(sealed, 200));
	}
}
