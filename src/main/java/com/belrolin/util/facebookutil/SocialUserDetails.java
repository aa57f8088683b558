/*
 * Holds an immutable social sign-in account (id, first and last name, email, photo link and
 * whether it came from Facebook) that can be written to a Parcel and rebuilt from it.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. Android
 * rebuilds instances through the static CREATOR.
 */
package com.belrolin.util.facebookutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The social (Google or Facebook) account a user signs in with; travels between the onboarding
 * screens as the "intent_social_details" extra.
 */
public class SocialUserDetails implements Parcelable {

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String photoUrl;
    private final boolean isFacebookLogin;

    public SocialUserDetails(String id, String firstName, String lastName, String email, String photoUrl, boolean isFacebookLogin) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.isFacebookLogin = isFacebookLogin;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel writes them. Changing the order on
     * only one side puts the strings into the wrong fields, for example the email into lastName.
     */
    protected SocialUserDetails(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        photoUrl = in.readString();
        // writeToParcel writes 1 for true and 0 for false. Any nonzero byte reads back as true.
        isFacebookLogin = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public boolean isFacebookLogin() {
        return isFacebookLogin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(photoUrl);
        dest.writeByte((byte) (isFacebookLogin ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static field, and the framework uses it to recreate objects
     * and typed arrays from a Parcel.
     */
    public static final Creator<SocialUserDetails> CREATOR = new Creator<SocialUserDetails>() {
        @Override
        public SocialUserDetails createFromParcel(Parcel in) {
            return new SocialUserDetails(in);
        }

        @Override
        public SocialUserDetails[] newArray(int size) {
            return new SocialUserDetails[size];
        }
    };
}
