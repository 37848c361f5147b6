/*
 * Holds only the option_set_1 list for a consumer checklist entry, and the list stays null when
 * that key is absent.
 */
package com.ellalia.model.consumerCompressorChecklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Option {

    @SerializedName("option_set_1")
    @Expose
    private List<OptionSet1> optionSet1 = null;

    public List<OptionSet1> getOptionSet1() {
        return optionSet1;
    }

    public void setOptionSet1(List<OptionSet1> optionSet1) {
        this.optionSet1 = optionSet1;
    }

}
