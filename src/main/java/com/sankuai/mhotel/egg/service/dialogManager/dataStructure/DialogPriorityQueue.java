package com.sankuai.mhotel.egg.service.dialogManager.dataStructure;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 待展示弹窗的优先级队列，按比较器排序，可跨线程放入和取出
 */
public class DialogPriorityQueue<E> extends PriorityBlockingQueue<E> {

    public DialogPriorityQueue(int initialCapacity, Comparator<? super E> comparator) {
        super(initialCapacity, comparator);
    }
}
