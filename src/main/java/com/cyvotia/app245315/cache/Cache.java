/*
 * Holds Request objects by Comparable key in a HashMap, each wrapped in a CacheEntry that takes
 * the ttl in force when it was put. The constructor only sizes the map; initialize, setReapCycle
 * or resume starts the reaper, and pause stops it. Every public method synchronizes on the cache,
 * so the reaper thread's cleanup never runs alongside a get or put. get falls back to the entry
 * factory for a missing key.
 */
package com.cyvotia.app245315.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * Keyed store of {@link Request} entries. Entries time out after the default ttl (zero or less
 * keeps them for good); a reaper Timer runs {@link #cleanup()} every reap cycle, which drops the
 * expired entries and then the earliest expiring ones until the entry count and byte limits hold.
 * Every dropped entry is told through refresh(context, true).
 */
public class Cache
{
	protected Context                    context;
	private Map<Comparable, CacheEntry>  entries;
	private EntryFactory                 entryFactory;
	/**
	 * Zero or less: no limit.
	 */
	private int                          maxCapacity;
	private long                         maxCapacityBytes;
	private long                         defaultTtl;
	private long                         reapCycle;
	private Timer                        timer;

	public Cache(Context context, int initialCapacity, int maxCapacity)
	{
		this.context     = context;
		this.maxCapacity = maxCapacity;
		// Math.max keeps HashMap from rejecting a negative initial capacity.
		this.entries     = new HashMap<Comparable, CacheEntry>(Math.max(initialCapacity, 1));
	}

	public synchronized void initialize(Context context)
	{
		this.context = context;
		schedule();
	}

	public synchronized final void setEntryFactory(EntryFactory entryFactory)
	{
		this.entryFactory = entryFactory;
	}

	public synchronized final void setDefaultTtl(long defaultTtl)
	{
		this.defaultTtl = defaultTtl;
	}

	public synchronized final void setMaxCapacityBytes(long maxCapacityBytes)
	{
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * Zero or less stops the reaper.
	 */
	public synchronized final void setReapCycle(long reapCycle)
	{
		this.reapCycle = reapCycle;
		schedule();
	}

	public synchronized boolean put(Comparable key, Request value)
	{
		// Replaces any entry under the same key without calling refresh on the old value; the ttl
		// is read now, so setDefaultTtl only changes later puts.
		entries.put(key, new CacheEntry(this, value, key, defaultTtl));
		return true;
	}

	/**
	 * A key not in the cache is created by the entry factory and put, if a factory is set.
	 */
	public synchronized Request get(Object key)
	{
		CacheEntry entry = entries.get(key);
		if (entry != null)
		{
			return entry.getValue();
		}
		if (entryFactory == null)
		{
			return null;
		}
		// The key must be Comparable here; the created value is stored, so the factory runs once
		// per missing key.
		Request value = entryFactory.create((Comparable)key);
		put((Comparable)key, value);
		return value;
	}

	/**
	 * A copy, so callers may go on using the cache while they walk it.
	 */
	public synchronized final Set getKeys()
	{
		return new HashSet<Comparable>(entries.keySet());
	}

	public synchronized final void clear()
	{
		entries.clear();
	}

	public synchronized final void cleanup()
	{
		long now = System.currentTimeMillis();

		// Earliest expiry first; permanent entries last.
		TreeSet<TimedKey> order = new TreeSet<TimedKey>();
		// Walks a copy of the values because remove changes the map during the loop.
		Iterator<CacheEntry> it = new ArrayList<CacheEntry>(entries.values()).iterator();
		while (it.hasNext())
		{
			CacheEntry entry = it.next();
			boolean expired = entry.isPermanent() ? false : entry.getExpiryTime() <= now;
			// A value can also declare itself expired through Expirable, even when it is permanent
			// or its time has not come.
			if (entry.getValue() instanceof Expirable && ((Expirable)entry.getValue()).isExpired())
			{
				expired = true;
			}
			if (expired)
			{
				remove(entry);
			}
			else
			{
				// Example: expiries 100 and 300 and one permanent entry sort as 100, 300,
				// MAX_VALUE, so the permanent entry is evicted last.
				order.add(new TimedKey(this, entry.getKey(), entry.isPermanent() ? Long.MAX_VALUE : entry.getExpiryTime()));
			}
		}

		List<CacheEntry> remaining = new ArrayList<CacheEntry>();
		long bytes = 0;
		for (TimedKey timedKey : order)
		{
			CacheEntry entry = entries.get(timedKey.key);
			remaining.add(entry);
			// Sizes are summed only when a byte limit is set.
			if (maxCapacityBytes > 0)
			{
				bytes += entry.getValue().getSize(context);
			}
		}

		for (CacheEntry entry : remaining)
		{
			// Example: with maxCapacity 2 and three entries left, only the earliest-expiring entry
			// is removed; the next pass sees a size of 2 and stops.
			boolean overCount = maxCapacity > 0 && entries.size() > maxCapacity;
			boolean overBytes = maxCapacityBytes > 0 && bytes > maxCapacityBytes;
			if (!overCount && !overBytes)
			{
				break;
			}
			if (maxCapacityBytes > 0)
			{
				bytes -= entry.getValue().getSize(context);
			}
			remove(entry);
		}
	}

	/**
	 * Stops the reaper until {@link #resume()}.
	 */
	public synchronized final void pause()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	public synchronized final void resume()
	{
		schedule();
	}

	private void remove(CacheEntry entry)
	{
		entries.remove(entry.getKey());
		entry.getValue().refresh(context, true);
	}

	private void schedule()
	{
		// Cancelling first means at most one reaper Timer runs; as a daemon Timer, it does not
		// keep the process from exiting.
		pause();
		if (reapCycle > 0)
		{
			timer = new Timer("CacheReaper", true);
			timer.schedule(new CleanupTask(this), reapCycle, reapCycle);
		}
	}
}
