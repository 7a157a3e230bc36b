/*
 * Keeps one TCP connection to the station server and routes its replies to either the map screen
 * or the favorites screen. The constructor picks the target context by view code: 200 for
 * MainActivity, 201 for FavoriteActivity. connect opens the socket lazily and send writes a
 * request string. receiveForMain or receiveForFavorite read whatever bytes are waiting and post
 * them as Bundle key "msg" to that screen's handler, with what set to 100 or 101. Call connect
 * before send or either receive, and use the receive method matching the view code, since each
 * casts the context to its screen type.
 */
package com.selmero.nbike2.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.selmero.nbike2.favorite.FavoriteActivity;
import com.selmero.nbike2.jni.NativeLoader;
import com.selmero.nbike2.map.MainActivity;
import com.selmero.nbike2.util.ToastUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class SocketClient {

	private Socket socket = null;
	private InetSocketAddress remoteAddress = null;
	Context context = null;
	/**
	 * Creating the loader runs its static initializer, so the native library is loaded with the
	 * first SocketClient.
	 */
	NativeLoader nativeLoader = new NativeLoader();
	
	public SocketClient(int viewCode, Context ctx) {
		// Any other view code leaves context null.
		if (200 == viewCode) {//MainActivity
			context = (MainActivity) ctx;
		} else if (201 == viewCode) {//FavoriteActivity
			context = (FavoriteActivity) ctx;
		}
	}
	/**
	 * 根据客户端IP和端口生成SesseionId,sesseionId=IP+port,IP——>16进制  由于port范围小于FFFF，选择使用长整型转换为16进制
	 * @return 未连接时返回null
	 */
	public final String getSessionId(){
		String sesseionId = null;
		String sessionIdOfNum = "";
		if (socket == null) {
			return sesseionId;
		}
		String localIP = socket.getLocalAddress().getHostAddress();
		if (localIP != null) {
			String octets[] = localIP.split("\\.");
			for (int i=0; i<4; i++) {
				int octet = Integer.valueOf(octets[i]);
				if (octet >= 0&&octet <= 15) {
					StringBuilder sb = new StringBuilder(sessionIdOfNum);
					sessionIdOfNum = sb.append('0').append(Integer.toHexString(octet)).toString();
				}else {
					StringBuilder sb = new StringBuilder(sessionIdOfNum);
					sessionIdOfNum = sb.append(Integer.toHexString(octet)).toString();
				}
			}
			// The local port is added to that value, not appended. For example, 0a000005 plus port
			// 40000 (0x9c40) gives a009c45.
			long sessionIdValue = Long.parseLong(sessionIdOfNum, 16) + socket.getLocalPort();
			sessionIdOfNum = Long.toHexString(sessionIdValue);
		}else {
			return sesseionId;
		}
		// 设置SesseionId位8位
		if(8 == sessionIdOfNum.length()){
			sesseionId = sessionIdOfNum;
		}else{
			while(sessionIdOfNum.length() < 8){
				sessionIdOfNum = new StringBuilder(String.valueOf('0')).append(sessionIdOfNum).toString(); 
			}
			sesseionId = sessionIdOfNum;
		}
		return sesseionId;
	}
	/**
	 * 向主机发送请求
	 * 
	 * @param sendStatement
	 */
	public final void send(String sendStatement) {
		try {
			// If connect was never called or reset the socket, socket is null and the resulting
			// NullPointerException is only logged by the last catch.
			if (!socket.isConnected()) {
				return;
			}
			if (!socket.isOutputShutdown()) {
				// A new writer wraps the stream on each call and is flushed but not closed, so the
				// socket stays open for later sends.
				OutputStreamWriter os = new OutputStreamWriter(
				socket.getOutputStream());
				BufferedWriter bw = new BufferedWriter(os);
				bw.write(sendStatement);
				bw.flush();
			}
		} catch (SocketException e) {
			// On a SocketException the connection is also dropped, so the next connect builds a
			// fresh socket.
			ToastUtil.showToast(context, "发送失败,请重新连接!!!", ToastUtil.longDuration);
			disconnect();
			e.printStackTrace();
		} catch (IOException e) {
			ToastUtil.showToast(context, "发送端失败", ToastUtil.longDuration);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 连接服务器
	 */
	public final void connect() {
		try {
			// An existing socket is kept as is. Only the ConnectException and timeout branches
			// reset it, so after other failures later connect calls do nothing until disconnect
			// runs.
			if (socket == null) {
				/** 实例化Socket */
				socket = new Socket();
				remoteAddress = new InetSocketAddress(System.getProperty("nbike.station.host", "203.0.113.10"),
				10032);
				// Waits up to 10000 ms before throwing SocketTimeoutException.
				socket.connect(remoteAddress, 10000);
			}
		} catch (UnknownHostException e) {
			ToastUtil.showToast(context, "没有发现主机", ToastUtil.longDuration);
			e.printStackTrace();
		} catch (ConnectException e) {
			ToastUtil.showToast(context, "未接入互联网!!!", ToastUtil.longDuration);
			disconnect();
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			ToastUtil.showToast(context, "连接超时，服务器未开启", ToastUtil.longDuration);
			disconnect();
			e.printStackTrace();
		} catch (IOException e) {
			ToastUtil.showToast(context, "连接失败", ToastUtil.longDuration);
			e.printStackTrace();
		}
	}
	/**
	 * 断开连接
	 */
	public final void disconnect() {
		try {
			/** 如果Socket对象为空则不进行操作，当Socket对象存在时才进行操作 */
			if (socket != null) {
				socket.close();
				// Clearing both fields lets the next connect create a new socket.
				socket = null;
				remoteAddress = null;

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 接收服务端消息并交给主界面处理
	 */
	public final void receiveForMain() {
		StringBuilder sb = new StringBuilder();
		try {
			if (socket.isConnected() && !socket.isInputShutdown()) {
				InputStream in = socket.getInputStream();
				// Reads in rounds. While bytes are waiting, it sleeps one second, reads the count
				// measured before the sleep, then checks again. The loop ends at the first check
				// that finds nothing, and an empty string is still posted when nothing arrived.
				int available = in.available();
				while (available > 0) {
					Thread.sleep(1000);
					byte[] buf = new byte[available];
					int len = in.read(buf);
					sb.append(new String(buf, 0, len, "GBK"));
					available = in.available();
				}
			}
			String result = sb.toString();
			if (result != null) {
				// 发送消息处理
				try {
					// The cast on the next send fails unless the client was built with view code
					// 200; that exception is caught below and only logged. The calling thread then
					// pauses one second after posting.
					Message msg = new Message();
					msg.what = 100;
					Bundle bundle = new Bundle();
					bundle.putString("msg", result);
					msg.setData(bundle);
					((MainActivity) context).uiHandler.sendMessage(msg);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 接收服务端消息并交给收藏夹界面处理
	 */
	public final void receiveForFavorite() {
		try {
			if (socket.isConnected()) {
				if (!socket.isInputShutdown()) {
					// Unlike receiveForMain, this reads once with no wait. Only bytes already
					// available are taken, possibly none, and the decoded text is posted to
					// FavoriteActivity's handler.
					InputStream in = socket.getInputStream();
					// 获取消息
					byte[] buf = new byte[in.available()];
					in.read(buf);
					String result = new String(buf, "GBK");
					// 发送消息处理
					try {
						Message msg = new Message();
						msg.what = 101;
						Bundle bundle = new Bundle();
						bundle.putString("msg", result);
						msg.setData(bundle);
						((FavoriteActivity) context).handler.sendMessage(msg);
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
