/*
 * Callback that receives the position of a clicked item.
 */
package com.android.wave.annotation.convenientbaner;

public interface OnItemClickListener {

    void onItemClick(int position);
}
