package com.ellalia.model.appliedCompressorChecklistEdit;

/**
 * An answer of a saved checklist line's second set, with the same fields as the first.
 */
public class OptionSet2 extends OptionSet1 {
}
