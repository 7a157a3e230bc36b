/*
 * Converts between text and uppercase-hex DES ciphertext. encrypt uses a built-in key recovered
 * through DesDecryptor and produces the per-session keys. The type-based methods choose their key
 * from MainActivity for 200 or FavoriteActivity for 201. Every public method catches all
 * exceptions and returns null instead.
 */
package com.selmero.nbike2.util;

import com.selmero.nbike2.favorite.FavoriteActivity;
import com.selmero.nbike2.map.MainActivity;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class HexDesCodec {

	public static final String encrypt(String content) {
		try {
			// The built-in key is recovered on every call, then used to DES-encrypt content.
			byte[] nbikekey = DesDecryptor.decrypt("p30T3Q3mRyTpQOnsT8+E0g==", "@*d5_!b+").getBytes();
			return toHexString(desEncrypt(content.getBytes(), nbikekey));
		} catch (Exception e) {
			
		}
		// Reached on any failure, for example when content is null.
		return null;
	}

	public static final String decryptByType(String content, int type) {
		try {
			if (200 == type) {
				byte[] nbikekey = MainActivity.cachedKey.getBytes();
				// The decrypted bytes are read as GB2312 text.
				return new String(desDecrypt(hexToBytes(content.getBytes()), nbikekey),"GB2312");
			} else if (201 == type) {
				// responseKey must already be set, as FavoriteHandler does before calling this
				// method.
				byte[] nbikekey = FavoriteActivity.responseKey.getBytes();
				return new String(desDecrypt(hexToBytes(content.getBytes()), nbikekey),"GB2312");
			}
		} catch (Exception e) {
		}
		// Any type other than 200 or 201 also ends here with null.
		return null;
	}

	public static final String encryptByType(String content, int type) {
		try {
			if (200 == type) {
				byte[] nbikekey = MainActivity.sessionKey.getBytes();
				return toHexString(desEncrypt(content.getBytes(), nbikekey));
			} else if (201 == type) {
				// The session key is a hex string, and DESKeySpec uses only its first 8 bytes,
				// here the first 8 hex characters.
				byte[] nbikekey = FavoriteActivity.sessionKey.getBytes();
				return toHexString(desEncrypt(content.getBytes(), nbikekey));
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Masking with 0xFF stops negative bytes from sign-extending, and single digits get a leading
	 * zero. For example, -1 becomes "ff" and 10 becomes "0a", and the result is then uppercased to
	 * "FF0A".
	 */
	private static String toHexString(byte bArray[]) {
		String result = "";
		for (int i = 0; i < bArray.length; i++) {
			String sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() == 1) {
				result = result + "0" + sTemp;
			} else {
				result = result + sTemp;
			}
		}
		return result.toUpperCase();
	}

	private static byte[] hexToBytes(byte str[]) {
		// An odd length throws. The public callers catch it and return null.
		if (str.length % 2 != 0) {
			throw new IllegalArgumentException("长度不是偶数");
		}
		byte[] bytes = new byte[str.length / 2];
		for (int i = 0; i < str.length; i += 2) {
			String subStr = new String(str, i, 2);
			// Parses each pair of hex digits. For example, "A0" gives 160, which the cast stores
			// as -96.
			bytes[i / 2] = (byte) Integer.parseInt(subStr, 16);
		}
		return bytes;
	}

	private static byte[] desEncrypt(byte[] src, byte[] desKeyArray) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// 生成安全的随机数源
		SecureRandom random = new SecureRandom();
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(desKeyArray);
		// 创建密钥工厂，将DESKeySpec 转换成 SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);
		// 用密钥初始化Cipher对象
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
		// 现在，获取数据并加密
		return cipher.doFinal(src);
	}

	private static byte[] desDecrypt(byte[] src, byte[] desKeyArray) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// 生成安全的随机数源
		SecureRandom random = new SecureRandom();
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(desKeyArray);
		// 创建密钥工厂，将DESKeySpec 转换成 SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);
		// 用密钥初始化Cipher对象
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, securekey, random);
		// 现在，获取数据并解密
		return cipher.doFinal(src);
	}

}
