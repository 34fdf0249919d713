// Stand-in for android-pdfview's load listener (the library is not served).
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
