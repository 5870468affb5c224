/*
 * App-wide singleton bean whose injected UserPrefs_ holds stored user fields; saveUserInfo copies
 * a user response into them.
 */
package com.altetro.tyxapp.bean;

import com.altetro.tyxapp.UserPrefs_;
import com.altetro.tyxapp.vo.ReponseVo;
import com.altetro.tyxapp.vo.UserVO;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

import timber.log.Timber;

@EBean(scope = EBean.Scope.Singleton)
public class Config {
    @Pref
    UserPrefs_ userPrefs;

    public UserPrefs_ getUserPrefs() {
        return userPrefs;
    }

    /**
     * Reads the token from the wrapper and every other field from getData() in one editor chain
     * that is applied once. A null getData() throws before apply, so nothing is written.
     */
    public void saveUserInfo(ReponseVo<UserVO> userVOReponseVo) {
        Timber.d("saveUserInfo");
        // The response's remindNumber is stored under the remindStartNumber key.
        userPrefs.edit()
                .token().put(userVOReponseVo.getToken())
                .userId().put(userVOReponseVo.getData().getId())
                .name().put(userVOReponseVo.getData().getName())
                .headUrl().put(userVOReponseVo.getData().getHeadUrl())
                .account().put(userVOReponseVo.getData().getAccount())
                .gender().put(userVOReponseVo.getData().getGender())
                .remindStartNumber().put(userVOReponseVo.getData().getRemindNumber())
                .openId().put(userVOReponseVo.getData().getOpenId()).apply();

    }
}
