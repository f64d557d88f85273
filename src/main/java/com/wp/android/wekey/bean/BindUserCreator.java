/*
 * Parcelable.Creator behind BindUser.CREATOR: it builds a BindUser from a Parcel and allocates
 * BindUser arrays.
 */
package com.wp.android.wekey.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BindUserCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel in) {
		return new BindUser(in);
	}

	public final Object[] newArray(int size) {
		return new BindUser[size];
	}
}
