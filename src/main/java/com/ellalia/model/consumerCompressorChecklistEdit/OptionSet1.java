package com.ellalia.model.consumerCompressorChecklistEdit;

/**
 * An answer of a saved consumer checklist line, as the applied checklist's.
 */
public class OptionSet1 extends com.ellalia.model.appliedCompressorChecklistEdit.OptionSet1 {
}
