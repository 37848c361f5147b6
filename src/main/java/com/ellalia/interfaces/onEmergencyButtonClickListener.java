/*
 * Callback passing the position of the item whose emergency button was clicked.
 */
package com.ellalia.interfaces;

public interface onEmergencyButtonClickListener {
    void onItemEmergencyButtonClick(int pos);
}
