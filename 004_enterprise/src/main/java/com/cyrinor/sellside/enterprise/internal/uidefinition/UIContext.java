package com.cyrinor.sellside.enterprise.internal.uidefinition;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Context</b></em>',
 * and utility methods for working with them.
 *
 * @model
 * @generated
 */
public enum UIContext implements Enumerator
{
    /**
     * The '<em><b>ENTERPRISE</b></em>' literal object.
     *
     * @see #ENTERPRISE_VALUE
     * @generated
     * @ordered
     */
    ENTERPRISE(0, "enterprise", "enterprise"),

    /**
     * The '<em><b>CHANNEL</b></em>' literal object.
     *
     * @see #CHANNEL_VALUE
     * @generated
     * @ordered
     */
    CHANNEL(1, "channel", "channel"),

    /**
     * The '<em><b>B2B</b></em>' literal object.
     *
     * @see #B2B_VALUE
     * @generated
     * @ordered
     */
    B2B(2, "b2b", "b2b"),

    /**
     * The '<em><b>B2C</b></em>' literal object.
     *
     * @see #B2C_VALUE
     * @generated
     * @ordered
     */
    B2C(3, "b2c", "b2c");

    /**
     * The '<em><b>ENTERPRISE</b></em>' literal value.
     *
     * @see #ENTERPRISE
     * @generated
     * @ordered
     */
    public static final int ENTERPRISE_VALUE = 0;

    /**
     * The '<em><b>CHANNEL</b></em>' literal value.
     *
     * @see #CHANNEL
     * @generated
     * @ordered
     */
    public static final int CHANNEL_VALUE = 1;

    /**
     * The '<em><b>B2B</b></em>' literal value.
     *
     * @see #B2B
     * @generated
     * @ordered
     */
    public static final int B2B_VALUE = 2;

    /**
     * The '<em><b>B2C</b></em>' literal value.
     *
     * @see #B2C
     * @generated
     * @ordered
     */
    public static final int B2C_VALUE = 3;

    /**
     * An array of all the '<em><b>Context</b></em>' enumerators.
     *
     * @generated
     */
    private static final UIContext[] VALUES_ARRAY =
        new UIContext[]
        {
            ENTERPRISE,
            CHANNEL,
            B2B,
            B2C,
        };

    /**
     * A public read-only list of all the '<em><b>Context</b></em>' enumerators.
     *
     * @generated
     */
    public static final List<UIContext> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns the '<em><b>Context</b></em>' literal with the specified literal value.
     *
     * @param literal the literal.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static UIContext get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            UIContext result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Context</b></em>' literal with the specified name.
     *
     * @param name the name.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static UIContext getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            UIContext result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Context</b></em>' literal with the specified integer value.
     *
     * @param value the integer value.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static UIContext get(int value)
    {
        switch (value)
        {
            case ENTERPRISE_VALUE:
                return ENTERPRISE;
            case CHANNEL_VALUE:
                return CHANNEL;
            case B2B_VALUE:
                return B2B;
            case B2C_VALUE:
                return B2C;
        }
        return null;
    }

    /**
     * Only this class can construct instances.
     *
     * @generated
     */
    private UIContext(int value, String name, String literal)
    {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The value.
     *
     * @generated
     */
    private final int value;

    /**
     * The name.
     *
     * @generated
     */
    private final String name;

    /**
     * The literal.
     *
     * @generated
     */
    private final String literal;

    /**
     * Returns the value of the '<em><b>Context</b></em>' literal.
     *
     * @return the value.
     * @generated
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Returns the name of the '<em><b>Context</b></em>' literal.
     *
     * @return the name.
     * @generated
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the literal of the '<em><b>Context</b></em>' literal.
     *
     * @return the literal.
     * @generated
     */
    public String getLiteral()
    {
        return literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     */
    @Override
    public String toString()
    {
        return literal;
    }

} //UIContext
