package com.cyvotia.app245315.cache3;

/**
 * a status object for some form of data, holding an error bitmask.
 */
public interface Status
{
	/**
	 * Indicate an error in the download process with the given error bitmask.
	 */
	void setStatus(int status);

	/**
	 * Get the error bitmask for this download process.
	 */
	int getStatus();
}
