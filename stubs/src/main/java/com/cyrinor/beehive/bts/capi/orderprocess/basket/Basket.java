// Stand-in for the host platform's persistent basket.
package com.cyrinor.beehive.bts.capi.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;

public interface Basket extends LineItemCtnr
{
}
