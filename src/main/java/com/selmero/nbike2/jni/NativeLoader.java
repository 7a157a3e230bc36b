/*
 * Loads the jniinterface native library when this class is first initialized.
 */
package com.selmero.nbike2.jni;

public final class NativeLoader {
	
	static {
		System.loadLibrary("jniinterface");
	} 
}
