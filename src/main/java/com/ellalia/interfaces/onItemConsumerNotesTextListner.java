/*
 * Callback handing over the whole list of selected consumer compressor notes after a text change.
 */
package com.ellalia.interfaces;

import com.ellalia.model.consumerCompressorChecklist.SelectedConsumerCompressorNotes;

import java.util.List;

public interface onItemConsumerNotesTextListner {
    void onNotesTextChangeListner(List<SelectedConsumerCompressorNotes> selectedConsumerCompressorNotesArrayList);

}
