/*
 * A checked exception carrying a server error message together with the numeric status code from
 * the response.
 */
package com.tools.photolab.effect.network.error;

/**
 * description:统一错误处理异常
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
