package com.cyrinor.sellside.storefront.base.capi.characterhandling;

import com.cyrinor.beehive.core.capi.localization.characterhandling.Grouping;
import com.cyrinor.beehive.core.capi.localization.characterhandling.Sorting;
import com.cyrinor.beehive.core.capi.localization.characterhandling.StringConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**

 * A character handler implementation for English.
 * Alphabetically sorts objects of type T.
 * Ranges of T objects are grouped alphabetically
 */
public class CharacterHandlerEN <T> implements Sorting<T>, Grouping<T>
{

    protected StringConverter<T> stringConverter = null;

    private CharacterHandlerEN()
    {
    }

    public CharacterHandlerEN(StringConverter<T> myStringConverter)
    {
        this.stringConverter = myStringConverter;
    }

    /**
     * Compares two objects from type T.
     * Objects whose string value is null are sorted after all others.
     * T objects are alpha sorted independent of case.
     */
    public int compare(T o1, T o2)
    {
        String s1 = stringConverter.convert(o1);
        String s2 = stringConverter.convert(o2);
        if (null == s1 && null == s2)
        {
            return 0;
        }
        else if (null == s1)
        {
            return 1;
        }
        else if (null == s2)
        {
            return -1;
        }
        return s1.toLowerCase().compareTo(s2.toLowerCase());
    }

    /**
     * Sort objects of type T into ranges.
     *
     * The ranges are expected as alphabetical character ranges like [A|B|F|Q-S].
     * Objects whose first character is not covered by any range are skipped.
     *
     * The method takes the ranges and alpha sorts the objects into belonging ranges.
     *
     * @param ranges         in which the objects are sorted.
     * @param objectIterator to fetch objects to group.
     * @return a map of sorted ranges with sorted objects.
     */
    public Map<String, List<T>> group(String ranges, Iterator<T> objectIterator)
    {
        Map<String, List<T>> rangeLists = new TreeMap<String, List<T>>();
        List<String> rangeSet = getRanges(ranges);
        for (String range : rangeSet)
        {
            rangeLists.put(range, new ArrayList<T>());
        }
        Map<String, String> characterToRangeMap = getCharacterToRangeMap(rangeSet);
        while (objectIterator.hasNext())
        {
            T object = objectIterator.next();
            String string = stringConverter.convert(object);
            if (null == string || string.length() == 0)
            {
                continue;
            }
            String range = characterToRangeMap.get("" + string.toLowerCase().charAt(0));
            if (null == range)
            {
                continue;
            }
            List<T> list = rangeLists.get(range);
            if (null == list)
            {
                continue;
            }
            list.add(object);
        }
        return rangeLists;
    }

    //get the stringValue of all range entries from the range string
    private List<String> getRanges(String rangeString)
    {
        List<String> rangeSet = new ArrayList<String>();
        String[] splittedRanges = rangeString.split("\\|");
        for (String range : splittedRanges)
        {
            //clean up the range a bit, remove blanks, brackets
            range = range.trim();
            range = range.replace("[", "");
            range = range.replace("]", "");
            if (!rangeSet.contains(range))
            {
                rangeSet.add(range);
            }
        }
        return rangeSet;
    }

    //get map from every single character in the ranges to the range they belongs to
    //character is the key, range the value
    private Map<String, String> getCharacterToRangeMap(List<String> ranges)
    {
        Map<String, String> map = new HashMap<String, String>();
        for (String range : ranges)
        {
            List<String> lookupList = expandCharacterRange(range);
            for (String character : lookupList)
            {
                map.put(character.toLowerCase(), range);
            }
        }
        return map;
    }


    //expand range like A-D or H to full range character entries like [A,B,C,D] or [H]
    private List<String> expandCharacterRange(String range)
    {
        ArrayList<String> characterList = new ArrayList<String>();
        if(range.length() == 0)
        {
            return characterList;
        }
        char start = range.charAt(0);
        char end = range.charAt(range.length() - 1);

        if (start < end)
        {
            characterList.add(start + "");
            boolean reachedEnd = false;
            char currentChar = start;
            while(!reachedEnd)
            {
                currentChar++;
                characterList.add(currentChar + "");
                if (currentChar == end)
                {
                    reachedEnd = true;
                }
            }
        }
        else
        {
            characterList.add("" + start);
        }
        return characterList;
    }


}
