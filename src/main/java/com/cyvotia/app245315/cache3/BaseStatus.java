package com.cyvotia.app245315.cache3;

/**
 * Basic implementation for a Status object that indicates simple async failures.
 */
public abstract class BaseStatus
	implements Status
{
	/**
	 * Each new status starts with this mask until setStatus replaces it.
	 */
	private int status = 268435456;

	public final int getStatus()
	{
		return status;
	}

	public final void setStatus(int status)
	{
		this.status = status;
	}

}
