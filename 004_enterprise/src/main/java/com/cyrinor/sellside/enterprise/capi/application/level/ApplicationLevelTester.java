package com.cyrinor.sellside.enterprise.capi.application.level;

import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * The application level tester, tests whether the given application operates on the channel or organization level.
 */
public interface ApplicationLevelTester
{
    /**
     * The named object name.
     */
    String COMPONENT_NAME = ApplicationLevelTester.class.getName();

    /**
     * @param applicationBO the application
     * @return the application level of the given application
     */
    ApplicationLevel<?> getApplicationLevel(ApplicationBO applicationBO);
}
