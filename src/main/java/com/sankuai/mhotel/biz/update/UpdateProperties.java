/*
 * Prompt and force flags parsed from the update configuration response.
 */
package com.sankuai.mhotel.biz.update;

import com.sankuai.mhotel.egg.bean.JsonBean;

@JsonBean
public class UpdateProperties {
    public boolean prompt;
    public boolean force;
}
