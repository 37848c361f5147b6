/*
 * Callback passing the position whose map image button was clicked.
 */
package com.ellalia.interfaces;

public interface onMapImageButtonClickListener {
    void onItemMapImageButtonClick(int pos);
}
