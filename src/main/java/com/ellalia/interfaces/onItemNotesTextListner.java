/*
 * Callback handing over the full list of selected compressor notes when the note text changes.
 */
package com.ellalia.interfaces;

import com.ellalia.model.appliedCompressorChecklist.SelectedCompressorNotes;

import java.util.List;

public interface onItemNotesTextListner {
    void onNotesTextChangeListner(List<SelectedCompressorNotes> selectedCompressorNotesArrayList);
}
