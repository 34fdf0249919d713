// Stand-in for com.sankuai.model.pager (outside library not served here): members its callers use.
package com.sankuai.model.pager;

public interface Pageable {
}
