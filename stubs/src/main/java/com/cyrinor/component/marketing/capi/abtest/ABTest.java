// Stand-in for the host platform's A/B test.
package com.cyrinor.component.marketing.capi.abtest;

public interface ABTest
{
    String getId();
}
