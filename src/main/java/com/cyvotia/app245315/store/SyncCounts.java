/*
 * Tallies of one synchronize run: items processed, inserted and deleted.
 */
package com.cyvotia.app245315.store;

public final class SyncCounts {
	public int processed = 0;
	public int inserted = 0;
	public int deleted = 0;
}
