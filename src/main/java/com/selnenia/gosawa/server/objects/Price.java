package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable buying option of a deal: its id (posted to the order page), a description and the
 * price without currency.
 */
public class Price implements Parcelable {
	private String priceId;
	private String description;
	private String price;

	public String getPriceId() {
		return priceId;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Read order must match writeToParcel: id, description, price.
	 */
	protected Price(Parcel in) {
		priceId = in.readString();
		description = in.readString();
		price = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(priceId);
		dest.writeString(description);
		dest.writeString(price);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Price> CREATOR = new Creator<Price>() {
		@Override
		public Price createFromParcel(Parcel in) {
			return new Price(in);
		}

		@Override
		public Price[] newArray(int size) {
			return new Price[size];
		}
	};
}
