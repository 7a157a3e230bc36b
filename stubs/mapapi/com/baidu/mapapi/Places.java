// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The few places the stand-in's place search and reverse geocoding know, all in Zhuhai. */
final class Places {
	static final String CITY = "珠海市";

	static final List<Place> ALL = Collections.unmodifiableList(Arrays.asList(
			new Place("拱北口岸", "香洲区", "迎宾南路", "1号", 22.2155, 113.5470),
			new Place("珠海站", "香洲区", "友谊路", "8号", 22.2168, 113.5493),
			new Place("情侣路", "香洲区", "情侣中路", "47号", 22.2600, 113.5900),
			new Place("九洲港", "香洲区", "情侣南路", "1号", 22.2413, 113.5924),
			new Place("香洲区政府", "香洲区", "凤凰北路", "1号", 22.2770, 113.5490),
			new Place("吉大", "香洲区", "景山路", "18号", 22.2480, 113.5780),
			new Place("海滨公园", "香洲区", "情侣中路", "2号", 22.2590, 113.5840)));

	private Places() {
	}

	static final class Place {
		final String name;
		final String district;
		final String street;
		final String streetNumber;
		final double lat;
		final double lon;

		Place(String name, String district, String street, String streetNumber, double lat, double lon) {
			this.name = name;
			this.district = district;
			this.street = street;
			this.streetNumber = streetNumber;
			this.lat = lat;
			this.lon = lon;
		}

		GeoPoint point() {
			return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
		}

		String address() {
			return district + street + streetNumber;
		}
	}

	/** Places whose name or address contains the key, ignoring case, in list order. */
	static List<Place> find(String key) {
		List<Place> found = new ArrayList<Place>();
		String k = key.trim().toLowerCase(Locale.ROOT);
		for (Place p : ALL) {
			if (p.name.toLowerCase(Locale.ROOT).contains(k) || p.address().toLowerCase(Locale.ROOT).contains(k)) {
				found.add(p);
			}
		}
		return found;
	}

	/**
	 * Any point, however far away, gets the closest of these seven places. The SDK's search
	 * service looks up the real location instead.
	 */
	static Place nearest(GeoPoint pt) {
		Place best = null;
		double bestDist = Double.MAX_VALUE;
		for (Place p : ALL) {
			double d = MKSearch.distance(pt, p.point());
			if (d < bestDist) {
				best = p;
				bestDist = d;
			}
		}
		return best;
	}
}
