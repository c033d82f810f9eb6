/*
 * Holds a total rewards value and a list of Reward entries, and parcels both. writeToParcel writes
 * the total and then the list, and the protected constructor reads them back in that order. Reward
 * elements must be a type that Parcel's writeList can handle.
 */
package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RewardsWrapper  implements Parcelable{
	
	/**
	 * Kept as a string, so no arithmetic is done on it here.
	 */
	private String totalRewards;
	
	private ArrayList<Reward> details;

	public String getTotalRewards() {
		return totalRewards;
	}

	public void setTotalRewards(String totalRewards) {
		this.totalRewards = totalRewards;
	}

	public ArrayList<Reward> getDetails() {
		return details;
	}

	public void setDetails(ArrayList<Reward> details) {
		this.details = details;
	}
	
	protected RewardsWrapper(Parcel in) {
		totalRewards = in.readString();
		details = in.readArrayList(Reward.class.getClassLoader());
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(totalRewards);
		dest.writeList(details);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RewardsWrapper> CREATOR = new Creator<RewardsWrapper>() {
		@Override
		public RewardsWrapper createFromParcel(Parcel in) {
			return new RewardsWrapper(in);
		}

		@Override
		public RewardsWrapper[] newArray(int size) {
			return new RewardsWrapper[size];
		}
	};

}
