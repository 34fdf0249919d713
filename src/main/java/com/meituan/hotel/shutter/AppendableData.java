package com.meituan.hotel.shutter;

/**
 * One page of list data: the paging contract of PageData under the name its models use.
 */
public interface AppendableData extends PageData {
}
