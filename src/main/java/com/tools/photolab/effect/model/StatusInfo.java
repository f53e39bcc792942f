package com.tools.photolab.effect.model;

/**
 * One frame style: status is "offLine" for a style drawn from the drawable code, otherwise the
 * address of its image.
 */
public class StatusInfo {
    private final String status;
    private final int code;

    public StatusInfo(String status, int code) {
        this.status = status;
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }
}
