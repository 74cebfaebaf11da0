/*
 * Holds the status code and message that Gson reads from each query response.
 */
package com.cn.welvalor.ledshow.dream;

import com.google.gson.annotations.SerializedName;

public class DreamResult {
    // Gson 按 JSON 键 "a"、"b" 填充
    @SerializedName("a")
    private int code;
    @SerializedName("b")
    private String message;

    /**
     * Stays 0 when the key is absent, and DreamQuery treats 0 as success.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
