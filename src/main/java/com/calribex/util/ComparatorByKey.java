package com.calribex.util;

import com.calribex.model.KeyAndValue;

import java.util.Comparator;

/**
 *   Comparator that orders KeyAndValue objects by their key.
 */

public class ComparatorByKey implements Comparator
{

	@Override
    /**
     * 	@param o1 	: KeyAndValue
     * 	@param o2	: KeyAndValue
     * 	@return int : result of comparing the two keys as strings
     */
    public int compare(Object o1, Object o2)
    {
        KeyAndValue kv1 = (KeyAndValue) o1;
        KeyAndValue kv2 = (KeyAndValue) o2;
        return kv1.getKey().compareTo(kv2.getKey());
    }
}
