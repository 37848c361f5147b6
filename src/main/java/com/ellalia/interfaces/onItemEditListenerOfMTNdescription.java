/*
 * Edit callback passing a position together with a list of spare parts.
 */
package com.ellalia.interfaces;

import com.ellalia.model.SparePart;

import java.util.ArrayList;

public interface onItemEditListenerOfMTNdescription {
   public void onItemEdit(int pos, ArrayList<SparePart> data1);
}
