/*
 * Holds one city id string, parcelled as a single string through CREATOR and the protected
 * constructor.
 */
package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisteredCityID implements Parcelable{
	 
	private String cityId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * The public empty constructor leaves cityId null; the Parcel constructor below is protected.
	 */
	public RegisteredCityID(){}
	
	/**
	 * Reads the only value that writeToParcel writes, so the two must stay in step.
	 */
	protected RegisteredCityID(Parcel in) {
		cityId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegisteredCityID> CREATOR = new Creator<RegisteredCityID>() {
        @Override
        public RegisteredCityID createFromParcel(Parcel in) {
            return new RegisteredCityID(in);
        }

        @Override
        public RegisteredCityID[] newArray(int size) {
            return new RegisteredCityID[size];
        }
    };
	 
}
