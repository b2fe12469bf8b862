package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

/**
 * This class provides the combined component key via pageletAssignments.
 *
 */
public final class ComponentKey implements Serializable, Comparable<ComponentKey>, Iterable<ComponentKey> {

    private static final long serialVersionUID = 3044309331748095134L;

    /**
     * The null key is recognized by identity throughout. Its string is null, so getKey returns
     * null for it.
     */
    private static final ComponentKey NULL_KEY = new ComponentKey(null);

    /**
     * Assignment UUIDs must not contain this separator, or segment splitting in getFirst, getLast
     * and the iterator goes wrong.
     */
    private static final String SEP = "@@@";

    private String internal;

    /**
     * Constructs a key by appending the given assignment's UUID to the given parent key. If the parent is
     * <code>null</code> or <code>ComponentKey.NULL_KEY</code>, the assignment's UUID alone is used as key.
     */
    private ComponentKey(ComponentKey parent, String assignmentUUID) {
        // A null or NULL_KEY parent gives the bare UUID. Otherwise parent "a" and UUID "b" give
        // "a@@@b".
        if(parent == null) {
            internal = assignmentUUID;
        }
        else if(parent != NULL_KEY) {
            StringBuilder buf = new StringBuilder(parent.internal);
            buf.append(SEP);
            internal = buf.append(assignmentUUID).toString();
        }
        else {
            internal = assignmentUUID;
        }
    }

    private ComponentKey(String serialized) {
        internal = serialized;
    }

    @Override
    public Iterator<ComponentKey> iterator() {
        // The null key has no string, so it must not reach the iterator, which would fail on it.
        if(this != NULL_KEY) {
            return new ComponentKeyIterator(internal);
        }
        else {
            return Collections.<ComponentKey>emptyIterator();
        }
    }
    
    public ComponentKey getFirst() {
        if(this != NULL_KEY) {
            final int index = internal.indexOf(SEP);
            if(index > -1) {
                return new ComponentKey(internal.substring(0, index));   
            }
            else {
                return new ComponentKey(internal);
            }
        }
        
        // Callers get null, not NULL_KEY, for the null key.
        return null;
    }
    
    public ComponentKey getLast() {
        if(this != NULL_KEY) {
            final int index = internal.lastIndexOf(SEP);
            
            if(index > -1) {
                final int start = index + SEP.length();
                // A trailing separator leaves no last segment, and then the whole key is returned
                // instead.
                if(start < internal.length()) {
                    return new ComponentKey(internal.substring(start));   
                }
                else {
                    return new ComponentKey(internal);
                }
            }
            else {
                return new ComponentKey(internal);
            }
        }
        
        return null;
    }
    
    public boolean contains(ComponentKey other) {
        // Non-short-circuit operators are used, so both identities are always evaluated. Two null
        // keys contain each other, and exactly one null key contains nothing.
        if(this == NULL_KEY & other == NULL_KEY) {
            return true;
        }

        // XOR
        if(this == NULL_KEY | other == NULL_KEY) {
            return false;
        }

        // This is a plain substring test, not a segment match, so "a@@@bc" contains "b" and also
        // contains "c@@@x"'s fragment "bc".
        return (internal.indexOf(other.internal) > -1);
    }
    
    public ComponentKey intersectWith(ComponentKey other) {
        if(this == NULL_KEY) {
            return NULL_KEY;
        }
        
        if(other == NULL_KEY) {
            return NULL_KEY;
        }
        
        int index = internal.indexOf(other.internal);
        if(index < 0) {
            return NULL_KEY;
        }
        int end = index + other.internal.length();
        
        if(end > internal.length()) {
            end = internal.length();
        }
        
        return new ComponentKey(internal.substring(index, end));
    }

    /**
     * Returns the string value of this component key.
     */
    public String getKey() {
        return internal;
    }

    /**
     * Returns the string value of this key, or "NULL_KEY" for the null key.
     */
    @Override
    public String toString() {
        return this != NULL_KEY ? internal : "NULL_KEY";
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        if(obj instanceof ComponentKey) {
            ComponentKey other = (ComponentKey)obj;
            // Any two keys with a null string are equal, whether or not they are the NULL_KEY
            // instance.
            return internal != null ? internal.equals(other.internal) : internal == other.internal;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return internal != null ? internal.hashCode() : 0;
    }

    /**
     * Compares the string values of both keys; a <code>null</code> value sorts first.
     */
    @Override
    public int compareTo(ComponentKey anotherKey) {
        // A null anotherKey is not handled and fails on the field access.
        if(internal == null && anotherKey.internal == null) {
            return 0;
        }
        else if(internal == null && anotherKey.internal != null) {
            return -1;
        }
        else if(internal != null && anotherKey.internal == null) {
            return 1;
        }
        return internal.compareTo(anotherKey.internal);
    }

    /**
     * Creates a new component key based on the given pageletAssignment.
     *
     * @param pageletAssignment
     *            pageletAssignment for which the new component key is being created.
     * @return the new component key
     */
    public final ComponentKey createFromAssignment(PageletAssignment<?> pageletAssignment) {
        return new ComponentKey(this, pageletAssignment.getUUID());
    }

    /**
     *
     * Create a {@code ComponentKey} based on a parent component key and a pageletassignment.
     *
     * @param parent
     *            The component key which has been used to process the elements.
     * @param pageletAssignment
     *            the pagelet assignment.
     * @return the combined component key
     */
    public static ComponentKey create(ComponentKey parent, PageletAssignment<?> pageletAssignment) {
        // If parent is exactly the single-segment key of this assignment, it is returned
        // unchanged, so a root assignment is not appended to itself. A null parent never equals it
        // and yields the UUID alone.
        ComponentKey newAssignment = create(pageletAssignment);
        if(!newAssignment.equals(parent)) {
            return new ComponentKey(parent, pageletAssignment.getUUID());
        }
        else {
            return parent;
        }
    }

    /**
     *
     * Create a {@code ComponentKey} based on a pageletassignment.
     *
     * @param pageletAssignment
     *            the pagelet assignment.
     * @return the component key
     */
    public static ComponentKey create(PageletAssignment<?> pageletAssignment) {
        return new ComponentKey(pageletAssignment.getUUID());
    }

    /**
     * Factory method. Decodes a ComponentKey from its String representation. Returns <code>NULL_KEY</code> in case
     * the given value is <code>null</code> or empty.
     *
     * @param serialized
     *            string representation of the key
     * @return ComponentKey object
     */
    public static ComponentKey fromString(String serialized) {
        return fromString(Optional.ofNullable(serialized));
    }

    /**
     * Creates a key from a serialized value. If the given value is <code>null</code> or empty an
     * <code>NULL_KEY</code> is returned.
     * 
     * @param serialized
     *            the optional serialized value (returned by {@code ComponentKey.getKey})
     * @return the new {@code ComponentKey}
     */
    public static ComponentKey fromString(Optional<String> serialized) {
        // Values are trimmed, so a whitespace-only string also maps to NULL_KEY and " a " decodes
        // to "a".
        return serialized.filter(value -> !value.trim().isEmpty())
                        .map(value -> new ComponentKey(value.trim())).orElse(NULL_KEY);
    }

    /**
     * Special Iterator to check all possible combinations of this component key
     * 
     * @see ComponentKeyIterator#next()
     */
    private static final class ComponentKeyIterator implements Iterator<ComponentKey> {

        private String internal;

        private ComponentKeyIterator(String internal) {
            this.internal = internal;
        }

        @Override
        public boolean hasNext() {
            final int index = internal.lastIndexOf(SEP);
            
            return (index > -1);
        }

        /**
         * Calculates the parent key of the current key by removing its last segment.
         *
         * @return the computed component key
         */
        @Override
        public ComponentKey next() {
            // Each step drops the last segment. "a@@@b@@@c" yields "a@@@b" and then "a", never the
            // full key itself. Past the first segment this throws IndexOutOfBoundsException, so
            // callers must check hasNext first.
            final int index = internal.lastIndexOf(SEP);
            
            if(index > -1) {
                internal = internal.substring(0, index);
                return new ComponentKey(internal);
            }
            else {
                throw new IndexOutOfBoundsException("'" + internal + "' does not contain separator string " +
                                SEP);
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
