/*
 * Copies the ship-to address ID from the pipeline dictionary onto a basket product line item split
 * info and always continues with the next pipelet.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet.shipping;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;

public class SetSplitShipToAddress extends Pipelet
{
    public static final String DN_PLISPLIT_INFO = "PLISplitInfo";
    public static final String DN_SHIP_TO_ADDRESS_ID = "ShipToAddressID";

    /**
     * @param dict is the current pipeline dictionary
     * @return pipeline result code
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String shipToAddressID = (String) dict.getRequired(DN_SHIP_TO_ADDRESS_ID);
        BasketProductLineItemSplitInfo pLISplitInfo = (BasketProductLineItemSplitInfo) dict.getRequired(DN_PLISPLIT_INFO);

        // The attribute key is written as a literal that matches the value of
        // DN_SHIP_TO_ADDRESS_ID, so renaming that constant would not change the stored key.
        pLISplitInfo.set("ShipToAddressID", shipToAddressID);

        return PIPELET_NEXT;
    }
}
