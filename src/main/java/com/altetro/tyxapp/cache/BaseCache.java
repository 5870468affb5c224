/*
 * Keeps one Serializable value in memory and mirrors it to a file in the app cache directory using
 * Java object serialization. The constructor loads the file at once, so cache stays null when the
 * file is missing or cannot be read. setData only replaces the in-memory value, and nothing
 * reaches disk until save is called.
 */
package com.altetro.tyxapp.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import timber.log.Timber;

public class BaseCache<T extends Serializable> {

    File mFile;
    T cache;

    public T getCache() {
        return cache;
    }

    public BaseCache setData(T data) {
        this.cache = data;
        return this;
    }

    protected BaseCache(Context context, String file) {
        // The name is joined to the cache directory path with no separator, which is why
        // subclasses pass names that start with a slash, such as "/poi.ser".
        this.mFile = new File(context.getCacheDir().getAbsolutePath() + file);
        read();
    }

    public void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(this.mFile))) {
            out.writeObject(this.cache);
        } catch (IOException e) {
            Timber.e(e,"保存缓存失败！");
        }
    }

    private void read() {
        if (!this.mFile.exists()) {
            Timber.e("缓存文件不存在：%s", this.mFile.getAbsolutePath());
            return;
        }

        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(this.mFile))) {
            cache = (T) in.readObject();
        } catch (Exception e) {
            Timber.e(e,"加载缓存失败！");
        }
    }

    /**
     * Deletes the file and drops the in-memory cache, so it does not come back on the next save.
     */
    public boolean del() {
        cache = null;
        // Returns false when no file existed, but the in-memory value has already been cleared
        // either way.
        return this.mFile.exists() && this.mFile.delete();
    }

}
