/*
 * Top-level Gson holder whose one list of NotesDatum records sits under a JSON key containing a
 * space.
 */
package com.ellalia.model.notesdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotesData {

    @SerializedName("Notes Data")
    @Expose
    private List<NotesDatum> notesData = null;

    public List<NotesDatum> getNotesData() {
        return notesData;
    }

    public void setNotesData(List<NotesDatum> notesData) {
        this.notesData = notesData;
    }

    @Override
    public String toString() {
        // A null list prints as NotesData{notesData=null}; otherwise each element prints through
        // NotesDatum.toString.
        return "NotesData{" +
                "notesData=" + notesData +
                '}';
    }
}
