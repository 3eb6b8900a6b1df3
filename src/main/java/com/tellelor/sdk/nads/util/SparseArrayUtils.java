/*
 * Null-tolerant membership checks for SparseArray, treating null and empty arrays as containing
 * nothing.
 */
package com.tellelor.sdk.nads.util;

import android.util.SparseArray;

public class SparseArrayUtils
{

	public static boolean containsKey(SparseArray<?> sparseArray, int key)
	{
		if(isEmpty(sparseArray))
		{
			return false;
		}
		return sparseArray.indexOfKey(key) > -1;
	}

	public static <T> boolean containsValue(SparseArray<T> sparseArray, T val)
	{
		if(isEmpty(sparseArray))
		{
			return false;
		}
		// SparseArray.indexOfValue compares with == rather than equals.
		return sparseArray.indexOfValue(val) > -1;
	}
	
	public static boolean isEmpty(SparseArray<?> sparseArray)
	{
		return sparseArray == null || sparseArray.size() == 0;
	}
	
}
