package com.sankuai.meituan.multiprocess;

public class ITransferService {
}
