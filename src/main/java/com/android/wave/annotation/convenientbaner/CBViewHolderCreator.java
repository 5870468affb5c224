/*
 * Factory interface: each createHolder call supplies a holder object.
 */
package com.android.wave.annotation.convenientbaner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
