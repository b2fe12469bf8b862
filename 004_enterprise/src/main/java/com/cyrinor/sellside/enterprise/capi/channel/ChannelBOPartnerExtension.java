package com.cyrinor.sellside.enterprise.capi.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.organization.capi.OrganizationBO;

import java.util.Collection;

/**
 * This extension allows storing and deletion of channel-partner relations.
 */
public interface ChannelBOPartnerExtension extends BusinessObjectExtension<ChannelBO>
{
  /**
   * The ID of this extension.
   */
  String EXTENSION_ID = "PartnerChannel";

  /**
   * Determine if the passed in organization is a partner of this channel.
   *
   * @param partner The organization to check if it is a partner. This should be not null.
   *
   * @return true if the passed in organization is a partner of this channel.
   *
   * @pre Storefront logged in
   */
  boolean isPartner(OrganizationBO partner);

  /**
   * Obtain the channel partner organization BO with the specified name.
   *
   * @param name The name of the partner. This should not be null.
   *
   * @return OrganizationBO for the partner
   *
   * @pre Storefront logged in
   */
  OrganizationBO getPartnerOrganizationBOByName(String name);

  /**
   * Obtain the channel partner with the specified name.
   *
   * @param name The name of the partner. This should not be null.
   *
   * @return Organization for the partner
   */
  @Deprecated
  OrganizationBO getPartnerByName(String name);

  /**
   * Obtain the channel partner organization BO with the specified id.
   *
   * @param id The uuid of the partner. This should not be null.
   *
   * @return OrganizationBO for the partner
   */
  OrganizationBO getPartnerOrganizationBOByID(String id);

  /**
   * Obtain the channel partner with the specified id.
   *
   * @param id The uuid of the partner. This should not be null.
   *
   * @return Organization for the partner
   */
  @Deprecated
  OrganizationBO getPartnerByID(String id);

  /**
   * Returns a collection of all partner organizations of this channel.
   *
   * @return A collection of all partner organizations.
   *
   * @pre Storefront logged in
   */
  Collection<OrganizationBO> getPartnerOrganizationBOs();

  /**
   * Obtain a collection of all the partners for a given channel.
   *
   * @return Collection of the partners. Not null.
   * @deprecated use {@link #getPartnerOrganizationBOs()} instead
   */
  @Deprecated
  Collection<OrganizationBO> getPartners();

}
