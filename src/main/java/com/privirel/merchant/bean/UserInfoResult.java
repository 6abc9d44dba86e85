/*
 * Models a user-info response: a User with a nested Dept and its own role list, plus a top-level
 * roles list. All of these are public fields on non-static inner classes. Each level's toString
 * delegates to the nested objects, so printing the result prints the whole tree. The envelope
 * prints only code, user, roles and msg, never data.
 */
package com.privirel.merchant.bean;

import java.util.List;

public class UserInfoResult extends BaseApiResult<String> {
    public User user;
    /**
     * Separate from User.roles. No code here links the two lists.
     */
    public List<Role> roles;

    /**
     * Non-static inner class, so each User needs an enclosing UserInfoResult, as in result.new
     * User().
     */
    public class User {
        public int shopId;
        public int founder;
        /**
         * The department id is held both here and in dept.deptId. Nothing here keeps the two
         * equal.
         */
        public int deptId;
        public int consumPoint;
        public int userId;
        public int loginCount;
        public int regionId;
        /**
         * Boxed Integer ids, kept apart from the Role objects in roles.
         */
        public List<Integer> roleIds;
        public String loginType;
        public String password;
        public String parentId;
        public String isCheked;
        public String haveShop;
        /**
         * Dept is nested inside User, so constructing one needs a User instance, as in user.new
         * Dept().
         */
        public Dept dept;
        public List<Role> roles;
        public String birthday;
        public String regionName;
        public String phonenumber;
        public String loginDate;
        public String remark;
        public String delFlag;
        public String loginName;
        public String loginIp;
        public String email;
        public String salt;
        public String sex;
        public String updateTime;
        public String avatar;
        public String userName;
        public String birthday1;
        public String status;
        /**
         * Boxed Booleans, so admin and islike may be null, which toString prints as "null".
         */
        public Boolean admin;
        public Boolean islike;

        /**
         * Prints all 33 fields. dept and roles expand through their own toString methods.
         */
        @Override
        public String toString() {
            return "User{" +
                    "shopId=" + shopId +
                    ",founder=" + founder +
                    ",deptId=" + deptId +
                    ",consumPoint=" + consumPoint +
                    ",userId=" + userId +
                    ",loginCount=" + loginCount +
                    ",regionId=" + regionId +
                    ",roleIds=" + roleIds +
                    ",loginType=" + loginType +
                    ",password=" + password +
                    ",parentId=" + parentId +
                    ",isCheked=" + isCheked +
                    ",haveShop=" + haveShop +
                    ",dept=" + dept +
                    ",roles=" + roles +
                    ",birthday=" + birthday +
                    ",regionName=" + regionName +
                    ",phonenumber=" + phonenumber +
                    ",loginDate=" + loginDate +
                    ",remark=" + remark +
                    ",delFlag=" + delFlag +
                    ",loginName=" + loginName +
                    ",loginIp=" + loginIp +
                    ",email=" + email +
                    ",salt=" + salt +
                    ",sex=" + sex +
                    ",updateTime=" + updateTime +
                    ",avatar=" + avatar +
                    ",userName=" + userName +
                    ",birthday1=" + birthday1 +
                    ",status=" + status +
                    ",admin=" + admin +
                    ",islike=" + islike +
                    "}";
        }

        /**
         * Department record. parentId is an int here, while User.parentId is a String.
         */
        public class Dept {
            public String ancestors;
            public String delFlag;
            public String leader;
            public int deptId;
            public int parentId;
            public String parentName;
            public String phone;
            public String email;
            public String leaderId;
            public String deptName;
            public String orderNum;
            public String status;

            /**
             * Prints all 12 fields, with the two int ids first.
             */
            @Override
            public String toString() {
                return "Dept{" +
                        "deptId=" + deptId +
                        ",parentId=" + parentId +
                        ",leader=" + leader +
                        ",parentName=" + parentName +
                        ",phone=" + phone +
                        ",ancestors=" + ancestors +
                        ",delFlag=" + delFlag +
                        ",email=" + email +
                        ",leaderId=" + leaderId +
                        ",deptName=" + deptName +
                        ",orderNum=" + orderNum +
                        ",status=" + status +
                        "}";
            }
        }
    }

    /**
     * Role type used in both UserInfoResult.roles and User.roles. As an inner class of
     * UserInfoResult, it also needs an outer instance to be created.
     */
    public class Role {
        public int roleId;
        public String roleName;
        public String roleKey;
        public String dataScope;
        public String roleSort;
        public String status;
        /**
         * Boxed Boolean, so flag may be null.
         */
        public Boolean flag;

        @Override
        public String toString() {
            return "Rol{" +
                    "roleId=" + roleId +
                    ",roleName=" + roleName +
                    ",roleKey=" + roleKey +
                    ",dataScope=" + dataScope +
                    ",roleSort=" + roleSort +
                    ",status=" + status +
                    ",flag=" + flag +
                    "}";
        }
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "code=" + code +
                ",user=" + user +
                ",roles=" + roles +
                ",msg=" + msg +
                "}";
    }
}
