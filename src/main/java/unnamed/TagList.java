/*
 * Loads the saved tags from the "User" store and appends new ones, lowercased and without
 * duplicates, both in memory and in the store.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;

public final class TagList {
    public Vector tags;

    public TagList() throws InvalidRecordIDException {
        this.tags = new Vector();
        RecordStoreHelper store = openTagStore();
        int count = store.getRecordCount();
        // records 1 and 2 hold the user's name and password
        for (int i = 3; i <= count; i++) {
            String tag = new String(store.getRecord(i));
            this.tags.addElement(tag);
        }
        store.close();
    }

    private static RecordStoreHelper openTagStore() {
        RecordStoreHelper tagStore = new RecordStoreHelper();
        tagStore.open("User");
        return tagStore;
    }

    public final void addTag(final String tag) {
        String lowerCasedTag = tag.toLowerCase();
        // Duplicates are checked against the in-memory list after lowercasing, so "Bob" and "bob"
        // count as one tag.
        if (!this.tags.contains(lowerCasedTag)) {
            this.tags.addElement(lowerCasedTag);
            RecordStoreHelper tagStore = openTagStore();
            tagStore.add(lowerCasedTag.getBytes());
            tagStore.close();
        }
    }
}
