package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.product.capi.ProductBO;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
     * Pipelet to retrieve cross sell products for a basket.
     * 
     * @pipelet GetCrossSellProducts
     * 
     * @pipelet.description
     *              Retrieves the cross sell products on the provided basket.
     *              
     *          Products form each basket position are searched for link
     *          type 'ES_CrossSelling'. If 'AlternativeCrossSellProducts'
     *          is specified, then these products are added to result list
     *          until parameter 'MaxNumberCrossSellProducts' is reached.
     * 
     * @pipelet.metadata
     * display-name="Get cross sell products for basket",
     * category="Basket"
     * 
     */
    public class GetCrossSellProducts extends Pipelet
    {
        /**
         * Dictionary name for the determined cross sell products.
         */
        public static final String DN_PRODUCT_BOS_ITERATOR = "ProductBOs";
        /**
         * Dictionary name for basket.
         */
        public static final String DN_BASKET_BO = "BasketBO";
        /**
         * Dictionary name for maximum number of cross sell products.
         */
        public static final String DN_MAX_NUMBER_CROSS_SELL_PRODUCTS = "MaxNumberCrossSellProducts";
        /**
         * Dictionary name for alternative cross sell products.
         */
        public static final String DN_ALTERNATIVE_CROSS_SELL_PRODUCTS = "AlternativeCrossSellProducts";

        
        /**
         * Default constructor
         */
        public GetCrossSellProducts()
        {
            super();
        }
        
        
        /**
         *  Pipelet execution implementation.
         *  
         *  @param dict
         *          The dictionary containing the needed parameters.
         *          It has to contain:
         *              - BasketBO                      The basket.
         *              - MaxNumberCrossSellProducts    The maximum number of cross sell products.
         *          And may contain:
         *              - AlternativeCrossSellProducts  An alternative list of cross sell products.
         *          It returns:
         *              - ProductBOs                   The determined cross sell products.
         *  @return Always PIPELET_NEXT.
         *  
         *  @pipelet.input BasketBO The basket.
         *  @pipelet.input MaxNumberCrossSellProducts The maximum number of cross sell products.
         *  @pipelet.input AlternativeCrossSellProducts An alternative list of cross sell products.
         *  @pipelet.output ProductBOs The determined cross sell products.
         *
         */
        @SuppressWarnings("unchecked")
        public int execute(PipelineDictionary dict) throws PipeletExecutionException
        {
            Collection<ProductBO> alternativeCrossSellProducts = (Collection<ProductBO>)dict.getOptional(DN_ALTERNATIVE_CROSS_SELL_PRODUCTS);
            Integer maxNumberCrossSellProducts = (Integer)dict.getRequired(DN_MAX_NUMBER_CROSS_SELL_PRODUCTS);
            BasketBO basketBO = (BasketBO)dict.getRequired(DN_BASKET_BO);
                        
            Collection<ProductBO> crossSellProducts = getCrossSellProducts(basketBO);
            
            if ((crossSellProducts.isEmpty() || (crossSellProducts.size() < maxNumberCrossSellProducts)) && alternativeCrossSellProducts != null)
            {
                Iterator<ProductBO> iterator = alternativeCrossSellProducts.iterator();
                while (iterator.hasNext() && (crossSellProducts.size() < maxNumberCrossSellProducts))
                {
                    ProductBO alternativeProduct = iterator.next();
                    if ((!this.basketContainsProduct(basketBO, alternativeProduct)) && (alternativeProduct.getPrice() != Money.NOT_AVAILABLE))
                        crossSellProducts.add(alternativeProduct);
                }
            }
            
            dict.put(DN_PRODUCT_BOS_ITERATOR, crossSellProducts);
            return PIPELET_NEXT;
        }
        
        
        /**
         * Retrieves the cross sell products for the given basket.
         * 
         * @param basketBO  The basket for which to determine cross sell products.
         * @return  The cross sell products.
         */
        private Collection<ProductBO> getCrossSellProducts(BasketBO basketBO) 
        {
            List<ProductBO> crossProductList = new LinkedList<ProductBO>();
            
            Collection<? extends BasketProductLineItemBO> productLineItems = basketBO.getProductLineItemBOs();
            
            for (BasketProductLineItemBO basketProductLineItemBO : productLineItems)
            {
                ProductBO productBO = basketProductLineItemBO.getProductBO();
                
                if (productBO != null)
                {
                    Collection<? extends ProductBO> outgoingProductLinks = productBO.getSortedOutgoingProductBOLinks("ES_CrossSelling");
                    
                    for (ProductBO product : outgoingProductLinks)
                    {
                        if ((product.getPrice() != Money.NOT_AVAILABLE) && (!this.basketContainsProduct(basketBO, product)))
                            crossProductList.add(product);
                    }
                }
            }
            
            Collections.shuffle(crossProductList);
            
            return crossProductList;
        }

        
        /**
         * Determines whether the given basket already contains the provided product.
         * 
         * @param basketBO  The basket to test.
         * @param product   The product to test for.
         * @return  TRUE if the product is already contained within the basket.
         */
        private boolean basketContainsProduct(BasketBO basketBO, ProductBO product)
        {
            Collection<? extends BasketProductLineItemBO> productLineItems = basketBO.getProductLineItemBOs();
            
            for (BasketProductLineItemBO basketProductLineItemBO : productLineItems)
            {
                if (basketProductLineItemBO.getProductRef().equals(product.getProductRef()))
                    return true;
            }
            
            return false;
        }
                
        
    }
