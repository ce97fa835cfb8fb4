/*
 * Holds the server messages that mean an authorization failure and maps a matching message to a
 * shared error code.
 */
package com.ak.app.lpq.enums;

public enum UnAuthorizeApiType {

    ERROR_LOGIN_AGAIN("Error. Please try logging in again.", 101),
    ERROR_LOGIN_DIFFERENT_ID("Please login with different id", 101),
    ERROR_LOGIN_UNAUTHORIZED("Unauthorized API request.", 101),
    ERROR_LOGIN_INVALID_TOKEN("Invalid Authentication Token", 101);

    String message;
    /**
     * This is static, so all four constants share it: setId changes it for every one, and the
     * constructor's id argument isn't kept.
     */
    static Integer errorCode = 101;

    public String getMsg() {
        return message;
    }

    public void setMsg(String message) {
        this.message = message;
    }

    UnAuthorizeApiType(String msg, int id) {
        this.message = msg;

    }

    public int getId() {
        return errorCode;
    }

    public void setId(int id) {
        errorCode = id;
    }

    /**
     * An exact, case-sensitive match against the current messages returns errorCode (101 unless
     * setId ran); other text gives 0, and a null msg throws NullPointerException.
     */
    public static Integer getErrorCode(String msg) {
        if (msg.equals(ERROR_LOGIN_AGAIN.getMsg())) {
            return errorCode;
        } else if (msg.equals(ERROR_LOGIN_DIFFERENT_ID.getMsg())) {
            return errorCode;
        } else if (msg.equals(ERROR_LOGIN_UNAUTHORIZED.getMsg())) {
            return errorCode;
        } else if (msg.equals(ERROR_LOGIN_INVALID_TOKEN.getMsg())) {
            return errorCode;
        } else {
            return 0;
        }
    }
}
