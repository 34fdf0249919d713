package com.meituan.epassport.base.widgets.loadrefreshlayout;

public class EpassportRecyclerRefreshLayout {
}
