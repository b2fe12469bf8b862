// Stand-in for the host platform's alert handler that fires when a product's price reaches the wanted value.
package com.cyrinor.component.mvc.capi.alert;

public class PriceConditionHandler implements AlertHandler
{
}
