/*
 * Identifies a co-browsing user to JAAS by the customer, which serves as its name, paired with an
 * optional representative. Equality compares both values, and the hash code is derived from both.
 */
package com.cyrinor.sellside.application.ocst.internal.cobrowsing.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * The Class CoBrowsingPrincipal.
 */
public class CoBrowsingPrincipal implements Principal, Serializable {
    private String customer;
    private String representative;

    /**
     * Instantiates a new co browsing principal.
     *
     * @param customer the customer
     * @param representative the representative
     */
    public CoBrowsingPrincipal(String customer, String representative) {
        // Only the customer is required; the representative may be null.
        if (customer == null) {
            throw new NullPointerException("Customer cannot be null");
        }
        this.customer = customer;
        this.representative = representative;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.security.Principal#getName()
     */
    @Override
    public String getName() {
        return this.customer;
    }

    /**
     * Gets the representative.
     *
     * @return the representative
     */
    public String getRepresentative() {
        return this.representative;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the customer appears in the text, so principals that differ only by representative
        // print alike.
        return ("JAASPrincipal:  " + this.customer);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof CoBrowsingPrincipal)) {
            return false;
        }
        CoBrowsingPrincipal that = (CoBrowsingPrincipal) o;
        // A match needs the same customer and the same representative; a subclass instance can
        // equal this one because the check uses instanceof.
        if (this.getName().equals(that.getName()) && this.getRepresentative().equals(that.getRepresentative())) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Multiplication binds tighter than &, so this is (31 × customer hash) & representative
        // hash: for example, hashes 1 and 3 give 31 & 3 = 3.
        return 31 * this.customer.hashCode() & this.representative.hashCode();
    }

}
