/*
 * Carries one address and its contact person as a REST resource object that Jackson serializes and
 * Swagger documents. Most properties are plain strings whose getters and setters only read and
 * assign. Eligibility for five uses is held twice: as five booleans and as a BitSet whose bit
 * positions UsageFlags defines, and the BitSet has its own serializer and deserializer. Nothing in
 * the class keeps the two forms in step. A private set records which eligibility setters and
 * setUsage were called. isChanged lets callers ask about a given Field afterwards, so an
 * explicitly written false can be told apart from the unset default.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.cyrinor.sellside.rest.common.v1.capi.BitSetDeserializer;
import com.cyrinor.sellside.rest.common.v1.capi.BitSetSerializer;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.ExtensibleRO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

@ApiModel(
    value = "AddressRO.v1",
    description = "The address")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class AddressRO extends ExtensibleRO
{
    /**
     * Change-tracking keys for whole properties; USAGE_SET is the only constant, and setUsage
     * records it.
     */
    public enum Fields implements Field
    {
        USAGE_SET
    }

    /**
     * Has one constant per eligibility flag, each holding its bit index in the usage BitSet and
     * the JSON property name of its boolean. The eligibility setters also use these constants as
     * change-tracking keys.
     */
    public enum UsageFlags implements Field
    {
        /**
         * Bit indexes run from 0 to 4 in declaration order, matching the order [invoice-to,
         * ship-to, ship-from, service-to, install-to] given for getUsage; a BitSet with bits 0 and
         * 2 set therefore marks invoice-to and ship-from.
         */
        INVOICE_TO_ADDRESS_FLAG((byte) 0, "eligibleInvoiceToAddress"),
        SHIP_TO_ADDRESS_FLAG((byte) 1, "eligibleShipToAddress"),
        SHIP_FROM_ADDRESS_FLAG((byte) 2, "eligibleShipFromAddress"),
        SERVICE_TO_ADDRESS_FLAG((byte) 3, "eligibleServiceToAddress"),
        INSTALL_TO_ADDRESS_FLAG((byte) 4, "eligibleInstallToAddress");

        /**
         * Bit index in the usage BitSet; a byte is enough because only indexes 0 to 4 occur.
         */
        private final byte flagPos;
        private final String name;

        private UsageFlags(final byte flag, final String name)
        {
            this.flagPos = flag;
            this.name = name;
        }

        /**
         * Returns the stored property name, e.g. eligibleShipToAddress for SHIP_TO_ADDRESS_FLAG,
         * which equals the name Jackson derives from isEligibleShipToAddress(). The enum's own
         * name() still returns the constant's identifier.
         */
        public String getName()
        {
            return name;
        }

        /**
         * Gives the index to pass to BitSet.get or set; e.g.
         * usage.get(INSTALL_TO_ADDRESS_FLAG.posInUsageSet()) reads bit 4.
         */
        public byte posInUsageSet()
        {
            return flagPos;
        }
    }

    /**
     * Keys of the tracked properties whose setters were called on this instance. It is excluded
     * from JSON and created eagerly, so setters can add to it right away. Because it is a set,
     * repeated calls leave a single entry, and nothing here ever removes one.
     */
    @JsonIgnore
    private Set<Field> changed = new HashSet<>();

    /**
     * the company name in case it is a business address
     */
    private String companyName1;

    /**
     * the second company name
     */
    private String companyName2;

    /**
     * The postal code of the city.
     */
    private String postalCode;

    /**
     * The address line 1
     */
    private String addressLine1;

    /**
     * The address line 2
     */
    private String addressLine2;

    /**
     * The address line 3
     */
    private String addressLine3;

    /**
     * The main division.
     */
    private String mainDivision;

    /**
     * The sub division,
     */
    private String subDivision;

    /**
     * The (personal) title of the contact person
     */
    private String title;

    /**
     * The aristocratic title of the contact person, like "Lord" or "Lady".
     */
    private String aristocraticTitle;

    /**
     * The honorific title of the contact person that denotes the honored person's
     * occupation, like "Captain", "Reverend" or the academic title, like "PhD".
     */
    private String honorific;

    /**
     * The first name of the contact person
     */
    private String firstName;

    /**
     * The second given name of the contact person.
     */
    private String secondName;

    /**
     * The last name (also known as a family name, surname, or gentile name) of
     * the contact person
     */
    private String lastName;

    /**
     * The second last name of the contact person
     */
    private String secondLastName;

    /**
     * The post-office box.
     */
    private String postBox;

    /**
     * The e-mail address of the contact person
     */
    private String email;

    /**
     * The job title of the contact person.
     */
    private String jobTitle;

    /**
     * The number of the contact person's business phone
     */
    private String phoneBusiness;

    /**
     * The business phone number of the contact person that allows an outside caller
     * to connect directly to the contact person without any help of an attendant or
     * operator
     */
    private String phoneBusinessDirect;

    /**
     * The number of the contact person's cell phone.
     */
    private String phoneMobile;

    /**
     * The fax number.
     */
    private String fax;

    /**
     * The phone number of the house or apartment where the contact person lives.
     */
    private String phoneHome;

    /**
     * The name of the city.
     */
    private String city;

    /**
     * The ISO 3166-1 country code
     */
    private String countryCode;

    /**
     * Plain identifier string; like every string property it is not change-tracked, so isChanged
     * has no key for it.
     */
    private String id;

    /**
     * Flag indicating whether address is eligible as invoice-to address
     */
    private boolean isEligibleInvoiceToAddress;

    /**
     * Flag indicating whether address is eligible as ship-to address
     */
    private boolean isEligibleShipToAddress;

    /**
     * Flag indicating whether address is eligible as ship-from address
     */
    private boolean isEligibleShipFromAddress;

    /**
     * Flag indicating whether address is eligible as service-to address
     */
    private boolean isEligibleServiceToAddress;

    /**
     * Flag indicating whether address is eligible as install-to address
     */
    private boolean isEligibleInstallToAddress;

    /**
     * Bit set form of the five eligibility flags, indexed by UsageFlags.posInUsageSet and read and
     * written through BitSetSerializer and BitSetDeserializer instead of Jackson's default
     * handling. The field stays null until setUsage or deserialization assigns it.
     */
    @JsonSerialize(using = BitSetSerializer.class)
    @JsonDeserialize(using = BitSetDeserializer.class)
    private BitSet usage;

    /**
     * URN form of the address identity, stored as given, with no check here that it matches id.
     */
    private String urn;

    @ApiModelProperty(value = "The (personal) title of the contact person.",
                      example = "Ms.")
    public String getTitle() {
        return title;
    }

    /**
     * Like every string setter in this class, it only assigns the field and adds nothing to the
     * change set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @ApiModelProperty(value = "The given name (also known as a personal name, first name, forename, or Christian name) of the contact person",
                      example = "Patricia")
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @ApiModelProperty(value = "The last name (also known as a family name, surname, or gentile name) of the contact person.",
                      example = "Miller")
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @ApiModelProperty(value = "The company name in case it is a business address.",
                      example = "Example Company AG")
    public String getCompanyName1() {
        return companyName1;
    }

    public void setCompanyName1(String companyName) {
        this.companyName1 = companyName;
    }

    @ApiModelProperty(value = "The second company name",
                      example = "")
    public String getCompanyName2() {
        return companyName2;
    }

    public void setCompanyName2(String companyName) {
        this.companyName2 = companyName;
    }

    @ApiModelProperty(value = "The postal code of the city.",
                      example = "14482")
    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @ApiModelProperty(value = "The e-mail address of the contact person.",
                      example = "jane.doe@mail.example")
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @ApiModelProperty(value = "The phone number of the contact person's company.",
                      example = "")
    public String getPhoneBusiness() {
        return phoneBusiness;
    }

    public void setPhoneBusiness(String phoneBusiness) {
        this.phoneBusiness = phoneBusiness;
    }

    @ApiModelProperty(value = "The name of the city.",
                      example = "Potsdam")
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @ApiModelProperty(value = "The fax number.",
                      example = "")
    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    @ApiModelProperty(value = "The phone number of the house or apartment where the contact person lives.",
                      example = "049000000000")
    public String getPhoneHome() {
        return phoneHome;
    }

    public void setPhoneHome(String phoneHome) {
        this.phoneHome = phoneHome;
    }

    @ApiModelProperty(value = "The ISO 3166-1 country code",
                      example = "DE")
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @ApiModelProperty(value = "The ID that identifies the address.",
                      example = "0987654321")
    public String getId() {
        return id;
    }
    public void setId(String addressRoId) {
        this.id = addressRoId;
    }

    @ApiModelProperty(value = "The first address line, that usual contains street and house number.",
                      example = "Example Str. 1")
    public String getAddressLine1()
    {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine) {
        this.addressLine1 = addressLine;
    }

    @ApiModelProperty(value = "The second address line.",
                      example = "")
    public String getAddressLine2()
    {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine) {
        this.addressLine2 = addressLine;
    }

    @ApiModelProperty(value = "The third address line.",
                      example = "")
    public String getAddressLine3()
    {
        return addressLine3;
    }

    public void setAddressLine3(String addressLine) {
        this.addressLine3 = addressLine;
    }

    @ApiModelProperty(value = "The main division of the country, e. g. a state or province.",
                      example = "Brandenburg")
    public String getMainDivision() {
        return mainDivision;
    }

    public void setMainDivision(String mainDivision) {
        this.mainDivision = mainDivision;
    }

    @ApiModelProperty(value = "The sub division of the main division, e. g. a county or prefecture.",
                      example = "")
    public String getSubDivision() {
        return subDivision;
    }

    public void setSubDivision(String subDivision) {
        this.subDivision = subDivision;
    }

    @ApiModelProperty(value = "The aristocratic title of the contact person, like 'Lord' or 'Lady'.",
                      example = "")
    public String getAristocraticTitle() {
        return aristocraticTitle;
    }

    public void setAristocraticTitle(String aristocraticTitle) {
        this.aristocraticTitle = aristocraticTitle;
    }

    @ApiModelProperty(value = "The honorific title of the contact person that denotes the honored person's occupation,"
                    + " like 'Captain', 'Reverend' or the academic title, like 'PhD'.",
                      example = "")
    public String getHonorific() {
        return honorific;
    }

    public void setHonorific(String honorific) {
        this.honorific = honorific;
    }

    @ApiModelProperty(value = "The second given name of the contact person.",
                      example = "")
    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    @ApiModelProperty(value = "The post-office box.",
                      example = "")
    public String getPostBox() {
        return postBox;
    }

    public void setPostBox(String postBox) {
        this.postBox = postBox;
    }

    @ApiModelProperty(value = "The business phone number of the contact person that allows an outside caller to connect directly to the\n"
                    + " contact person without any help of an attendant or operator.",
                      example = "")
    public String getPhoneBusinessDirect() {
        return phoneBusinessDirect;
    }

    public void setPhoneBusinessDirect(String phoneBusinessDirect) {
        this.phoneBusinessDirect = phoneBusinessDirect;
    }

    @ApiModelProperty(value = "The second last name of the contact person.",
                      example = "")
    public String getSecondLastName() {
        return secondLastName;
    }

    public void setSecondLastName(String secondLastName) {
        this.secondLastName = secondLastName;
    }

    @ApiModelProperty(value = "The job title of the contact person.",
                      example = "")
    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    @ApiModelProperty(value = "The number of the contact person's cell phone.",
                      example = "")
    public String getPhoneMobile() {
        return phoneMobile;
    }

    public void setPhoneMobile(String phoneMobile) {
        this.phoneMobile = phoneMobile;
    }

    /**
     * The five eligibility getters return the booleans, which are false until their setters run;
     * they read nothing from the usage BitSet.
     */
    @ApiModelProperty(value = "Flag indicating that the address can be used as invoice-to address.",
                    example = "true")
    public boolean isEligibleInvoiceToAddress()
    {
        return isEligibleInvoiceToAddress;
    }

    @ApiModelProperty(value = "Flag indicating that the address can be used as ship-to address.",
                    example = "true")
    public boolean isEligibleShipToAddress()
    {
        return isEligibleShipToAddress;
    }

    @ApiModelProperty(value = "Flag indicating that the address can be used as ship-from address.",
                    example = "false")
    public boolean isEligibleShipFromAddress()
    {
        return isEligibleShipFromAddress;
    }

    @ApiModelProperty(value = "Flag indicating that the address can be used as service-to address.",
                    example = "false")
    public boolean isEligibleServiceToAddress()
    {
        return isEligibleServiceToAddress;
    }

    @ApiModelProperty(value = "Flag indicating that the address can be used as install-to address.",
                    example = "false")
    public boolean isEligibleInstallToAddress()
    {
        return isEligibleInstallToAddress;
    }

    /**
     * Each eligibility setter first records its UsageFlags constant and then stores the value. So
     * isChanged(INVOICE_TO_ADDRESS_FLAG) turns true even when false is written over the default
     * false. The usage BitSet is not updated.
     */
    public void setEligibleInvoiceToAddress(boolean isEligible)
    {
        this.changed.add(UsageFlags.INVOICE_TO_ADDRESS_FLAG);
        this.isEligibleInvoiceToAddress = isEligible;
    }

    /**
     * Tracks SHIP_TO_ADDRESS_FLAG, the key whose bit index 1 addresses ship-to in the usage
     * BitSet; that BitSet is left as it is.
     */
    public void setEligibleShipToAddress(boolean isEligible)
    {
        this.changed.add(UsageFlags.SHIP_TO_ADDRESS_FLAG);
        this.isEligibleShipToAddress = isEligible;
    }

    /**
     * Tracks SHIP_FROM_ADDRESS_FLAG (bit index 2) and leaves the BitSet untouched.
     */
    public void setEligibleShipFromAddress(boolean isEligible)
    {
        this.changed.add(UsageFlags.SHIP_FROM_ADDRESS_FLAG);
        this.isEligibleShipFromAddress = isEligible;
    }

    /**
     * Tracks SERVICE_TO_ADDRESS_FLAG (bit index 3) and leaves the BitSet untouched.
     */
    public void setEligibleServiceToAddress(boolean isEligible)
    {
        this.changed.add(UsageFlags.SERVICE_TO_ADDRESS_FLAG);
        this.isEligibleServiceToAddress = isEligible;
    }

    /**
     * Tracks INSTALL_TO_ADDRESS_FLAG (bit index 4) and leaves the BitSet untouched.
     */
    public void setEligibleInstallToAddress(boolean isEligible)
    {
        this.changed.add(UsageFlags.INSTALL_TO_ADDRESS_FLAG);
        this.isEligibleInstallToAddress = isEligible;
    }

    @ApiModelProperty(
                    value = "The URN representation of this address.",
                    example = "urn:address:customer:1234567890:0987654321")
    public String getUrn()
    {
        return urn;
    }

    /**
     * Only assigns; the URN is not change-tracked.
     */
    public void setUrn(String urn)
    {
        this.urn = urn;
    }

    /**
     * Documented as a list of booleans, but the actual JSON form is decided by BitSetSerializer,
     * not by Jackson's standard handling of BitSet.
     */
    @ApiModelProperty(
                    value = "The usage information for the address. "
                                    + "Every bit in the returned set marks a specific usage type: [invoice-to, ship-to, ship-from, service-to, install-to]. "
                                    + "If a bit is set, the address may be used for the specific purpose mapped to this bit. By default, all values are set to true.",
                    dataType = "List[java.lang.Boolean]")
    public BitSet getUsage()
    {
        return usage;
    }

    /**
     * Records USAGE_SET and keeps the caller's BitSet itself, so later changes the caller makes
     * show through getUsage. The five booleans are not derived from it. Passing null still counts
     * as a change.
     */
    public void setUsage(BitSet usage)
    {
        this.changed.add(Fields.USAGE_SET);
        this.usage = usage;
    }

    /**
     * Answers by membership in the change set and accepts both UsageFlags and Fields keys; e.g.
     * after only setUsage(bits), USAGE_SET reports true while SHIP_TO_ADDRESS_FLAG reports false.
     * A null argument gives false, since only enum constants are ever added.
     */
    @SuppressWarnings("javadoc")
    public boolean isChanged(Field field)
    {
        return changed.contains(field);
    }

    /**
     * Marker for fields whose modification is tracked.
     */
    public interface Field
    {
    }
}
