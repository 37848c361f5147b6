/*
 * Callback passing the position of the item to remove.
 */
package com.ellalia.interfaces;

public interface onItemRemoveListener {
    public void onItemRemove(int pos);
}
