package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable city: id and name. The empty constructor serves the placeholder entries that the
 * screens put in front of the server's cities.
 */
public class City implements Parcelable {
	private String cityId;
	private String cityName;

	public City() {
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Reads must stay in the same order as writeToParcel: id first, then name.
	 */
	protected City(Parcel in) {
		cityId = in.readString();
		cityName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cityId);
		dest.writeString(cityName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<City> CREATOR = new Creator<City>() {
		@Override
		public City createFromParcel(Parcel in) {
			return new City(in);
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};
}
