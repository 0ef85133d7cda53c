/*
 * Bounded back-stack of HistoryEntry objects, where the newest entry is held in current and older
 * ones sit on a Stack. push moves the old current onto the stack and evicts from the bottom so the
 * stack and current together stay within capacity. pop makes the top of the stack current and
 * discards the entry that was current.
 */
package com.cyvotia.app369810.history;

import java.util.Stack;

public final class NavigationHistory
{
    private int capacity; //the number of entries to remember
    private Stack stack;
    private HistoryEntry current; // most recent entry, kept outside the stack
    private final HistoryEntry scratchEntry;
    
    public NavigationHistory(){
        capacity = 10;
        scratchEntry = new HistoryEntry();
        stack = new Stack();
    }

    public final HistoryEntry push( String key, String value, int position ){
        // Current counts toward capacity; with capacity 10, 9 stacked and a current, one oldest
        // entry goes, current is pushed, and the total stays 10.
        while( stack.size() + (current != null ? 1 : 0) >= capacity ){
            // firstElement is the bottom of the Stack, which is the oldest entry.
            stack.remove( stack.firstElement() ); // remove the oldest item
        }
        HistoryEntry entry = new HistoryEntry();
        entry.key = key;
        entry.position = position;
        entry.value = value;
        if( current != null )
            stack.add( current );
        return current = entry;
    }
    
    /**
     * Returns null and leaves current unchanged when no older entry exists.
     */
    public final HistoryEntry pop(){
        if( stack.size() == 0 )
            return null;
        else
            return current = (HistoryEntry)stack.pop();
    }


}
