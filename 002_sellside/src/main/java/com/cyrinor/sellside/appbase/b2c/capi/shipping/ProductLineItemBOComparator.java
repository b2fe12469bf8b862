package com.cyrinor.sellside.appbase.b2c.capi.shipping;

import java.util.Comparator;

/**
 * Interface implemented by comparators for product line item business objects.
 */
public interface ProductLineItemBOComparator<E> extends Comparator<E>
{

}
