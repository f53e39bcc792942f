package com.tools.photolab.effect.network.error;

/**
 * description:统一错误处理异常
 */
public class ApiException extends Exception {
    public ApiException(String message, int code) {
        super(message);
    }
}
