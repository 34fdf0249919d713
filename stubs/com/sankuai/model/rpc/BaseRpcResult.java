// Stand-in for com.sankuai.model.rpc (outside library not served here): members its callers use.
package com.sankuai.model.rpc;

public class BaseRpcResult {
}
