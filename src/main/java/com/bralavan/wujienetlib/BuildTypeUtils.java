/*
 * isDebug reports false for every build and caller.
 */
package com.bralavan.wujienetlib;

public class BuildTypeUtils
{
	public boolean isDebug()
	{
		return false;
	}
}
