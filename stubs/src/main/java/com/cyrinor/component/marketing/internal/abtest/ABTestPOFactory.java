// Stand-in for the host platform's ORM factory of persistent A/B tests (lookups run in the host's ORM engine).
package com.cyrinor.component.marketing.internal.abtest;

public interface ABTestPOFactory
{
    ABTestPO getObjectByPrimaryKey(ABTestPOKey key);
}
