/*
 * Decrypts Base64 text with DES in CBC mode with PKCS5 padding. It uses a fixed IV and key bytes
 * taken from the given string.
 */
package com.selmero.nbike2.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesDecryptor
{
	private static byte[] iv;

	static
	{
		// DES CBC needs an 8-byte IV, and it must equal the one used when the text was encrypted.
		iv = new byte[] { 100, 55, 43, 36, 110, 40, 45, 64 };
	}

	public static String decrypt(String desStr, String key) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] raw = Base64.decode(desStr, Base64.DEFAULT);
		IvParameterSpec iv = new IvParameterSpec(DesDecryptor.iv);
		// getBytes uses the platform charset. Cipher init rejects the key if it does not give the
		// 8 bytes DES needs.
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv); // 通过解密模式初始化密码器
		// A wrong key or IV usually surfaces here as BadPaddingException, which is passed on to
		// the caller.
		byte[] original = cipher.doFinal(raw); // 解密数据
		return new String(original);
	}
}
