/*
 * Holds one contact's fields as strings and carries them between screens as a Parcelable. The
 * parcel constructor and writeToParcel handle the same seven strings in the same order. That order
 * is the invariant to keep when a field is added, since a parcel has no field names. sortLetters
 * has a getter but no setter, so it only gets a value when an instance is read from a parcel.
 */
package com.dravevel.jingguan.weight.PhoneBook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：通讯录的联系人（搜索结果和常用联系人）
 */
public class SortModel implements Parcelable {
    private String name;
    private String phone;
    private String sex;
    private String id;
    private String depart;
    private String slevel;
    /**
     * 姓名的首字母
     */
    private String sortLetters;

    public SortModel() {
    }

    /**
     * Reads name, phone, sex, id, depart, slevel and sortLetters in exactly the order
     * writeToParcel writes them. A mismatch would shift every later value into the wrong field.
     */
    protected SortModel(Parcel in) {
        name = in.readString();
        phone = in.readString();
        sex = in.readString();
        id = in.readString();
        depart = in.readString();
        slevel = in.readString();
        sortLetters = in.readString();
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from intents and bundles.
     */
    public static final Creator<SortModel> CREATOR = new Creator<SortModel>() {
        @Override
        public SortModel createFromParcel(Parcel in) {
            return new SortModel(in);
        }

        @Override
        public SortModel[] newArray(int size) {
            return new SortModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any null field is written as a null string and read back as null.
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(sex);
        dest.writeString(id);
        dest.writeString(depart);
        dest.writeString(slevel);
        dest.writeString(sortLetters);
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no special content flags apply.
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getSlevel() {
        return slevel;
    }

    public void setSlevel(String slevel) {
        this.slevel = slevel;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
