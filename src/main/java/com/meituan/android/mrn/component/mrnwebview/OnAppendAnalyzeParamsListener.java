package com.meituan.android.mrn.component.mrnwebview;

/**
 * Appends the host's own analytics parameters to the pages opened in an MRN web view.
 */
public interface OnAppendAnalyzeParamsListener {
}
