package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable coupon bought by the user. Dates are strings in the "dd/MM/yyyy HH:mm a" form the
 * coupon list sorts by; qrCode and image are image URLs; locations are the branches where the
 * coupon can be used.
 */
public class Coupon implements Parcelable {
	private String id;
	private String title;
	private String recipient;
	private String couponCode;
	private String redeemCode;
	private String purchaseDate;
	private String expiryDate;
	private String currency;
	private String price;
	private String qrCode;
	private String finePrint;
	private String image;
	private ArrayList<Location> locations;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getRedeemCode() {
		return redeemCode;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public String getCurrency() {
		return currency;
	}

	public String getPrice() {
		return price;
	}

	public String getQRCode() {
		return qrCode;
	}

	public String getFinePrint() {
		return finePrint;
	}

	public String getImage() {
		return image;
	}

	public ArrayList<Location> getLocations() {
		return locations;
	}

	/**
	 * Read order must match writeToParcel: the strings in field order, then the locations.
	 */
	protected Coupon(Parcel in) {
		id = in.readString();
		title = in.readString();
		recipient = in.readString();
		couponCode = in.readString();
		redeemCode = in.readString();
		purchaseDate = in.readString();
		expiryDate = in.readString();
		currency = in.readString();
		price = in.readString();
		qrCode = in.readString();
		finePrint = in.readString();
		image = in.readString();
		// Location's class loader lets the list elements be rebuilt as Location objects; a null
		// list reads back as null.
		locations = in.readArrayList(Location.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep in step with the Parcel constructor above.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(recipient);
		dest.writeString(couponCode);
		dest.writeString(redeemCode);
		dest.writeString(purchaseDate);
		dest.writeString(expiryDate);
		dest.writeString(currency);
		dest.writeString(price);
		dest.writeString(qrCode);
		dest.writeString(finePrint);
		dest.writeString(image);
		dest.writeList(locations);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
		@Override
		public Coupon createFromParcel(Parcel in) {
			return new Coupon(in);
		}

		@Override
		public Coupon[] newArray(int size) {
			return new Coupon[size];
		}
	};
}
