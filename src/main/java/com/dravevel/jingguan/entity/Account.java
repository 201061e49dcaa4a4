/*
 * Profile of the logged-in user, passable between screens as a Parcelable. Seven string fields are
 * written to the parcel and read back in the same fixed order. Only the phone can be changed after
 * creation.
 */
package com.dravevel.jingguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：登录用户的资料（登录返回的datas）
 */
public class Account implements Parcelable {
    private String id;
    private String name;
    private String phone;
    private String department;
    private String job;
    private String sex;
    private String birthday;

    public Account() {
    }

    /**
     * The reads must follow writeToParcel's order exactly; swapping two lines would put, say, the
     * name into phone.
     */
    protected Account(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        department = in.readString();
        job = in.readString();
        sex = in.readString();
        birthday = in.readString();
    }

    /**
     * Android's Parcelable contract requires a public static CREATOR to rebuild instances and
     * arrays.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /**
     * Each field is written with writeString, which also accepts null; the constructor reads
     * fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(department);
        dest.writeString(job);
        dest.writeString(sex);
        dest.writeString(birthday);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The only setter, so a changed phone number can be stored without rebuilding the account.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepartment() {
        return department;
    }

    public String getJob() {
        return job;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }
}
