/*
 * Describes one entry of a map of addresses for API documentation: the key is an address URN and
 * the value is the AddressRO, with empty values left out of JSON.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Map entry of an address resource object
 */
@ApiModel("AddressROMapEntry.v1")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface AddressROMapEntry {
    /**
     * The property name {urn} stands for each actual key, so the generated model shows a single
     * entry whose name varies per address.
     */
    @ApiModelProperty(name = "{urn}",
                    value = "The map key {urn} is a placeholder for a specific address identifier"
                                    + " "
                                    + "(e.g. \"urn:address:customer:Te0KAM7ZfGYAAAFlug5OymxC:.YgKAM7Z5CkAAAFlvQ5OymxC\").",
                    readOnly = true)
    AddressRO getAddress();
}
