package com.cyrinor.sellside.storefront.base.capi.common;

/**
 * Enumeration defining if we need a (a)scending or (desc)ending order
 */
public enum Direction {    
    asc, 
    desc;
}
