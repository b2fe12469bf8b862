/*
 * Holds one part of a split basket product line item: a reference to the original line, an ID
 * derived from it, an optional quantity and a free-form key-value map.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;

import java.util.HashMap;
import java.util.Map;

public class BasketProductLineItemSplitInfoImpl implements BasketProductLineItemSplitInfo {

	/**
	 * Backed by a HashMap, so set replaces an earlier value for the same key and get returns null
	 * for keys never set.
	 */
	private Map<String, Object> data = new HashMap<String,Object>();
	private BasketProductLineItemBO origin;
	private String id;
	private Quantity quantity;
	
	/**
	 * The ID joins the original line's ID and the count with an underscore; for example, ID "L7"
	 * and count "2" give "L7_2". The quantity stays null until setQuantity is called.
	 */
	public BasketProductLineItemSplitInfoImpl(BasketProductLineItemBO originProductLineItem, String count)
	{
		origin = originProductLineItem;
		id = originProductLineItem.getID() + "_" + count;
	}

	@Override
	public void set(String key, Object value) {
		data.put(key, value);

	}

	@Override
	public Object get(String key) {
		return data.get(key);
	}

	public BasketProductLineItemBO getOriginProductLineItem() {
		return origin;
	}

	public String getID() {
		return id;
	}

	@Override
	public void setQuantity(Quantity aQuantity) {
		this.quantity = aQuantity;

	}

	@Override
	public Quantity getQuantity() {
		return quantity;
	}

}
