/*
 * Fetches through ActiveAndroid the single NoticeVo whose n_id column equals the id.
 */
package com.altetro.tyxapp.dao;

import com.activeandroid.query.Select;
import com.altetro.tyxapp.vo.NoticeVo;

public class NoticeDao {
    public NoticeVo findById(int id) {
        return new Select().from(NoticeVo.class).where("n_id = ?", id + "").executeSingle();
    }
}
