// Stand-in for com.sankuai.model.userlocked (outside library not served here): members its callers use.
package com.sankuai.model.userlocked;

public class UserLockedErrorException {
}
