/*
 * Holds the user's name and password, kept as records 1 and 2 of the "User" store. The
 * two-argument constructor appends them to the store; the no-argument constructor reads them back.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;

public final class UserRecord {
    public String name;
    public String password;

    public UserRecord(final String name, final String password) {
        this.name = name;
        this.password = password;
        saveUser();
    }

    public UserRecord() throws InvalidRecordIDException {
        RecordStoreHelper store = openUserStore();
        try {
            this.name = new String(store.getRecord(1));
            this.password = new String(store.getRecord(2));
        } finally {
            store.close();
        }
    }

    private static RecordStoreHelper openUserStore() {
        RecordStoreHelper s = new RecordStoreHelper();
        s.open("User");
        return s;
    }

    private void saveUser() {
        RecordStoreHelper store = openUserStore();
        // The name is added before the password, so on an empty store they get ids 1 and 2, which
        // the no-argument constructor reads.
        store.add(this.name.getBytes());
        store.add(this.password.getBytes());
        store.close();
    }
}
