package com.cyrinor.sellside.enterprise.capi.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Collection;

/**
 *
 * The interface defining a business object channel repository.
 * 
 * @see ChannelBORepository
 * 
 */
public interface ChannelBORepository extends BusinessObjectRepository
{

  /**
   * Creates a channel with the given name.
   *
   * @param name
   *            the name of the channel.
   * @return the given channel.
   *
   * @pre Storefront logged in
   */
  ChannelBO createChannelBO(final String name);

  /**
   * Creates a channel for the given ID with the specified name and a description.
   *
   * @param id
   *            the uuid of a channel.
   * @param name
   *            the name of the channel.
   * @param description
   *            the description of the channel.
   * @param defaultLocale
   *            the default locale information
   * @return the given channel.
   *
   * @pre Storefront logged in
   */
  ChannelBO createChannelBO(final String id, final String name, final String description, final LocaleInformation defaultLocale);

  /**
   * Deletes a channel for the given ID.
   *
   * @param id
   *            the identifier of of the channel.
   *
   * @pre Storefront logged in
   */
  void deleteChannelBO(final String id);

  /**
   * Deletes a channel.
   *
   * @param channelBO the channel to delete.
   *
   * @pre Storefront logged in
   */
  void deleteChannelBO(final ChannelBO channelBO);

  /**
   * Gets a channel with the given ID.
   *
   * @param id
   *            the identifier of a channel.
   * @return the given channel, null if the channel does not exist.
   *
   * @pre Storefront logged in
   */
  ChannelBO getChannelBOByID(final String id);

  /**
   * Gets a channel with the given ID.
   *
   * @param id
   *            the identifier of a channel.
   * @return the given channel, null if the channel does not exist.
   *
   * @pre Storefront logged in
   */
  @Deprecated
  ChannelBO getChannelByID(final String id);

  /**
   * Gets the channel with the given name.
   *
   * @param name
   *            the unique name of a channel (key attribute).
   * @return the given channel, null if the channel does not exist.
   *
   * @pre Storefront logged in
   */
  ChannelBO getChannelBOByName(final String name);

  /**
   * Gets the channel with the given name.
   *
   * @param name
   *            the unique name of a channel (key attribute).
   * @return the given channel, null if the channel does not exist.
   *
   * @pre Storefront logged in
   */
  @Deprecated
  ChannelBO getChannelByName(final String name);

  /**
   * Gets all channel for the current context.<br>
   *
   * @return a collection of chanel.
   *
   * @pre Storefront logged in
   */
  Collection<ChannelBO> getChannelBOs();

  /**
   * Gets all channel for the current context.<br>
   *
   * @param channelTypeCode the type of the channel.
   * @return a collection of chanel.
   *
   * @pre Storefront logged in
   */
  @Deprecated
  Collection<ChannelBO> getChannelBOs(int channelTypeCode);

  /**
   * Gets all channel for the current context.<br>
   *
   * @param channelTypeCode the type of the channel.
   * @param lazyLoading if true only the type codes are load else the display name, description, owner
   * @return a collection of channel.
   *
   * @pre Storefront logged in
   */
  @Deprecated
  Collection<ChannelBO> getChannelBOs(int channelTypeCode, final boolean lazyLoading);

  /**
   * Gets all channels with the given applications.
   *
   * @param channelApplications the weak references to applications a channel reference.
   * @return a collection of chanel.
   *
   * @pre Storefront logged in
   */
  @Deprecated
  Collection<ChannelBO> getChannelBOs(Class<? extends BusinessObjectExtension<? extends ChannelBO>>... channelApplications);

  /**
   * Gets all channels with the given applications.
   *
   * @param channelApplications the extension class of the applications a channel reference.
   * @return a collection of chanel.
   *
   * @pre Storefront logged in
   */
  Collection<ChannelBO> getChannelBOs(Class<? extends BusinessObjectExtension<? extends ChannelBO>> channelApplications);
}
