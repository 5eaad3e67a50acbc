/*
 * Brings stored records in line with an incoming collection by inserting items whose identifiers
 * are not stored and deleting stored identifiers the collection lacks. Subclasses supply the four
 * storage calls; synchronize queues work while reporting progress, then makes at most one
 * insertAll and one deleteAll call.
 */
package com.cyvotia.app245315.store;

import com.cyvotia.app245315.listener.MessageListener;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Data synchronizer. Synchronizes a set of data with the one in database by inserting and removing items.
 * 
 */
public abstract class DataSynchronizer {
	public abstract int insertAll(Collection entities);

	public abstract Collection findExistingIds(Collection items);

	public abstract int deleteAll(Collection deleted);

	public abstract Collection getStoredItems();

	public final SyncCounts synchronize(Collection items, MessageListener listener) {
		SyncCounts counts = new SyncCounts();

		Collection storedIds = findExistingIds(items);
		Collection allStored = getStoredItems();

		if (allStored != null && storedIds != null) {
			// Leaves only stored identifiers with no incoming match; both collections are changed
			// in place, so subclasses must return mutable ones.
			allStored.removeAll(storedIds);
		}

		int toUpdate = allStored.size();
		// Example: incoming A, B, C and stored A, D give existing {A}, leftover {D}, total 4; B
		// and C are inserted, D is deleted, and progress runs from 25% to 100%.
		int total = toUpdate + items.size();
		List entitiesToInsert = new LinkedList();
		List idsToDelete = new LinkedList();

		if (storedIds != null && storedIds.size() > 0) {

			for (Object o : items) {
				Identifiable i = (Identifiable) o;
				Object identifier = i.getIdentifier();

				if (!storedIds.contains(identifier)) {
					entitiesToInsert.add(o);
				}

				storedIds.remove(identifier);

				counts.processed++;
				reportProgress(counts, listener, total);
			}

			storedIds.clear();
		} else {
			for (Object o : items) {
				entitiesToInsert.add(o);

				counts.processed++;
				reportProgress(counts, listener, total);
			}
		}

		if (allStored.size() > 0) {
			for (Object id : allStored) {
				idsToDelete.add(id);

				counts.processed++;
				reportProgress(counts, listener, total);
			}
		}

		if (entitiesToInsert.size() > 0) {
			counts.inserted = insertAll(entitiesToInsert);
		}

		if (idsToDelete.size() > 0) {
			counts.deleted = deleteAll(idsToDelete);
		}

		return counts;
	}

	private static void reportProgress(SyncCounts counts, MessageListener listener, int total) {
		if (listener != null) {
			listener.onMessage("Updating..." + Math.round((((float) counts.processed) / total) * 100) + "%");
		}
	}
}
