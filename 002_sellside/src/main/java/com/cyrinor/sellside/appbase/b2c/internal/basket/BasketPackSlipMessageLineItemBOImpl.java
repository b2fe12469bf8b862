/*
 * Stores a pack slip message on a service line item as an XML string under the key
 * "PackSlipMessage", using JAXB in both directions. The JAXB context is bound to
 * BasketLineItemMessageImpl, built on first use and kept in a static field shared by all instances
 * and by both directions. Reading parses through a StAX reader with DTDs and external entities
 * switched off. Either conversion logs an error and returns null on failure. Equality and hash
 * code use the business object ID, which is the service line item's UUID.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.basket.capi.BasketLineItemMessage;
import com.cyrinor.component.basket.capi.BasketPackSlipMessageLineItemBO;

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
 * BusinessObject implementation for package slip message line item extension
 * 
 */
public class BasketPackSlipMessageLineItemBOImpl extends AbstractBusinessObject implements
                BasketPackSlipMessageLineItemBO
{
    /**
     * Backing service line item; the message is kept only in its "PackSlipMessage" string
     * attribute.
     */
    private ServiceLineItem                  sli;
    /**
     * Shared by all instances and created lazily by whichever of toXML or unmarshalFromXML runs
     * first.
     */
    private static JAXBContext              jaxbContext = null;

    public BasketPackSlipMessageLineItemBOImpl(ServiceLineItem serviceLineItem, BusinessObjectContext context)
    {
        // Using the line item UUID as the ID makes two wrappers of the same line item equal.
        super(serviceLineItem.getUUID(), context);
        this.sli = serviceLineItem;
    }

    @Override
    public com.cyrinor.component.basket.capi.BasketLineItemMessage getMessage()
    {
        // This is null when no message was stored, and unmarshalFromXML passes that null straight
        // through.
        String lineItemMessageString = sli.getString("PackSlipMessage");
        
        return this.unmarshalFromXML(lineItemMessageString);
    }
    
    
    /**
     * Sets the package slip message if it is not null.
     * 
     * @param packSlipMessageText The message to set
     */
    @Override
    public void setMessage(com.cyrinor.component.basket.capi.BasketLineItemMessage packSlipMessageText)
    {
        // A null argument leaves the stored message untouched, so this method cannot clear it.
        if (packSlipMessageText != null)
        {            
            sli.putString("PackSlipMessage", this.toXML(packSlipMessageText));
        }
    }

    private BasketLineItemMessage unmarshalFromXML(String xmlString)
    {
        BasketLineItemMessage message = null;
        
        // With nothing stored, this returns early and no JAXB context is created.
        if(xmlString == null) return null;
        
        Unmarshaller unmarshaller = null;
            
        try
        {
            if(jaxbContext == null)
            {    
                jaxbContext = JAXBContext.newInstance(BasketLineItemMessageImpl.class);
            }
            
            // A new unmarshaller is created on each call; only the context is shared.
            unmarshaller = jaxbContext.createUnmarshaller();
            // parse without DTDs and external entities
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader streamReader = inputFactory.createXMLStreamReader(new StringReader(xmlString));
            message = (BasketLineItemMessage) unmarshaller.unmarshal(streamReader);
        }
        catch (JAXBException | XMLStreamException e)
        {
            // Any JAXB or stream error gives the same null result as an absent message, so callers
            // cannot tell the two apart.
            Logger.error(this, "Error initializing JAXB context for marshalling/unmarshalling line item message.");
            return null;
        }
        
        return message;
    }
    
    
    private String toXML(BasketLineItemMessage lineItemMessage)
    {            
            StringWriter writer = new StringWriter();
            try
            {
                if(jaxbContext == null)
                {    
                    jaxbContext = JAXBContext.newInstance(BasketLineItemMessageImpl.class);
                }
                Marshaller marshaller = jaxbContext.createMarshaller();
                
                // With JAXB_FRAGMENT false the output keeps the XML declaration; formatted output
                // adds line breaks and indentation.
                marshaller.setProperty(Marshaller.JAXB_FRAGMENT, false);
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                marshaller.marshal(lineItemMessage, writer);
            }
            catch (JAXBException e)
            {
                Logger.error(this, "Error initializing JAXB context for marshalling/unmarshalling line item message.");
                return null;
            }
            return writer.toString();
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if (object instanceof BasketPackSlipMessageLineItemBO)
        {
            BasketPackSlipMessageLineItemBO objectBO = (BasketPackSlipMessageLineItemBO) object;

            // IDs are compared with any BasketPackSlipMessageLineItemBO implementation, not only
            // this class.
            return (this.getID().equals(objectBO.getID()));
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Derived from the ID, in line with equals.
        return (this.getID().hashCode());
    }
}
