/*
 * Holds a user id, a session name, a session id and a credit value, all as strings, and passes
 * them through a Parcel. writeToParcel writes the four fields in a fixed order. The Parcel
 * constructor hands off to readFromParcel, which reads them back in that same order, and CREATOR
 * uses that constructor.
 */
package com.selnenia.gosawa.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class Login implements Parcelable {
	   private String userId;
	   /**
	    * Getter and setter names differ from the fields: session_name maps to SessionName and
	    * session maps to SessionID.
	    */
	   private String session_name;
	   private String session;
	   private String userCredit;	
	   
	   /**
	    * The public no-arg constructor leaves every field null until the setters run.
	    */
	   public Login(){}
	   public String getUserId() {
		     return userId;
		 }
		 public void setUserId(String userId) {
		     this.userId =  userId;
		 }
		 
		 public String getSessionName() {
		     return session_name;
		 }
		 public void setSessionName(String sessionName) {
		     this.session_name =  sessionName;
		 }
		 
		 public String getSessionID() {
		     return session;
		 }
		 public void setSessionID(String sessionId) {
		     this.session =  sessionId;
		 }
		 public String getUserCredit() {
		     return userCredit;
		 }
		 public void setUserCredit(String userCredit) {
		     this.userCredit =  userCredit;
		 }
		 
		 
		    public Login(Parcel source) {
				readFromParcel(source);
			}
		 
		    @Override
		    public void writeToParcel(Parcel dest, int flags) {
		        dest.writeString(userId);
		        dest.writeString(session_name);
		        dest.writeString(session);
		        dest.writeString(userCredit);
		    }
		    
			/**
			 * Must mirror writeToParcel, so any new field has to be added to both at the same
			 * position.
			 */
			private void readFromParcel(Parcel source) {

				userId = source.readString();
				session_name = source.readString();
				session = source.readString();
				userCredit = source.readString();
			 }

		    
		    @Override
		    public int describeContents() {
		        return 0;
		    }
		    
		    public static final Creator<Login> CREATOR = new Creator<Login>() {
		        @Override
		        public Login[] newArray(int size) {
		            return new Login[size];
		        }

		        @Override
		        public Login createFromParcel(Parcel source) {
		            return new Login( source);
		        }
		    };

	   
}
