// Stand-in for the station data server (203.0.113.10:10032), which can't be had here.
// It speaks the wire format of SocketClient, FavoriteActivity, FavoriteHandler and StationDataHandler
// and answers from the small station list below.
package com.selmero.nbike2.stub;

import com.selmero.nbike2.util.HexDesCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class StationServer {

	static final String END = "|~|@~";
	static final String UPDATED = "20261215";

	/** type, number, name, address, longitude, latitude, total, available; all within ~800 m of 113.582360 / 22.254830. */
	static final String[][] STATIONS = {
		{ "1004", "0101", "拱北口岸", "珠海市香洲区迎宾南路拱北口岸广场", "113.585120", "22.252340", "20", "12" },
		{ "1004", "0102", "莲花路", "珠海市香洲区莲花路东段", "113.579860", "22.257110", "20", "3" },
		{ "1004", "0103", "吉大广场", "珠海市香洲区吉大路广场北侧", "113.586430", "22.258960", "15", "0" },
		{ "1004", "0104", "九洲大道", "珠海市香洲区九洲大道中", "113.583010", "22.254120", "25", "25" },
		{ "1002", "0201", "0201华发停车场", "珠海市香洲区昌盛路华发商都", "113.581050", "22.253460", "200", "120" },
		{ "1002", "0202", "0202珠海中心停车场", "珠海市香洲区迎宾南路中心大厦", "113.584270", "22.256970", "150", "20" },
		{ "1002", "0203", "0203拱北地下停车场", "珠海市香洲区拱北口岸地下", "113.587360", "22.251900", "300", "0" },
		{ "1002", "0204", "0204情侣路停车场", "珠海市香洲区情侣南路", "113.578920", "22.259120", "80", "50" },
		{ "1003", "0301", "粤海东路", "珠海市香洲区粤海东路路边", "113.583640", "22.251780", "30", "15" },
		{ "1003", "0302", "迎宾南路", "珠海市香洲区迎宾南路路边", "113.580420", "22.255690", "20", "2" },
		{ "1003", "0303", "水湾路", "珠海市香洲区水湾路路边", "113.588050", "22.255370", "12", "0" },
		{ "1003", "0304", "昌盛路", "珠海市香洲区昌盛路路边", "113.576980", "22.252960", "16", "8" },
	};

	private final ServerSocket serverSocket;
	private final Set<Socket> clients = new HashSet<Socket>();
	private final Thread acceptor;
	private volatile boolean running = true;

	private StationServer(ServerSocket ss) {
		serverSocket = ss;
		acceptor = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "StationServer-accept");
		acceptor.setDaemon(true);
	}

	public static StationServer start(int port) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("nbike.station.host", "127.0.0.1")), port));
		StationServer server = new StationServer(ss);
		server.acceptor.start();
		return server;
	}

	public void stop() {
		running = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			clients.clear();
		}
	}

	private void acceptLoop() {
		while (running) {
			try {
				final Socket s = serverSocket.accept();
				synchronized (clients) {
					clients.add(s);
				}
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				}, "StationServer-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!running) {
					return;
				}
			}
		}
	}

	private void serve(Socket s) {
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
				String pending = buf.toString("ISO-8859-1");
				int end;
				while ((end = pending.indexOf(END)) != -1) {
					String reply = answer(pending.substring(0, end));
					if (reply != null) {
						out.write(reply.getBytes("ISO-8859-1"));
						out.flush();
					}
					pending = pending.substring(end + END.length());
				}
				buf.reset();
				buf.write(pending.getBytes("ISO-8859-1"));
			}
		} catch (IOException e) {
		} finally {
			synchronized (clients) {
				clients.remove(s);
			}
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** Answers one framed request (without its end mark); null when it can't be read. */
	static String answer(String frame) {
		try {
			if (!frame.startsWith("@@") || frame.length() < 10) {
				return null;
			}
			String id8 = frame.substring(2, 10);
			if (!id8.matches("[0-9A-Fa-f]{8}")) {
				return null;
			}
			String key = HexDesCodec.encrypt(id8);
			if (key == null) {
				return null;
			}
			String text = new String(des(Cipher.DECRYPT_MODE, fromHex(frame.substring(10)), key), "UTF-8");
			List<String[]> rows = lookup(text);
			if (rows == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder("A|STIF|AD=00|NUM=").append(String.format("%02X", rows.size()));
			for (String[] row : rows) {
				for (String field : row) {
					sb.append('|').append(field);
				}
			}
			return "##" + id8 + toHex(des(Cipher.ENCRYPT_MODE, sb.toString().getBytes("GB2312"), key)) + END;
		} catch (Exception e) {
			return null;
		}
	}

	/** Rows for a request text, or null when LNG, LAT or TAAA is missing or unreadable. */
	static List<String[]> lookup(String text) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String part : text.split("\\|")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
			}
		}
		if (fields.get("LNG") == null || fields.get("LAT") == null || fields.get("TAAA") == null) {
			return null;
		}
		double lng = Double.parseDouble(fields.get("LNG"));
		double lat = Double.parseDouble(fields.get("LAT"));
		long radius = fields.get("RDS") == null ? 1000 : Long.parseLong(fields.get("RDS"), 16);
		String[] types = fields.get("TAAA").split(",");
		List<String[]> rows = new ArrayList<String[]>();
		if (fields.containsKey("STID")) {
			for (String number : fields.get("STID").split(",")) {
				for (String type : types) {
					for (String[] st : STATIONS) {
						if (st[0].equals(type.trim()) && st[1].equals(number.trim())) {
							rows.add(row(st, lng, lat));
						}
					}
				}
			}
		} else {
			for (String type : types) {
				for (String[] st : STATIONS) {
					if (st[0].equals(type.trim()) && distance(lng, lat, st) <= radius) {
						rows.add(row(st, lng, lat));
					}
				}
			}
		}
		return rows;
	}

	private static String[] row(String[] st, double lng, double lat) {
		return new String[] { st[0] + st[1], st[2], st[0], st[3], st[4], st[5], st[6], st[7],
				String.valueOf(distance(lng, lat, st)), UPDATED };
	}

	/** Great-circle distance in whole metres (haversine, R = 6371000). */
	static long distance(double lng, double lat, String[] st) {
		double p1 = Math.toRadians(lat), p2 = Math.toRadians(Double.parseDouble(st[5]));
		double dp = p2 - p1, dl = Math.toRadians(Double.parseDouble(st[4]) - lng);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** DES as HexDesCodec does it; the key is the first 8 bytes of the derived key string. */
	private static byte[] des(int mode, byte[] data, String key) throws Exception {
		byte[] k = new byte[8];
		System.arraycopy(key.getBytes(), 0, k, 0, 8);
		SecretKey secret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k));
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(mode, secret, new SecureRandom());
		return cipher.doFinal(data);
	}

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String s) {
		if (s.length() == 0 || s.length() % 2 != 0 || !s.matches("[0-9A-Fa-f]+")) {
			throw new IllegalArgumentException("bad hex");
		}
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
