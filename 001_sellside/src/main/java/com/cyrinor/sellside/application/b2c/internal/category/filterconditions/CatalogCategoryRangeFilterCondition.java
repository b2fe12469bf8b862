package com.cyrinor.sellside.application.b2c.internal.category.filterconditions;

import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;

import java.util.ArrayList;

/**
 * A filter condition checking the character of a String. X is valid if the char of X is in a given range
 * e.g. X is valid if X is in A - M
 * e.g. X is invalid if X is in N - Z
 *
 */
public class CatalogCategoryRangeFilterCondition extends FilterCondition<CatalogCategoryBO>
{
    private String range = null;
    private ArrayList<String> rangeList = new ArrayList<String>();

    private static final long serialVersionUID = 6413880669235649564L;

    public CatalogCategoryRangeFilterCondition(Object[] values, String[] parameterNames)
    {
        if (values != null)
        {
            this.range = (String) values[0];

            char firstChar = this.range.charAt(0);
            char lastChar = this.range.charAt(this.range.length() - 1);

            if (firstChar < lastChar)
            {
                rangeList.add(firstChar + "");

                boolean end = false;
                char currChar = firstChar;
                while (!end)
                {
                    currChar++;
                    rangeList.add(currChar + "");
                    if (currChar == lastChar)
                    {
                        end = true;
                    }
                }
            }
            else
            {
                rangeList.add(firstChar + "");
            }
        }
    }

    /**
     * @return true if Category name starts with a element from the range
     */
    public boolean isValid(CatalogCategoryBO catalogCategory)
    {
        String startsWith = catalogCategory.getDisplayName();
        if (startsWith != null)
        {
            for (String toCheck : this.rangeList)
            {
                if (startsWith.startsWith(toCheck))
                {
                    return true;
                }
            }
        }

        return false;
    }

}
