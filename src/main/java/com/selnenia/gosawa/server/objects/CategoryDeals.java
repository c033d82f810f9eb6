/*
 * Carries a category id and name so Android can pass it between components inside a Parcel.
 * writeToParcel writes the id and then the name, and CREATOR rebuilds an instance through the
 * protected constructor, which reads them back in that same order.
 */
package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryDeals  implements Parcelable{
	
	        private String catId;
	        private String catName;

	        public String getCategoryId() {
	            return catId;
	        }

	        public void setCategoryId(String categoryId) {
	            this.catId = categoryId;
	        }

	        public String getCategoryName() {
	            return catName;
	        }

	        public void setCategoryName(String categoryName) {
	            this.catName = categoryName;
	        }

	        
	    /**
	     * Reads must follow writeToParcel's order; swapping them would load the name into catId.
	     */
	    protected CategoryDeals(Parcel in) {
	        catId = in.readString();
	        catName = in.readString();
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeString(catId);
	        dest.writeString(catName);
	    }
	    @Override
	    public int describeContents() {
	        return 0;
	    }
	    
	    /**
	     * Android looks up this public static field by name to unparcel instances and arrays.
	     */
	    public static final Creator<CategoryDeals> CREATOR = new Creator<CategoryDeals>() {
	        @Override
	        public CategoryDeals createFromParcel(Parcel in) {
	            return new CategoryDeals(in);
	        }

	        @Override
	        public CategoryDeals[] newArray(int size) {
	            return new CategoryDeals[size];
	        }
	    };

	
}
