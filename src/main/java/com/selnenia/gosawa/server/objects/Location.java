package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable branch of a deal's company: address, city, phone and coordinates. The coordinates
 * are strings; callers parse them and treat null or empty as unknown.
 */
public class Location implements Parcelable {
	private String address;
	private String city;
	private String phone;
	private String latitude;
	private String longitude;

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getPhone() {
		return phone;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Read order must match writeToParcel: address, city, phone, latitude, longitude.
	 */
	protected Location(Parcel in) {
		address = in.readString();
		city = in.readString();
		phone = in.readString();
		latitude = in.readString();
		longitude = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(address);
		dest.writeString(city);
		dest.writeString(phone);
		dest.writeString(latitude);
		dest.writeString(longitude);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Location> CREATOR = new Creator<Location>() {
		@Override
		public Location createFromParcel(Parcel in) {
			return new Location(in);
		}

		@Override
		public Location[] newArray(int size) {
			return new Location[size];
		}
	};
}
