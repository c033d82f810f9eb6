/*
 * Carries one order as eleven strings and moves between screens as a Parcel. Getters are the only
 * way to read the fields, and there are no setters. The Parcel constructor and writeToParcel form
 * a pair that must write and read the same eleven strings in the same order. CREATOR hands each
 * Parcel to that constructor and builds typed arrays for the framework. The only declared
 * constructor reads a Parcel.
 */
package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable order of one deal option. Every field is text as the screens show it; the date is in
 * the "dd/MM/yyyy HH:mm a" form that the order screens parse.
 */
public class Order implements Parcelable {
	private String orderId;
	private String status;
	private String date;
	private String amount;
	private String orderImage;
	private String brandName;
	private String title;
	private String price;
	private String quantity;
	private String credit;
	private String method;

	public String getOrderId() {
		return orderId;
	}

	public String getStatus() {
		return status;
	}

	public String getDate() {
		return date;
	}

	public String getAmount() {
		return amount;
	}

	public String getOrderImage() {
		return orderImage;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getCredit() {
		return credit;
	}

	public String getMethod() {
		return method;
	}

	/**
	 * Read order must match writeToParcel field for field.
	 */
	protected Order(Parcel in) {
		// Strings in a Parcel carry no names, so each readString takes the next value in sequence.
		// A field added or moved here but not in writeToParcel shifts every later value: if
		// orderId were skipped, the status would land in orderId.
		orderId = in.readString();
		status = in.readString();
		date = in.readString();
		amount = in.readString();
		orderImage = in.readString();
		brandName = in.readString();
		title = in.readString();
		price = in.readString();
		quantity = in.readString();
		credit = in.readString();
		method = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(status);
		dest.writeString(date);
		dest.writeString(amount);
		dest.writeString(orderImage);
		dest.writeString(brandName);
		dest.writeString(title);
		dest.writeString(price);
		dest.writeString(quantity);
		dest.writeString(credit);
		dest.writeString(method);
	}

	@Override
	public int describeContents() {
		// 0 says the parcel holds no file descriptors.
		return 0;
	}

	public static final Creator<Order> CREATOR = new Creator<Order>() {
		@Override
		public Order createFromParcel(Parcel in) {
			return new Order(in);
		}

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}
	};
}
