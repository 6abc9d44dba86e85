/*
 * Base for role and menu tree nodes: two nodes of the same concrete class are equal when getRoleId
 * matches, and compareTo sorts by descending getRoleId, so with ids 3 and 5 the node with id 5
 * comes first.
 */
package com.privirel.merchant.activities.manage.role.bean;

public abstract class AbstractRoleImp<T extends AbstractRoleImp> implements RoleImp<T>, Comparable<AbstractRoleImp> {
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractRoleImp that = (AbstractRoleImp) o;
        return getRoleId() == that.getRoleId();
    }

    @Override
    public int compareTo(AbstractRoleImp o) {
        return o.getRoleId() - getRoleId();
    }
}
