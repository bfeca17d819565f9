/*
 * Orders Order objects by insert time, newest first, because the second argument's time is
 * compared against the first's.
 */
package com.talvalio.util;

import com.talvalio.model.entity.Order;

import java.util.Comparator;

final class InsertTimeComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByInsertTime((Order) obj1, (Order) obj2);
    }

    public int compareByInsertTime(Order order1, Order order2) {
        return order2.getInsertTime().compareTo(order1.getInsertTime());
    }
}
