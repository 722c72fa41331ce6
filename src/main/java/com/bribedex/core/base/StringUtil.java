/*
 * Small static helpers that the Hibernate DAO layer uses.
 */
package com.bribedex.core.base;

public class StringUtil {

	/**
	 * 检查语句中标记（如“?”）的个数是否与参数个数相同，params为null时按0个参数计
	 */
	public static boolean checkParamsEqual(String hql, Object[] params, String mark) {
		int count = 0;
		// Counts non-overlapping matches by stepping past each whole mark, so "a = ? and b = ?"
		// gives 2 for the mark "?".
		for (int index = hql.indexOf(mark); index >= 0; index = hql.indexOf(mark, index + mark.length())) {
			count++;
		}
		return count == (params == null ? 0 : params.length);
	}

	/**
	 * 把uniqueResult()返回的记录数转为long，null为0
	 */
	public static long getLongFromObject(Object obj) {
		return obj == null ? 0 : ((Number) obj).longValue();
	}
}
