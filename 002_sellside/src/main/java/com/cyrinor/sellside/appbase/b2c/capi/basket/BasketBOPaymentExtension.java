package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.component.basket.capi.BasketBO;

/**
 * The Interface BasketBOPaymentExtension, based on
 * {@link com.cyrinor.component.orderprocess.capi.basket.BasketBOPaymentExtension}.
 * 
 * @param <B> the generic type
 */
public interface BasketBOPaymentExtension<B extends BasketBO> extends com.cyrinor.component.orderprocess.capi.basket.BasketBOPaymentExtension<B>
{
}
