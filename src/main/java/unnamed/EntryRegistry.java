/*
 * Keeps one process-wide list of entries in static Vectors. Constructing an instance empties both
 * lists, so each new EntryRegistry wipes out entries that were added earlier through the static
 * methods.
 */
package unnamed;

import java.util.Vector;

// 条目注册表
public final class EntryRegistry {
    private static Vector scratchList = null;
    public static Vector entries = new Vector();
    
    public EntryRegistry() {
        this.clear();
    }

    public final void clear() {
        if (scratchList == null) {
            scratchList = new Vector();
        }
        scratchList.removeAllElements();
        if (entries == null) {
            entries = new Vector();
        }
        entries.removeAllElements();
    }
    
    public static final void addEntry(Object entry) {
        entries.addElement(entry);
    }
    
    public static final Vector getEntries() {
        return EntryRegistry.entries;
    }
    
    public static final void removeEntry(String key) {
        // Removes only the first element that equals key, as tested by equals, so only entries
        // that compare equal to a String can be removed.
        EntryRegistry.entries.removeElement(key);
    }
}
