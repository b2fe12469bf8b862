package com.cyrinor.sellside.appbase.b2c.internal.order;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import com.cyrinor.component.order.capi.OrderLineItemMessage;

/**
 * Message of an order line item (a gift message or a pack-slip message), stored as XML (JAXB root element
 * "LineItemMessage") in a string attribute of the line item.
 */
@XmlRootElement(name = "LineItemMessage")
@XmlAccessorType(XmlAccessType.FIELD)
public class OrderLineItemMessageImpl implements OrderLineItemMessage
{
    /**
     * Key that tells which message this is (e.g. the pack-slip message of one shipping bucket).
     */
    @XmlElement(name = "Key")
    private String key;
}
