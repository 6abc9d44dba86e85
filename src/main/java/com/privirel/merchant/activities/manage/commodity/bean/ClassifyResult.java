/*
 * Paged result of goods categories; each Classify may hold its child categories in a nested list.
 * Only categoryId, parentId, openPacking and name cross a Parcel, and they are written and read in
 * that order. Every other field keeps its default value after unparcelling, so the child list,
 * image, fees and bond are lost when a Classify is passed through an Intent.
 */
package com.privirel.merchant.activities.manage.commodity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.BasePageResult;

import java.util.List;

public class ClassifyResult extends BasePageResult<ClassifyResult.Classify> {

    public static class Classify extends BaseApiResult<String> implements Parcelable {
        public int categoryOrder;
        public int parentId;
        public int categoryId;
        public int openPacking;
        public String brandList;
        public String goodsCount;
        public String ids;
        public List<Classify> child;
        public String image;
        public String categoryPath;
        public String name;
        public double franchiseFee;
        public double bond;

        public static final Parcelable.Creator<Classify> CREATOR = new Parcelable.Creator<Classify>() {
            @Override
            public Classify createFromParcel(Parcel in) {
                Classify value=new Classify();
                value.categoryId=in.readInt();
                value.parentId=in.readInt();
                value.openPacking=in.readInt();
                value.name=in.readString();
                return value;
            }

            @Override
            public Classify[] newArray(int size) {
                return new Classify[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(categoryId);
            dest.writeInt(parentId);
            dest.writeInt(openPacking);
            dest.writeString(name);
        }

        @Override
        public String toString() {
            return "Classify{" +
                    "categoryOrder=" + categoryOrder +
                    ",parentId=" + parentId +
                    ",categoryId=" + categoryId +
                    ",brandList=" + brandList +
                    ",goodsCount=" + goodsCount +
                    ",ids=" + ids +
                    ",child=" + child +
                    ",image=" + image +
                    ",categoryPath=" + categoryPath +
                    ",name=" + name +
                    ",franchiseFee=" + franchiseFee +
                    ",bond=" + bond +
                    ",}";
        }
    }

}
