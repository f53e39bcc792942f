/*
 * Generic envelope for server replies. It carries a status code, a message, a server time value
 * and a payload of type T, with plain getters and setters.
 */
package com.tools.photolab.effect.bean;

public class BaseResponse<T> {
    /**
     * These named status codes are meant to be compared with status. The class itself never checks
     * them.
     */
    public static final int FAIL = -1;
    public static final int SERVER_STATUS_TOKEN_DUE = -10022;
    public static final int SERVER_STATUS_UNKNOWN = -10021;
    public static final int SUCCESS = 1;
    /**
     * Payload of the reply. It stays null unless it is set, and its type comes from the caller's
     * T.
     */
    public T data;
    public String msg;
    public long server_time;
    public int status;

    public T getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public long getServer_time() {
        return this.server_time;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
