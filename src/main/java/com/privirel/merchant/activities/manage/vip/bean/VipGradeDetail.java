/*
 * Plain data record for one member-grade entry: the member, the seller, the grade, a code and a QR
 * code, the generate and use times, and a state. It has no behaviour beyond a debug string.
 * Instances appear in VipGradeDetailResult, VipGradeDetailPageResult and in
 * VipGradeResult.VipGrade.list.
 */
package com.privirel.merchant.activities.manage.vip.bean;

public class VipGradeDetail {
    public int id;
    public String memberName;
    public int sellerId;
    public String generateTime;
    public int memberId;
    public String memberGradeName;
    public String useTime;
    public String code;
    public String qrcode;
    public String state;


    public int memberGradeId;
    public String userName;
    /**
     * The debug string is labelled List{ rather than with the class name. It prints every field as
     * name=value pairs separated by commas, and null fields print as null.
     */
    @Override
    public String toString() {
        return "List{" +
                "sellerId=" + sellerId +
                ",memberGradeId=" + memberGradeId +
                ",id=" + id +
                ",memberName=" + memberName +
                ",userName=" + userName +
                ",useTime=" + useTime +
                ",memberId=" + memberId +
                ",code=" + code +
                ",qrcode=" + qrcode +
                ",generateTime=" + generateTime +
                ",memberGradeName=" + memberGradeName +
                ",state=" + state +
                "}";
    }
}
