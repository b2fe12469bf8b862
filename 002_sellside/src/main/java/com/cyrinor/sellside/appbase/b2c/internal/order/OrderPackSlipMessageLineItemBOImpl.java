/*
 * Exposes a service line item's pack-slip message as an OrderLineItemMessage, stored as XML in the
 * item's extensible string attribute PackSlipMessage. setMessage marshals the message with JAXB
 * before writing it, and getMessage reads the string back and unmarshals it. Both conversions
 * share one lazily created JAXBContext bound to OrderLineItemMessageImpl. Equality and hashing
 * depend only on the business object ID.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.order.capi.OrderLineItemMessage;
import com.cyrinor.component.order.capi.OrderPackSlipMessageLineItemBO;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * PackSlipMessageBO Implementation.
 */
public class OrderPackSlipMessageLineItemBOImpl extends AbstractExtensibleObjectBO<ServiceLineItem> implements OrderPackSlipMessageLineItemBO
{
    /**
     * Static, so it is created on the first conversion by any instance and reused by all later
     * ones.
     */
    private static JAXBContext context = null;

    /**
     * Constructor.
     * 
     * @param serviceLineItem the packSlipMessageLineItem POJO
     * @param context {@link BusinessObjectContext}
     */
    public OrderPackSlipMessageLineItemBOImpl(ServiceLineItem serviceLineItem, BusinessObjectContext context)
    {
        super(serviceLineItem, context);
    }

    /**
     * {@inheritDoc}
     */
    public OrderLineItemMessage getMessage()
    {
        String lineItemMessageString = getExtensibleObject().getString("PackSlipMessage");
        // A missing attribute yields null, and so does XML that cannot be parsed.
        return unmarshalFromXML(lineItemMessageString);
    }

    /**
     * {@inheritDoc}
     */
    public void setMessage(OrderLineItemMessage packSlipMessageText)
    {
        // A null message is ignored, leaving any previously stored message in place. This method
        // cannot clear the attribute.
        if (packSlipMessageText != null)
        {
            getExtensibleObject().putString("PackSlipMessage", toXML(packSlipMessageText));
        }
    }

    @Override
    public int hashCode()
    {
        // Zero for an item without an ID, otherwise the ID's hash. This matches equals, which
        // compares IDs only.
        int hash = 0;
        if ( getID() != null )
        {
            hash = hash ^ getID().hashCode();
        }
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }

        // Any OrderPackSlipMessageLineItemBO with an equal ID matches, not only instances of this
        // class.
        if( object instanceof OrderPackSlipMessageLineItemBO )
        {
            OrderPackSlipMessageLineItemBO objectBO = (OrderPackSlipMessageLineItemBO)object;
            return getID().equals( objectBO.getID() );
        }

        return false;
    }

    /**
     * Unmarshals the line item message from its XML representation.
     * 
     * @return The line item message.
     */
    private OrderLineItemMessage unmarshalFromXML( String xmlString )
    {
        OrderLineItemMessage message = null;
        if (xmlString == null)
        {
            return null;
        }

        Unmarshaller unmarshaller = null;
        try
        {
            if (context == null)
            {
                context = JAXBContext.newInstance( OrderLineItemMessageImpl.class );
            }

            unmarshaller = context.createUnmarshaller();
            // read without DTDs and external entities
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader streamReader = inputFactory.createXMLStreamReader( new StringReader( xmlString ) );
            // The unmarshalled root is cast to the interface, so the stored XML must map to
            // OrderLineItemMessageImpl through the shared context.
            message = (OrderLineItemMessage) unmarshaller.unmarshal( streamReader );
        }
        catch( JAXBException | XMLStreamException e )
        {
            // Context creation failures and parse failures both end here. Each is logged and gives
            // null, the same result as when no message is stored.
            Logger.error( this, "Error initializing JAXB context for marshalling/unmarshalling line item message." );
            return null;
        }

        return message;
    }

     private String toXML( OrderLineItemMessage lineItemMessage )
     {
        StringWriter writer = new StringWriter();
        try
        {   
            if (context == null)
            {
                context = JAXBContext.newInstance( OrderLineItemMessageImpl.class );
            }
            Marshaller marshaller = context.createMarshaller();
            // Produces a complete, indented XML document, not a fragment, and that is the string
            // getMessage later parses.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.FALSE);
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(lineItemMessage, writer);
        }
        catch (JAXBException e1)
        {
            Logger.error(this, "Error initializing JAXB context for marshalling/unmarshalling line item message.");
            // On any JAXB failure the error is logged and null is returned instead of XML.
            return null;
        }
        return writer.toString();
     }
 }
