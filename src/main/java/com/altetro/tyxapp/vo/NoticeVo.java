/*
 * Describes a notice row that ActiveAndroid stores in the NoticeVo table and that can be passed
 * between Android components as a Parcelable. Each public field maps to the column named in its
 * annotation. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * which is id, title, content, adminId, created and isRead, or the values read back will be
 * shifted.
 */
package com.altetro.tyxapp.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

/**
 * Desc 站点通知信息
 */
@Table(name = "NoticeVo")
public class NoticeVo  extends Model implements Parcelable {
    @Column(name = "n_id")
    public int id;//ID
    @Column(name = "titleName")
    public String title;
    @Column(name = "content")
    public String content;//内容
    @Column(name = "createUserId")
    public int adminId;//创建人
    @Column(name = "createTime")
    public String created;//	创建时间
    @Column(name = "is_read")
    @Expose
    public boolean isRead;//    是否已读

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.adminId);
        dest.writeString(this.created);
        // Parcel has no boolean writer here, so the flag is stored as a byte: 1 for true and 0 for
        // false.
        dest.writeByte(isRead ? (byte) 1 : (byte) 0);
    }

    public NoticeVo() {
    }

    protected NoticeVo(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.adminId = in.readInt();
        this.created = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 and 0 written above.
        this.isRead = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild NoticeVo objects and arrays when it unparcels them.
     */
    public static final Parcelable.Creator<NoticeVo> CREATOR = new Parcelable.Creator<NoticeVo>() {
        @Override
        public NoticeVo createFromParcel(Parcel source) {
            return new NoticeVo(source);
        }

        @Override
        public NoticeVo[] newArray(int size) {
            return new NoticeVo[size];
        }
    };
}
