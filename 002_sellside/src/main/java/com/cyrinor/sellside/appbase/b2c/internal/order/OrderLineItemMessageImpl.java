package com.cyrinor.sellside.appbase.b2c.internal.order;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import com.cyrinor.component.order.capi.OrderLineItemMessage;

/**
 * Message of an order line item: a gift message or a pack-slip message, with sender, recipient and text, as taken over from the basket. It is stored as XML (JAXB root element "LineItemMessage") in
 * a string attribute of the line item; the basket twin {@link com.cyrinor.sellside.appbase.b2c.internal.basket.BasketLineItemMessageImpl} uses the same XML form.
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

    @XmlElement(name = "From")
    private String from;

    @XmlElement(name = "To")
    private String to;

    @XmlElement(name = "Message")
    private String message;

    /**
     * Creates an empty message (also used by JAXB).
     */
    public OrderLineItemMessageImpl()
    {
    }

    /**
     * @param from
     *            the sender
     * @param to
     *            the recipient
     * @param message
     *            the message text
     */
    public OrderLineItemMessageImpl(String from, String to, String message)
    {
        this.from = from;
        this.to = to;
        this.message = message;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getFrom()
    {
        return from;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public String getTo()
    {
        return to;
    }

    public void setTo(String to)
    {
        this.to = to;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
