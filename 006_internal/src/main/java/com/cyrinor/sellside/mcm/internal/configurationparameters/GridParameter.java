package com.cyrinor.sellside.mcm.internal.configurationparameters;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.Context;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.FormatterContext;
import com.cyrinor.beehive.core.capi.webform.FormatterMethods;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bootstrap parameter which can be used to configure a position (column) inside a grid for different device sizes.
 * <p>Column minimum is {@code -1} (hidden) and maximum is {@code 12}</p>
 */
public class GridParameter implements Serializable
{
   /**
    * Serial version UID.
    */
    private static final long serialVersionUID = 4316017260530433530L;

    /**
     * Keeps the column setting per device option.
     */
    private final Map<Options, Column> settings = new LinkedHashMap<>(Options.values().length);

    /**
     * Enumeration of columns and an hidden position.
     */
    public enum Columns implements Column {

        /**
         * Position indicating the column is not visible.
         */
        Hidden(-1),

        /**
         * Position indicating the column is not defined.
         */
        Unkown(0),

        /**
         * Position indicating the column is at first position. 1/12.
         */
        One(1),

        /**
         * Position indicating the column is at second position. 2/12.
         */
        Two(2),

        /**
         * Position indicating the column is at third position. 3/12.
         */
        Three(3),

        /**
         * Position indicating the column is at forth position. 4/12.
         */
        Four(4),

        /**
         * Position indicating the column is at fifth position. 5/12.
         */
        Five(5),

        /**
         * Position indicating the column is at sixth position. 6/12.
         */
        Six(6),

        /**
         * Position indicating the column is at seventh position. 7/12.
         */
        Seven(7),

        /**
         * Position indicating the column is at eighth position. 8/12.
         */
        Eight(8),

        /**
         * Position indicating the column is at ninth position. 9/12.
         */
        Nine(9),

        /**
         * Position indicating the column is at tenth position. 10/12.
         */
        Ten(10),

        /**
         * Position indicating the column is at eleventh position. 11/12.
         */
        Eleven(11),

        /**
         * Position indicating the column is at twelfth position. 12/12. A full flat grid.
         */
        Twelve(12);


        private int column;

        Columns(int c)
        {
            column = c;
        }

        /**
         * @return column
         */
        @Override
        public int getColumn()
        {
            return column;
        }
    }

    /**
     * Defines column configurations options.
     */
    public enum Options
    {
        /**
         * For extra small devices.
         */
        ExtraSmall,

        /**
         * For small devices.
         */
        Small,

        /**
         * For medium devices.
         */
        Medium,

        /**
         * For large devices.
         */
        Large,
    }


    /**
     * Interface describing a column.
     */
    public interface Column
    {
        /**
         * Number representing the column.
         *
         * @return Column number.
         */
         public int getColumn();
    }

    /**
     * Acceptable column values.
     */
    private final transient List<Column> values;

    /**
     * Create a Grid container accepting all {@link Columns}.
     */
    protected GridParameter()
    {
        // Accepts every Columns constant, -1 through 12.
        this(Arrays.asList(Columns.values()));
    }

    /**
     * Instantiate a grid column setup.
     *
     * @param values Acceptable column values
     */
    protected GridParameter(List<Column> values)
    {
        // Every option starts as Unkown, and inserting here fixes the map order ExtraSmall, Small,
        // Medium, Large, which getSerialized writes out. The map therefore always holds all four
        // keys.
        this.values = values;
        for(Options option : Options.values())
        {
            settings.put(option, Columns.Unkown);
        }
    }

    /**
     * Sets column position for extra small devices.
     *
     * @param column Number of column. Valid = [-1 ... 12], otherwise the values will not be considered.
     */
    public void setForXSmallDevices(final int column)
    {
        // Out-of-range numbers come back as Unkown (0), so the equality check rejects them: 13
        // leaves the setting unchanged. Passing 0 also yields Unkown and passes the check, which
        // resets the option to undefined.
        Column newValue = getColumn(column);
        if(newValue.getColumn() == column)
        {
            settings.put(Options.ExtraSmall, getColumn(column));
        }
    }

    /**
     * Get position for extra small devices.
     * <p>Will be {@link Columns#Unkown} if no value present.</p>
     *
     * @return -1 to 12;
     */
    public int getForXSmallDevices()
    {
        // An undefined option reads as 0, the number of Unkown; isDefinedForXSmallDevices tells it
        // apart from a real column.
        return settings.get(Options.ExtraSmall).getColumn();
    }

    /**
     * Returns {@code true} if a value was defined.
     *
     * @return {@code true} if defined
     */
    public boolean isDefinedForXSmallDevices()
    {
        return isDefined(Options.ExtraSmall);
    }

    /**
     * Sets a column position for small devices.
     *
     * @param column Number of column. Valid = [-1 ... 12], otherwise the values will not be considered.
     */
    public void setForSmallDevices(final int column)
    {
        Column newValue = getColumn(column);
        if(newValue.getColumn() == column)
        {
            settings.put(Options.Small, getColumn(column));
        }
    }

    /**
     * Get position for small devices.
     * <p>Will be {@link Columns#Unkown} if no value present.</p>
     * <p>See {@link GridParameter#isDefinedForSmallDevices()}</p>
     *
     * @return -1 to 12;
     */
    public int getForSmallDevices()
    {
        return settings.get(Options.Small).getColumn();
    }

    /**
     * Returns {@code true} if a value was defined.
     *
     * @return {@code true} if defined
     */
    public boolean isDefinedForSmallDevices()
    {
        return isDefined(Options.Small);
    }

    /**
     * Returns {@code true} if a column is hidden for medium devices
     *
     * @return boolean
     */
    public boolean isHiddenForMediumDevices()
    {
        // True only when the stored object is the Hidden constant itself; a custom Column numbered
        // -1 from a subclass's acceptable list does not count.
        return settings.get(Options.Medium) == Columns.Hidden;
    }

    /**
     * Returns {@code true} if a column is hidden for small devices
     *
     * @return boolean
     */
    public boolean isHiddenForSmallDevices()
    {
        return settings.get(Options.Small) == Columns.Hidden;
    }

   /**
     * Returns {@code true} if a column is hidden for extra small devices
     *
     * @return boolean
     */
    public boolean isHiddenForXSmallDevices()
    {
        return settings.get(Options.ExtraSmall) == Columns.Hidden;
    }

    /**
     * Sets a column position for medium devices.
     *
     * @param column Number of column. Valid = [-1 ... 12], otherwise the values will not be considered.
     */
    public void setForMediumDevices(final int column)
    {
        Column newValue = getColumn(column);
        if(newValue.getColumn() == column)
        {
            settings.put(Options.Medium, getColumn(column));
        }
    }

    /**
     * Get position for medium sized devices.
     * <p>Will be {@link Columns#Unkown} if no value present.</p>
     *
     * @return -1 to 12;
     */
    public int getForMediumDevices()
    {
        return settings.get(Options.Medium).getColumn();
    }

    /**
     * Returns {@code true} if a value was defined.
     *
     * @return {@code true} if defined
     */
    public boolean isDefinedForMediumDevices()
    {
        return isDefined(Options.Medium);
    }

    /**
     * Returns {@code true} if a column is hidden for large devices
     *
     * @return boolean
     */
    public boolean isHiddenForLargeDevices()
    {
        return settings.get(Options.Large) == Columns.Hidden;
    }

    /**
     * Sets a column position for large devices.
     *
     * @param column Number of column. Valid = [-1 ... 12], otherwise the values will not be considered.
     */
    public void setForLargeDevices(final int column)
    {
        Column newValue = getColumn(column);
        if(newValue.getColumn() == column)
        {
            settings.put(Options.Large, newValue);
        }
    }

    /**
     * Get position for large devices.
     * <p>Will be {@link Columns#Unkown} if no value present.</p>
     *
     * @return -1 to 12;
     */
    public int getForLargeDevices()
    {
        return settings.get(Options.Large).getColumn();
    }

    /**
     * Returns {@code true} if a value was defined.
     *
     * @return {@code true} if defined
     */
    public boolean isDefinedForLargeDevices()
    {
        return isDefined(Options.Large);
    }

    /**
     * Checks if a given {@link Options} column option is defined as not {@link Columns#Unkown}.
     *
     * @param o The options setting.
     * @return Returns {@code true} if setting is not {@link Columns#Unkown}.
     */
    protected boolean isDefined(Options o)
    {
        // Identity test against the Unkown constant; 0 and every out-of-range number map to that
        // constant in getColumn.
        return settings.get(o) != Columns.Unkown;
    }

    /**
     * Helper method to get column object from a column number.
     *
     * @param column The column number; allowed values are -1 to 12.
     * @return A column definition in case of a supported column number, otherwise
     * returns {@link Columns#Unkown}.
     */
    protected Column getColumn(int column)
    {
        // Only -1 to 12 is looked up; anything outside maps to Unkown without consulting the
        // acceptable list.
        if(column < -1 || column > 12)
        {
            return Columns.Unkown;
        }
        else
        {
            // values is transient, so it is null after Java deserialization; the full Columns list
            // then stands in for it.
            List<Column> acceptable = values != null ? values : Arrays.<Column>asList(Columns.values());
            // A number inside -1..12 that the acceptable list lacks makes get() throw
            // NoSuchElementException instead of returning Unkown.
            return acceptable.stream().filter(c -> c.getColumn() == column).findFirst().get();
        }
    }

    /**
     * Evaluate equality.
     *
     * @param obj The grid settings to compare with.
     * @return Returns {@code true} if all settings are equal by their column setting.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Only settings take part; the acceptable values list is ignored, and the getClass check
        // keeps a subclass unequal to a plain GridParameter with the same settings.
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        if (getClass() != obj.getClass())
        {
            return false;
        }

        GridParameter other = (GridParameter) obj;

        if (settings == null)
        {
            if (other.settings != null)
            {
                return false;
            }
        }
        else if (!settings.equals(other.settings))
        {
            return false;
        }

        return true;
    }

    /**
     * Implementation of hash code using the column settings.
     *
     * @return Much handy hash code.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Derived from settings alone, matching equals.
        result = prime * result + ((settings == null) ? 0 : settings.hashCode());
        return result;
    }


    /**
     * Bootstrap grid parameter validator.
     *
     */
    public static class Validator implements com.cyrinor.beehive.core.capi.webform.Validator
    {
        /*
         * (non-Javadoc)
         * @see com.cyrinor.beehive.core.capi.webform.Validator#validate(com.cyrinor.beehive.core.capi.webform.ValidatorContext)
         */
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            // A missing value with a filled-in form parameter is the case where the grid is built
            // from the submitted fields; an already bound GridParameter passes as is.
            Object o = context.getTarget().getValue();
            if (ValidationMethods.isValueMissing(o))
            {
                Object target = context.getTarget();
                if (target instanceof FormParameter)
                {
                    FormParameter formParam = (FormParameter) target;
                    if (formParam.isValueMissing())
                    {
                        return ValidationResult.SUCCESS;
                    }
                    // Built with the full Columns list, so any number from -1 to 12 is accepted
                    // here regardless of a subclass's restrictions.
                    GridParameter value = new GridParameter();

                    // configure fields to corresponding option settings.
                    for (FormField field : formParam.getFields())
                    {
                        Options key = null;
                        try
                        {
                            // Field IDs must be Options names such as "Medium"; options without a
                            // field stay Unkown.
                            key = Options.valueOf(field.getID());

                            // Integer.parseInt throws NumberFormatException, a subclass of
                            // IllegalArgumentException; its handler must stay ahead of the one
                            // catching unknown option names from Options.valueOf, or it would be
                            // unreachable and not compile.
                            int column = Integer.parseInt(field.getValue());
                            Column newValue = value.getColumn(column);
                            // Same acceptance rule as the setters: "0" is stored as Unkown, "13"
                            // fails validation.
                            if(newValue.getColumn() == column)
                            {
                                value.settings.put(key , newValue);
                                continue;
                            }
                            else
                            {
                                Logger.error(this, "Unsupported value '{}' for option '{}'. Supported values are {}", column, key, value.values);
                                // Any bad field aborts the whole form; fields converted before it
                                // are discarded because setValue is never reached.
                                return validationReturn(context);
                            }
                        }
                        catch(NumberFormatException nfe)
                        {
                            Logger.error(this, "Unsupported value '{}' for option '{}'", field.getValue(), field.getID(), Options.values());
                            return validationReturn(context);
                        }
                        catch(IllegalArgumentException iae)
                        {
                             Logger.error(this, "Unsupported option '{}'. Supported options are {}", field.getID(), Options.values());
                             return validationReturn(context);
                        }
                    }
                    formParam.setValue(value);
                    return ValidationResult.SUCCESS;

                }
            }
            if (o instanceof GridParameter)
            {
                return ValidationResult.SUCCESS;
            }

            // Reached for a non-FormParameter target with a missing value, or for a bound value of
            // another type.
            return validationReturn(context);
        }

        private ValidationResult validationReturn(Context context)
        {
            if (ValidationMethods.stopOnFailure(context))
            {
                return ValidationResult.FAILED;
            }
            else
            {
                return ValidationResult.FAILED_CONTINUE;
            }
        }

    }

    /**
     *
     * Bootstrap grid parameter formatter.
     *
     */
    public static class Formatter implements com.cyrinor.beehive.core.capi.webform.Formatter
    {

        /*
         * (non-Javadoc)
         * @see com.cyrinor.beehive.core.capi.webform.Formatter#format(com.cyrinor.beehive.core.capi.webform.FormatterContext)
         */
        @Override
        public String format(FormatterContext context)
        {
            Object value = null;
            // Non-field targets and values that are not yet a GridParameter fall back to plain
            // string formatting.
            if (!(context.getTarget() instanceof FormField))
            {
                return new FormatterMethods.StringFormatter().format(context);
            }

            FormField field = (FormField) context.getTarget();
            value = field.getFormParameter().getValue();
            if (value == null || !(value instanceof GridParameter))
            {
                return new FormatterMethods.StringFormatter().format(context);
            }

            GridParameter grid = (GridParameter) value;
            Options option = null;
            try
            {
                // The field ID selects the option; an unknown ID logs and yields null rather than
                // text.
                option = Options.valueOf(field.getID());
            }
            catch(IllegalArgumentException iae)
            {
                Logger.error(this, "Unsupported option '{}'. Supported options are {}", field.getID(), Options.values());
                return null;
            }
            if (grid.settings.containsKey(option))
            {
                // Returns the plain number, e.g. "-1" for Hidden and "0" for an undefined option.
                return String.valueOf(grid.settings.get(option).getColumn());
            }
            else
            {
                Logger.error(this, "Field {} not supported. I only know {} ", option, grid.settings.keySet());
            }
            return null;
        }

    }

    /**
     * Bootstrap grid parameter handler.
     *
     */
    public static class ValueHandler implements ParameterValueHandler<GridParameter>
    {
        /**
         * Creates a new instance of a gid parameter.
         *
         * @return A new instance of grid parameter; never {@code null}.
         */
        protected GridParameter newInstance()
        {
            // Subclasses can override this to supply a restricted acceptable list, which
            // getDeserialized then applies.
            return new GridParameter();
        }


        /*
         * (non-Javadoc)
         * @see com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler#getDeserialized(java.lang.String)
         */
        @Override
        public GridParameter getDeserialized(String s)
        {
            GridParameter ret = newInstance();
            try
            {
                // Expected format is comma-separated Option:column pairs, e.g.
                // "ExtraSmall:12,Small:6,Medium:-1,Large:0". The limit of 2 keeps any further
                // colon in the number part, which then fails to parse.
                for (String section : s.split(","))
                {
                    String[] nameValue = section.split(":", 2);
                    int column = Integer.valueOf(nameValue[1]);
                    // Out-of-range numbers are not rejected here but stored as Unkown. An unknown
                    // option name, a missing colon or a non-numeric value ends the loop.
                    ret.settings.put(Options.valueOf(nameValue[0]), ret.getColumn(column));
                }
            }
            catch(Exception e)
            {
                // Parsing stops at the first bad section; pairs read before it are kept and the
                // rest stay Unkown. A null input ends up here too, so this method never returns
                // null.
                Logger.error(this, "Could not process input {}", s, e);
            }
            return ret;
        }

        /*
         * (non-Javadoc)
         * @see com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler#getSerialized(java.lang.Object)
         */
        @Override
        public String getSerialized(GridParameter t)
        {
            StringBuilder p = new StringBuilder();
            // Writes all four options in map order, Unkown included as 0; a fresh instance gives
            // "ExtraSmall:0,Small:0,Medium:0,Large:0", which getDeserialized reads back unchanged.
            t.settings.forEach((option, value) -> p.append(option).append(':').append(value.getColumn()).append(','));
            // Drops the trailing comma of the last pair; settings always has four entries, so the
            // builder is never empty here.
            if(p.charAt(p.length()-1) == ',')
            {
                p.deleteCharAt(p.length()-1);
            }
            return p.toString();
        }

        /*
         * (non-Javadoc)
         * @see com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler#getConfigurationParameterValueType()
         */
        @Override
        public Class<GridParameter> getConfigurationParameterValueType()
        {
            return GridParameter.class;
        }

        /*
         * (non-Javadoc)
         * @see com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler#getDeserialized(java.lang.String,
         * com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition)
         */
        @Override
        public GridParameter getDeserialized(String cdata, ConfigurationParameterDefinition cpd)
        {
            // The parameter definition is not used; parsing is the same as in the single-argument
            // form.
            return getDeserialized(cdata);
        }
    }
}
