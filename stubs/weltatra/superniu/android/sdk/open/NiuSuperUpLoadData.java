// Stand-in for the SDK's role report holder (the real SDK can't be had here): plain fields.
package weltatra.superniu.android.sdk.open;

public class NiuSuperUpLoadData {
    private int uploadType, vipLevel, roleLevel, guildLevel, restCoinNum;
    private boolean creatRole;
    private String userID, roleId, roleName, roleCTime, roleLevelMTime, serverID, serverName, partyName;
    private String guildId, guildName, guildLeader, attach;
    private long power;

    public int getUploadType() { return uploadType; }
    public void setUploadType(int uploadType) { this.uploadType = uploadType; }
    public void setCreatRole(boolean creatRole) { this.creatRole = creatRole; }
    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public String getRoleCTime() { return roleCTime; }
    public void setRoleCTime(String roleCTime) { this.roleCTime = roleCTime; }
    public String getRoleLevelMTime() { return roleLevelMTime; }
    public void setRoleLevelMTime(String roleLevelMTime) { this.roleLevelMTime = roleLevelMTime; }
    public long getPower() { return power; }
    public void setPower(long power) { this.power = power; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getPartyName() { return partyName; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public String getGuildId() { return guildId; }
    public void setGuildId(String guildId) { this.guildId = guildId; }
    public String getGuildName() { return guildName; }
    public void setGuildName(String guildName) { this.guildName = guildName; }
    public int getGuildLevel() { return guildLevel; }
    public void setGuildLevel(int guildLevel) { this.guildLevel = guildLevel; }
    public String getGuildLeader() { return guildLeader; }
    public void setGuildLeader(String guildLeader) { this.guildLeader = guildLeader; }
    public void setRestCoinNum(int restCoinNum) { this.restCoinNum = restCoinNum; }
    public void setAttach(String attach) { this.attach = attach; }
}
