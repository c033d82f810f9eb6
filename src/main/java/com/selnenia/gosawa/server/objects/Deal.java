package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable deal. The lists come from the server as they are; timeLeftToBuy is the number of
 * seconds left when the deal was fetched, and timeLeftDate the end time in milliseconds that the
 * screens derive from it once (0 until then). A deal built from a search hit has isFromSearch set
 * and holds only id, title, price and image until its details are fetched by id.
 */
public class Deal implements Parcelable {
	private String id;
	private String title;
	private String shortDescription;
	private String description;
	private String finePrint;
	private String url;
	private String companyName;
	private String companyDescription;
	private String currency;
	private String oldPrice;
	private String newPrice;
	private String bought;
	private long timeLeftToBuy;
	private long timeLeftDate;
	private ArrayList<String> image;
	private ArrayList<String> highlights;
	private ArrayList<String> phoneNumber;
	private ArrayList<ImageSource> dealDescImages;
	private ArrayList<Price> prices;
	private ArrayList<Location> locations;

	public boolean isFromSearch;

	/**
	 * Builds a search hit: tags carry the deal id, the title also serves as the list line, price is
	 * already formatted (so no currency is added) and image is the one picture.
	 */
	public Deal(String tags, String title, String price, String image, boolean isFromSearch) {
		this.id = tags;
		this.title = title;
		this.shortDescription = title;
		this.newPrice = price;
		this.currency = "";
		this.image = new ArrayList<String>();
		if (image != null) {
			this.image.add(image);
		}
		this.isFromSearch = isFromSearch;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getDescription() {
		return description;
	}

	public String getFinePrint() {
		return finePrint;
	}

	public String getUrl() {
		return url;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyDescription() {
		return companyDescription;
	}

	public String getCurrency() {
		return currency;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public String getBought() {
		return bought;
	}

	public long getTimeLeftToBuy() {
		return timeLeftToBuy;
	}

	public long getTimeLeftDate() {
		return timeLeftDate;
	}

	public void setTimeLeftDate(long timeLeftDate) {
		this.timeLeftDate = timeLeftDate;
	}

	public ArrayList<String> getImage() {
		return image;
	}

	public ArrayList<String> getHighlights() {
		return highlights;
	}

	public ArrayList<String> getPhoneNumber() {
		return phoneNumber;
	}

	public ArrayList<ImageSource> getDealDescImages() {
		return dealDescImages;
	}

	public ArrayList<Price> getPrices() {
		return prices;
	}

	public ArrayList<Location> getLocations() {
		return locations;
	}

	/**
	 * Read order must match writeToParcel: the strings in field order, the two times, the lists,
	 * then the search flag. A null list reads back as null.
	 */
	protected Deal(Parcel in) {
		id = in.readString();
		title = in.readString();
		shortDescription = in.readString();
		description = in.readString();
		finePrint = in.readString();
		url = in.readString();
		companyName = in.readString();
		companyDescription = in.readString();
		currency = in.readString();
		oldPrice = in.readString();
		newPrice = in.readString();
		bought = in.readString();
		timeLeftToBuy = in.readLong();
		timeLeftDate = in.readLong();
		image = in.readArrayList(String.class.getClassLoader());
		highlights = in.readArrayList(String.class.getClassLoader());
		phoneNumber = in.readArrayList(String.class.getClassLoader());
		// The element class loaders let the lists be rebuilt as ImageSource, Price and Location.
		dealDescImages = in.readArrayList(ImageSource.class.getClassLoader());
		prices = in.readArrayList(Price.class.getClassLoader());
		locations = in.readArrayList(Location.class.getClassLoader());
		isFromSearch = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep in step with the Parcel constructor above.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(shortDescription);
		dest.writeString(description);
		dest.writeString(finePrint);
		dest.writeString(url);
		dest.writeString(companyName);
		dest.writeString(companyDescription);
		dest.writeString(currency);
		dest.writeString(oldPrice);
		dest.writeString(newPrice);
		dest.writeString(bought);
		dest.writeLong(timeLeftToBuy);
		dest.writeLong(timeLeftDate);
		dest.writeList(image);
		dest.writeList(highlights);
		dest.writeList(phoneNumber);
		dest.writeList(dealDescImages);
		dest.writeList(prices);
		dest.writeList(locations);
		dest.writeInt(isFromSearch ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Deal> CREATOR = new Creator<Deal>() {
		@Override
		public Deal createFromParcel(Parcel in) {
			return new Deal(in);
		}

		@Override
		public Deal[] newArray(int size) {
			return new Deal[size];
		}
	};
}
