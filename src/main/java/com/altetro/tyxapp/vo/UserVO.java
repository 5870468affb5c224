/*
 * Carries the signed-in user's profile as the server returns it: id, name, avatar url, account,
 * gender, reminder count and openId. Every field has a getter only.
 */
package com.altetro.tyxapp.vo;

import java.io.Serializable;

/**
 * Desc 用户vo
 */
public class UserVO implements Serializable {
    int id;
    String name;
    String headUrl;
    String account;
    String gender;
    int remindNumber;
    String openId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getAccount() {
        return account;
    }

    public String getGender() {
        return gender;
    }

    public int getRemindNumber() {
        return remindNumber;
    }

    public String getOpenId() {
        return openId;
    }
}
