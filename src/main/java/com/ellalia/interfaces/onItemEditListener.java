/*
 * Callback passing the position of the item to edit.
 */
package com.ellalia.interfaces;

public interface onItemEditListener {
   public void onItemEdit(int pos);
}
