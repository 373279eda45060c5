package com.mellatec.maiqinqin.core.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One photo of a user's album (or a single picture handed to the photo viewer): id, picture url
 * or path, and title. Parcelable so a list of them can travel in an Intent.
 */
public class PhotoInfo implements Serializable, Parcelable {

	@SerializedName("id")
	private String mId;
	@SerializedName("img")
	private String mPhoto;
	@SerializedName("title")
	private String mTitle;

	public PhotoInfo() {
	}

	protected PhotoInfo(Parcel in) {
		mId = in.readString();
		mPhoto = in.readString();
		mTitle = in.readString();
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String photo) {
		mPhoto = photo;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mPhoto);
		dest.writeString(mTitle);
	}

	public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
		@Override
		public PhotoInfo createFromParcel(Parcel in) {
			return new PhotoInfo(in);
		}

		@Override
		public PhotoInfo[] newArray(int size) {
			return new PhotoInfo[size];
		}
	};
}
