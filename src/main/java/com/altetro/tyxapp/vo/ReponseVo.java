package com.altetro.tyxapp.vo;

import java.io.Serializable;

/**
 * Desc 接口返回vo: code 200 is success; login replies also carry the token.
 */
public class ReponseVo<T> implements Serializable {
    int code;
    String message;
    T data;
    String token;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
