/*
 * Keeps a bounded back-stack of navigation entries. push wraps url, name and index in a new
 * current entry and stacks the previous current one. pop replaces current with the most recently
 * stacked entry and returns it, or returns null and leaves current unchanged when the stack is
 * empty.
 */
package com.cyvotia.app245315.history;

import java.util.Stack;

public final class NavigationHistory {
    private int maxSize = 10;
    private final HistoryEntry defaultEntry = new HistoryEntry();
    private HistoryEntry current;
    private Stack history = new Stack();

    public final HistoryEntry push(String url, String name, int index) {
        // The current entry counts toward maxSize. With a current entry and nine stacked, 9 + 1 >=
        // 10 drops the oldest, so after the push there are ten entries counting the new current.
        while (history.size() + (current == null ? 0 : 1) >= maxSize) {
            history.remove(history.firstElement());
        }
        HistoryEntry newPoint = new HistoryEntry();
        newPoint.name = name;
        newPoint.index = index;
        newPoint.url = url;
        if(current != null){
            history.add(current);
        }

        current = newPoint;

        return current;

    }

    /**
     * The entry pop would return, left in place; null when nothing earlier exists.
     */
    public final HistoryEntry peek() {
        return history.size() == 0 ? null : (HistoryEntry) history.peek();
    }

    public final HistoryEntry pop() {
        if (history.size() == 0) {
            return null;
        }
        current = (HistoryEntry) history.pop();
        return current;
    }

}
