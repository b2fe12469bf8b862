// Stand-in for the host platform's application business object: its site, type, configuration, named objects and repositories.
package com.cyrinor.component.application.capi;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.component.repository.capi.RepositoryBO;

public interface ApplicationBO extends BusinessObject
{
    <R> R getRepository(Class<R> repositoryType, String organizationID);

    <R> R getRepository(String repositoryID);

    ApplicationBORepository getRepository();

    RepositoryBO getOwnedRepository();

    String getDisplayName();

    String getUrlIdentifier();

    Domain getSite();

    App getApp();

    ApplicationType getApplicationType();

    Configuration getConfiguration();

    LocaleInformation getDefaultLocale();

    Currency getDefaultCurrency();

    boolean isLocaleAllowed(LocaleInformation locale);

    boolean isCurrencyAllowed(Currency currency);

    Object getNamedObject(String name);

    PipelineExecutor getPipelineExecutor();
}
