/*
 * Every field has a getter and a setter, so a user can be filled by Gson or built field by field.
 * With no name annotations, renaming a field changes the JSON key it is read from. A missing
 * user_id is left at 0 and missing strings at null.
 */
package com.dalvonor.agrisolutionsapp.holder;

/**
 * The user as the server sends it under "user" and as the user table stores it. Field names are
 * the JSON keys Gson reads.
 */
public class UserObject {
    /**
     * An int, so 0 is what a reply without a user id leaves here.
     */
    private int user_id;
    private String email;
    private String firstname;
    private String lastname;
    /**
     * pic_url and square_pic_url are separate URLs, and neither is derived from the other here.
     */
    private String pic_url;
    private String square_pic_url;
    /**
     * Kept as a String so leading zeros and a plus sign survive.
     */
    private String phone_number;
    private String profile_description;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getSquare_pic_url() {
        return square_pic_url;
    }

    public void setSquare_pic_url(String square_pic_url) {
        this.square_pic_url = square_pic_url;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getProfile_description() {
        return profile_description;
    }

    public void setProfile_description(String profile_description) {
        this.profile_description = profile_description;
    }
}
