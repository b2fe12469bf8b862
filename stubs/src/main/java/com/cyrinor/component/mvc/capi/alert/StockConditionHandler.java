// Stand-in for the host platform's alert handler that fires when a product is back in stock.
package com.cyrinor.component.mvc.capi.alert;

public class StockConditionHandler implements AlertHandler
{
}
