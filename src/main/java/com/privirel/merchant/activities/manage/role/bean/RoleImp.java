/*
 * Common tree-node view of role menus: id, parent id, name, children and selection flag.
 */
package com.privirel.merchant.activities.manage.role.bean;

import java.util.List;

public interface RoleImp<T> {
    int getRoleId();

    int getParentId();

    String getName();

    void setName(String name);

    List<T> getChildren();

    boolean getSelect();

    void setSelect(boolean select);
}
