/*
 * Serializable pairing of a display name with an XLatLon coordinate; the constructor sets both
 * fields, and the setters can replace them.
 */
package com.altetro.tyxapp.bean;

import java.io.Serializable;

public class XPosition implements Serializable {
    String name;
    XLatLon latLon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public XLatLon getLatLon() {
        return latLon;
    }

    public void setLatLon(XLatLon latLon) {
        this.latLon = latLon;
    }

    public XPosition(String name,XLatLon latLon){
        this.name=name;
        this.latLon=latLon;
    }
}
