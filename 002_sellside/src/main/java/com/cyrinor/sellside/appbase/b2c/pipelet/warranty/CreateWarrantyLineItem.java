package com.cyrinor.sellside.appbase.b2c.pipelet.warranty;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.warranty.capi.BasketProductLineItemBOWarrantyExtension;
import com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO;
import com.cyrinor.component.warranty.capi.WarrantyBO;

/**
 * This pipelet adds a warranty to a given ProductLineItem
 *
 */
public class CreateWarrantyLineItem extends Pipelet
{
    /** warranty add to productlineitem */
    public static final String DN_WARRANTY = "Warranty";

    /** input productlineitem to extend */
    public static final String DN_PRODUCT_LINE_ITEM = "ProductLineItem";

    /** the warranty lineitem assigned to the extended productlineitem */
    public static final String DN_WARRANTY_LINE_ITEM = "WarrantyLineItem";

    /**
     * the main pipelet execution method
     * 
     * @param dict is the current pipeline dictionary
     * @return pipeline result code
     */
    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary
     * )
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        BasketProductLineItemBO productLineItem;
        WarrantyBO warranty;
        BasketProductLineItemBOWarrantyExtension productWarranty;

        BasketWarrantyLineItemBO warrantyLineItem;

        // get parameter
        productLineItem = (BasketProductLineItemBO) dict.getRequired(DN_PRODUCT_LINE_ITEM);
        warranty = (WarrantyBO) dict.getRequired(DN_WARRANTY);

        // get warranty basket extention
        productWarranty = (BasketProductLineItemBOWarrantyExtension) productLineItem
                        .getExtension(BasketProductLineItemBOWarrantyExtension.class);

        if (productWarranty == null)
        {
            throw new PipeletExecutionException(
                            "There is no extension of type '" + BasketProductLineItemBOWarrantyExtension.class.getName()
                                            + "' definied for the productLineItem.");
        }

        if (productWarranty.hasWarranty())
        {
            Logger.debug(this, "Could not create warranty, because PLI already has a warranty");
            return PIPELET_ERROR;
        }

        warrantyLineItem = productWarranty.addWarranty(warranty);

        // write result to dict
        dict.put(DN_WARRANTY_LINE_ITEM, warrantyLineItem);

        return PIPELET_NEXT;

    }
}
