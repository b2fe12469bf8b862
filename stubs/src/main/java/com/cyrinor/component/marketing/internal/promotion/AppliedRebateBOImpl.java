// Stand-in for the host platform's applied rebate: the rebate, promotion ID, amount(s), description, code and type of one applied discount.
package com.cyrinor.component.marketing.internal.promotion;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.promotion.capi.RebateBO;

public class AppliedRebateBOImpl extends AbstractBusinessObject implements AppliedRebateBO
{
    private final RebateBO rebateBO;
    private final String promotionID;
    private final Money amount;
    private final Money amountNet;
    private final Money amountGross;
    private final String description;
    private final String code;
    private final String type;

    /**
     * An applied rebate with one amount; its net and gross amounts are not available.
     */
    public AppliedRebateBOImpl(String id, BusinessObjectContext context, RebateBO rebateBO, String promotionID,
                    Money amount, String description, String code, String type)
    {
        this(id, context, rebateBO, promotionID, amount, Money.NOT_AVAILABLE, Money.NOT_AVAILABLE, description, code,
                        type);
    }

    /**
     * An applied rebate with net and gross amounts; its amount is the gross amount where that is available, else the
     * net amount.
     */
    public AppliedRebateBOImpl(String id, BusinessObjectContext context, RebateBO rebateBO, String promotionID,
                    Money amountNet, Money amountGross, String description, String code, String type)
    {
        this(id, context, rebateBO, promotionID,
                        amountGross != null && amountGross.isAvailable() ? amountGross : amountNet, amountNet,
                        amountGross, description, code, type);
    }

    private AppliedRebateBOImpl(String id, BusinessObjectContext context, RebateBO rebateBO, String promotionID,
                    Money amount, Money amountNet, Money amountGross, String description, String code, String type)
    {
        super(id, context);
        this.rebateBO = rebateBO;
        this.promotionID = promotionID;
        this.amount = amount;
        this.amountNet = amountNet;
        this.amountGross = amountGross;
        this.description = description;
        this.code = code;
        this.type = type;
    }

    @Override
    public Money getAmount()
    {
        return amount;
    }

    @Override
    public Money getAmountNet()
    {
        return amountNet;
    }

    @Override
    public Money getAmountGross()
    {
        return amountGross;
    }

    @Override
    public RebateBO getRebateBO()
    {
        return rebateBO;
    }

    @Override
    public String getPromotionID()
    {
        return promotionID;
    }
}
