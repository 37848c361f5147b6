/*
 * Groups two lists of choices for a checklist entry, read from option_set_1 and option_set_2 into
 * OptionSet1 and OptionSet2 items. Either list is null when its key is absent from the JSON.
 */
package com.ellalia.model.appliedCompressorChecklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Options {
    @SerializedName("option_set_1")
    @Expose
    private List<OptionSet1> optionSet1 = null;
    @SerializedName("option_set_2")
    @Expose
    private List<OptionSet2> optionSet2 = null;

    public List<OptionSet1> getOptionSet1() {
        return optionSet1;
    }

    public void setOptionSet1(List<OptionSet1> optionSet1) {
        this.optionSet1 = optionSet1;
    }

    public List<OptionSet2> getOptionSet2() {
        return optionSet2;
    }

    public void setOptionSet2(List<OptionSet2> optionSet2) {
        this.optionSet2 = optionSet2;
    }

    /**
     * Each list prints through its elements' own toString, and a missing list prints as null.
     */
    @Override
    public String toString() {
        return "Options{" +
                "optionSet1=" + optionSet1 +
                ", optionSet2=" + optionSet2 +
                '}';
    }

}
