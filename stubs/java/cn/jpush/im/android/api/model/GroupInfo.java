/* Stand-in for JMessage IM (cn.jpush.im.android.api.model.GroupInfo), written for this project. */
package cn.jpush.im.android.api.model;

public class GroupInfo {

    private final long groupID;
    private final String groupName;

    GroupInfo(long groupID, String groupName) {
        this.groupID = groupID;
        this.groupName = groupName;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }
}
