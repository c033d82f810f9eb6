/*
 * Fixes the extra slot of BaseTaskResponse to Throwable and adds nothing else.
 */
package com.selnenia.gosawa.threading;

public class LoaderResponse<T>	extends
BaseTaskResponse<T, Throwable>
{
}
