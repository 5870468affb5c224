/*
 * Orders XBusLine objects by name with String.compareTo, which compares UTF-16 code units rather
 * than using locale rules.
 */
package com.altetro.tyxapp.compartor;

import com.altetro.tyxapp.bean.XBusLine;

import java.util.Comparator;

public class BusLineCompartor implements Comparator<XBusLine> {
    @Override
    public int compare(XBusLine lhs, XBusLine rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
