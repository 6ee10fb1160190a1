// Stand-in for the SDK's order holder (the real SDK, a billing service, can't be had here): plain fields.
package weltatra.superniu.android.sdk.open;

public class NiuSuperPayParams {
    private String userId, gameName, roleId, roleName, serverId, serverName, currencyName, goodCode;
    private String payCPOrder, orderDesc, payExpandData;
    private int roleLevel, restCoinNum, payAmount, goodCount, goodMultiple;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public int getRestCoinNum() { return restCoinNum; }
    public void setRestCoinNum(int restCoinNum) { this.restCoinNum = restCoinNum; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getCurrencyName() { return currencyName; }
    public void setCurrencyName(String currencyName) { this.currencyName = currencyName; }
    public String getGoodCode() { return goodCode; }
    public void setGoodCode(String goodCode) { this.goodCode = goodCode; }
    public int getPayAmount() { return payAmount; }
    public void setPayAmount(int payAmount) { this.payAmount = payAmount; }
    public int getGoodCount() { return goodCount; }
    public void setGoodCount(int goodCount) { this.goodCount = goodCount; }
    public int getGoodMultiple() { return goodMultiple; }
    public void setGoodMultiple(int goodMultiple) { this.goodMultiple = goodMultiple; }
    public String getPayCPOrder() { return payCPOrder; }
    public void setPayCPOrder(String payCPOrder) { this.payCPOrder = payCPOrder; }
    public String getOrderDesc() { return orderDesc; }
    public void setOrderDesc(String orderDesc) { this.orderDesc = orderDesc; }
    public String getPayExpandData() { return payExpandData; }
    public void setPayExpandData(String payExpandData) { this.payExpandData = payExpandData; }
}
