/*
 * Wraps an API response whose payload is a list of menu permission nodes. Each RoleAuth holds its
 * sub-menus in children, which forms a tree, and maps its own menu fields onto the RoleImp
 * contract, so shared tree code can read the id, parent, name and checked state without knowing
 * these field names.
 */
package com.privirel.merchant.activities.manage.role.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.util.List;

public class RoleAuthPageResult extends BaseApiResult<List<RoleAuthPageResult.RoleAuth>> {
    /**
     * A non-static inner class, so every RoleAuth belongs to an enclosing RoleAuthPageResult
     * instance.
     */
    public class RoleAuth extends AbstractRoleImp<RoleAuth> implements RoleImp<RoleAuth> {
        public int parentId;
        public String redirect;
        public String roleId;
        public List<RoleAuth> children;
        public String createtime;
        public String visible;
        public int menuId;
        public String menuKey;
        public String orderNum;
        public String menuName;
        public String target;
        public String component;
        public String routeHidden;
        public String menuType;
        public boolean checked;
        public boolean hiddenChildren;
        public boolean hiddenHeader;

        public RoleAuth() {
        }

        /**
         * Selection is the checked field itself, so getSelect and setSelect work on the value that
         * arrives with the response.
         */
        @Override
        public boolean getSelect() {
            return checked;
        }

        @Override
        public void setSelect(boolean checked) {
            this.checked = checked;
        }

        /**
         * The node id is menuId, not the String roleId field, so equals and compareTo in
         * AbstractRoleImp compare menu ids.
         */
        @Override
        public int getRoleId() {
            return menuId;
        }

        @Override
        public int getParentId() {
            return parentId;
        }

        @Override
        public String getName() {
            return menuName;
        }

        @Override
        public void setName(String name) {
            this.menuName = name;
        }

        @Override
        public List<RoleAuth> getChildren() {
            return children;
        }

        @Override
        public String toString() {
            return "RoleAuth{" +
                    "parentId=" + parentId +
                    ",menuId=" + menuId +
                    ",redirect=" + redirect +
                    ",roleId=" + roleId +
                    ",children=" + children +
                    ",createtime=" + createtime +
                    ",visible=" + visible +
                    ",menuKey=" + menuKey +
                    ",orderNum=" + orderNum +
                    ",menuName=" + menuName +
                    ",target=" + target +
                    ",component=" + component +
                    ",routeHidden=" + routeHidden +
                    ",menuType=" + menuType +
                    ",hiddenChildren=" + hiddenChildren +
                    ",hiddenHeader=" + hiddenHeader +
                    "}";
        }
    }
}
