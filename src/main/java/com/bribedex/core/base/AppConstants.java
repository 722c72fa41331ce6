/*
 * Holds shared error codes and the default page size. BaseAction.handleError falls back to
 * DEFAULT_ERRCODE when a ServiceException carries no code.
 */
package com.bribedex.core.base;

public class AppConstants {

	public static final String DEFAULT_ERRCODE = "0000000"; // 默认错误编码

	public static String ERRORCODE_DATABASE = "0000001"; // 数据库错误

	public static String ERRORCODE_PARAMERROR = "0000002"; // 参数不对

	public static String SESSION_TIMEOUT_ERRCODE = "0000003"; // session 失效编码

	public static int PAGESIZE_DEFAULT = 10; // 默认分页大小
}
