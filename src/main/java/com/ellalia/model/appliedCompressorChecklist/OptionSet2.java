package com.ellalia.model.appliedCompressorChecklist;

/**
 * An answer of a checklist line's second set, with the same fields as the first.
 */
public class OptionSet2 extends OptionSet1 {
}
