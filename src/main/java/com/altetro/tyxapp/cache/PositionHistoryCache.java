/*
 * Persists a list of XPosition entries to positions.ser in the app cache directory with Java
 * serialization, without using BaseCache. getInstance builds one shared instance on first use, and
 * that instance reads the file. Callers get the live list from getPositions, change it or replace
 * it with setPositions, and then call save to write it out. A missing or unreadable file leaves
 * the current list in place.
 */
package com.altetro.tyxapp.cache;

import android.content.Context;

import com.altetro.tyxapp.bean.XPosition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PositionHistoryCache {

    public static PositionHistoryCache positionHistoryCache;

    /**
     * Starts empty, so getPositions returns null only after setPositions(null).
     */
    List<XPosition> mPositions = new ArrayList<>();
    File mFile;

    public static PositionHistoryCache getInstance(Context context){
        if (positionHistoryCache == null) {
            positionHistoryCache = new PositionHistoryCache(context);
        }
        return positionHistoryCache;
    }

    PositionHistoryCache(Context context) {
        this.mFile = new File(context.getCacheDir().getAbsolutePath() + "/positions.ser");
        read();
    }

    public List<XPosition> getPositions() {
        return mPositions;
    }

    public PositionHistoryCache setPositions(List<XPosition> positions) {
        this.mPositions = positions;
        return this;
    }

    public void save() {

        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(this.mFile))) {
            out.writeObject(this.mPositions);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void read() {
        if (!this.mFile.exists()) {
            return;
        }

        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(this.mFile))) {
            // The stored object is cast to ArrayList, so a file written from another List class
            // fails here; the exception is caught and the current list is kept.
            mPositions = (ArrayList<XPosition>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the file and empties the in-memory positions, so they do not come back on the
     * next save.
     */
    public boolean del() {
        // clear empties the list object itself, so a list handed in through setPositions is
        // emptied for any other holder of it as well.
        mPositions.clear();
        return this.mFile.exists() && this.mFile.delete();
    }

}
