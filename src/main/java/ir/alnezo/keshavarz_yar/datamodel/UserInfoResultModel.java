/*
 * Holds a status flag with a UserinfoResult payload, set by the constructor or setters and read by
 * getters, and toString renders both.
 */
package ir.alnezo.keshavarz_yar.datamodel;

public class UserInfoResultModel {
    /**
     * A boxed Boolean, so it may hold null, which toString prints as status=null.
     */
    Boolean status;

    UserinfoResult result;

    public UserInfoResultModel(Boolean status, UserinfoResult result) {
        this.status = status;
        this.result = result;
    }

    @Override
    public String toString() {
        return "UserInfoResultModel{" +
                "status=" + status +
                ", result=" + result +
                '}';
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public UserinfoResult getResult() {
        return result;
    }

    public void setResult(UserinfoResult result) {
        this.result = result;
    }
}
