/*
 * Holds a list of City entries, a list of registered id strings and a default city id, and parcels
 * all three. writeToParcel and the protected constructor move them in the order cities, registered
 * ids, default id, so the two methods must change together.
 */
package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Cities implements Parcelable {
    private ArrayList<City> cities;
    
    /**
     * Exposed through getDefaultCity and setDefaultCity, although it stores an id string.
     */
    private String defaultId;
    
    public String getDefaultCity() {
		return defaultId;
	}


	public void setDefaultCity(String default_) {
		this.defaultId = default_;
	}


	public ArrayList<City> getCities() {
        return cities;
    }


    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    private ArrayList<String> RegisteredIds;

	public ArrayList<String> getRegisteredIds() {
		return RegisteredIds;
	}


	public void setRegisteredIds(ArrayList<String> registeredIds) {
		RegisteredIds = registeredIds;
	}
    
    
    protected Cities(Parcel in) {
        // The City class loader lets readArrayList rebuild each element; a list that writeList
        // wrote as null comes back null.
        cities = in.readArrayList(City.class.getClassLoader());
        RegisteredIds = in.readArrayList(String.class.getClassLoader());
        defaultId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(cities);
        dest.writeList(RegisteredIds);
        dest.writeString(defaultId);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Cities> CREATOR = new Creator<Cities>() {
        @Override
        public Cities createFromParcel(Parcel in) {
            return new Cities(in);
        }

        @Override
        public Cities[] newArray(int size) {
            return new Cities[size];
        }
    };
}
