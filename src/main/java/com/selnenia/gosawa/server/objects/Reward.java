package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable reward entry. Points are a string such as "50" or "-20"; the date is a string that
 * Date.parse can read.
 */
public class Reward implements Parcelable {
	private String date;
	private String points;
	private String description;

	public String getDate() {
		return date;
	}

	public String getPoints() {
		return points;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Read order must match writeToParcel: date, points, description.
	 */
	protected Reward(Parcel in) {
		date = in.readString();
		points = in.readString();
		description = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date);
		dest.writeString(points);
		dest.writeString(description);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Reward> CREATOR = new Creator<Reward>() {
		@Override
		public Reward createFromParcel(Parcel in) {
			return new Reward(in);
		}

		@Override
		public Reward[] newArray(int size) {
			return new Reward[size];
		}
	};
}
