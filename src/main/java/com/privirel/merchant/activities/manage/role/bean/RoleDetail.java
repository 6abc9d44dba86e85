/*
 * Describes one role returned by the API: its name, key and status fields, plus the tree of menus
 * attached to it. The tree is built from inner Menu nodes that implement RoleImp, and
 * findMenuByIdentifier walks it to report whether the menu with a given identifier is checked.
 */
package com.privirel.merchant.activities.manage.role.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.util.List;

public class RoleDetail extends BaseApiResult<String> {
    @Override
    public String toString() {
        return "RoleDetail{" +
                "roleId=" + roleId +
                ",shopid=" + shopid +
                ",createtime=" + createtime +
                ",roleName=" + roleName +
                ",roleKey=" + roleKey +
                ",dataScope=" + dataScope +
                ",delFlag=" + delFlag +
                ",roleSort=" + roleSort +
                ",menus=" + menus +
                ",flag=" + flag +
                "}";
    }
    public int roleId;
    public int shopid;
    public String createtime;
    public String remark;
    public String roleName;
    public String roleKey;
    public String dataScope;
    public String delFlag;
    public String roleSort;
    public String status;
    public List<Menu> menus;
    public Boolean flag;


    /**
     * description：查找对应id权限的选中情况
     */
    public boolean findMenuByIdentifier(String identifier) {
        // Starts the search at the root menus list, which must be non-null.
        return findMenuByIdentifier(menus, identifier);
    }

    /**
     * description：查找对应id权限的选中情况
     */
    public boolean findMenuByIdentifier(List<Menu> datas, String identifier) {
        // Depth-first walk: a node's identifier is tested before its children are searched, and
        // later siblings come after the whole subtree. Every visited node needs a non-null
        // identifier and a non-null children list.
        for (Menu data : datas) {
            // A match ends the search of the current list and returns the node's checked value,
            // with null read as false. In a nested list an unchecked match ends only that sublist,
            // and the parent loop moves on to later siblings.
            if (data.identifier.equals(identifier))
                return Boolean.TRUE.equals(data.checked);
            // The walk stops only when a subtree returns true; false can mean either no match or
            // an unchecked match.
            if (data.children.size() > 0 && findMenuByIdentifier(data.children, identifier))
                return true;
        }
        return false;
    }

    /**
     * A menu node of a role; its id is the RoleImp id, so AbstractRoleImp uses it for equality and
     * ordering.
     */
    public class Menu extends AbstractRoleImp<Menu> implements RoleImp<Menu> {
        public int id;
        public int parentId;
        public String authRegular;
        public String identifier;
        public String title;
        public Boolean checked;
        public List<Menu> children;

        public Menu() {
        }

        public int getRoleId() {
            return id;
        }


        public int getParentId() {
            return parentId;
        }


        public String getName() {
            return title;
        }


        public void setName(String name) {
            this.title = name;
        }


        public List<Menu> getChildren() {
            return children;
        }

        /**
         * The nullable checked flag counts as selected only when it is Boolean.TRUE, so null reads
         * as false.
         */
        @Override
        public boolean getSelect() {
            return Boolean.TRUE.equals(checked);
        }

        @Override
        public void setSelect(boolean checked) {
            this.checked = checked;
        }


        @Override
        public String toString() {
            return "Menu{" +
                    "id=" + id +
                    ",parentId=" + parentId +
                    ",authRegular=" + authRegular +
                    ",identifier=" + identifier +
                    ",title=" + title +
                    ",checked=" + checked +
                    "}";
        }
    }
}
