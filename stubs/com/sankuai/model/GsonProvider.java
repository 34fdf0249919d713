// Stand-in for com.sankuai.model (outside library not served here): members its callers use.
package com.sankuai.model;

import com.google.gson.Gson;

public interface GsonProvider {
    Gson get();
}
