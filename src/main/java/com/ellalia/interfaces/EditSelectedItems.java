/*
 * Callbacks reporting a spare part's position and quantity total; the edit callback also passes a
 * status flag.
 */
package com.ellalia.interfaces;

import com.ellalia.model.SparePart;

public interface EditSelectedItems {

   public void onEdittextChangeListner(int position, SparePart SparePart, float qntyTotal);

   public void onSelectedItemEdit(boolean status, SparePart SparePart, float qntyTotal, int pos);

}
