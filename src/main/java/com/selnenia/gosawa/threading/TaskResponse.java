/*
 * Sets BaseTaskResponse's extra type to Throwable and declares no members of its own.
 */
package com.selnenia.gosawa.threading;

public class TaskResponse<T>
	extends
BaseTaskResponse<T, Throwable>
{
}
