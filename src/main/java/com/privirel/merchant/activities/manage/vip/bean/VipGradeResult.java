/*
 * API result whose payload is a list of VipGrade entries. Each entry describes one grade with its
 * seller, sort order and name, and nests the VipGradeDetail records that belong to it.
 */
package com.privirel.merchant.activities.manage.vip.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.util.List;

public class VipGradeResult extends BaseApiResult<List<VipGradeResult.VipGrade>> {
    public static class VipGrade {
        public int sellerId;
        public int id;
        public int sort;
        public int delete;
        public String num;
        public String gradeName;
        public int isCod;
        public List<VipGradeDetail> list;

        /**
         * The debug string leaves out isCod. The nested list prints through each VipGradeDetail's
         * own toString.
         */
        @Override
        public String toString() {
            return "VipGrade{" +
                    "sellerId=" + sellerId +
                    ",id=" + id +
                    ",sort=" + sort +
                    ",delete=" + delete +
                    ",num=" + num +
                    ",gradeName=" + gradeName +
                    ",list=" + list +
                    "}";
        }
    }
}
