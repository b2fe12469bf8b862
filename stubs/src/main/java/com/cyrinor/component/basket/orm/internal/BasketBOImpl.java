// Stand-in for the host platform's implementation class of baskets (persistent basket plus calculation); only its extra accessors.
package com.cyrinor.component.basket.orm.internal;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;

public interface BasketBOImpl extends BasketBO
{
    Domain getDomain();

    String getCalculationRuleSetID();

    LineItemCtnrCalculationResultView getCalculationResultView();
}
