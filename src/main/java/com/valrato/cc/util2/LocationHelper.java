package com.valrato.cc.util2;

public final class LocationHelper {

	/**
	 * {longitude, latitude} of a city in CityDataHelper's list; null for any other.
	 */
	public static double[] getLocation(String city) {
		CityDataHelper.load();
		return CityDataHelper.locations.get(city);
	}
}
