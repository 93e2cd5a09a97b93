/*
 * Stand-in for the UC game SDK (sign-in and billing service), which can't be had here: the
 * payment that the game asks for.
 */
package cn.uc.gamesdk.open;

/**
 * Holds the payment fields that the game sets; only toString reads them, for the log line that
 * UCGameSdk.pay writes.
 */
public class PaymentInfo {
    private String transactionNumCP;
    private int serverId;
    private String roleId;
    private String roleName;
    private String grade;
    private float amount;
    private String notifyUrl;

    public void setTransactionNumCP(String transactionNumCP) {
        this.transactionNumCP = transactionNumCP;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    @Override
    public String toString() {
        return "transactionNumCP=" + transactionNumCP + ", serverId=" + serverId + ", roleId=" + roleId
                + ", roleName=" + roleName + ", grade=" + grade + ", amount=" + amount + ", notifyUrl=" + notifyUrl;
    }
}
