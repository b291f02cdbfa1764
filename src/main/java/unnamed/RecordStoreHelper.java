/*
 * Wraps one RMS record store and logs most failures instead of throwing them. open must be called
 * before any other method, and it creates the store if it does not exist. Only a full store (from
 * addLimited) and an invalid record id (from getRecord) reach the caller as exceptions.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

public final class RecordStoreHelper {
    private RecordStore store;
    private String      storeName;
    private static final Logger log = AppContext.getLogHub();

    public final void open(final String storeName) {
        this.storeName = storeName;

        try {
            this.store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException e) {
            getLog().error("Opening record store " + storeName, e);
        }
    }

    public final void add(final byte[] bytes) {
        try {
            // A limit of 0 reserves no extra space, and a full store is logged here rather than
            // thrown.
            addLimited(bytes, 0);
        } catch (RecordStoreFullException e) {
            getLog().error("Adding record in " + this.storeName, e);
        }
    }

    public final void addLimited(final byte[] bytes, final long limit)
    throws RecordStoreFullException {
        try {
            long remainingSpace = this.store.getSizeAvailable();
            long needSpace = bytes.length + limit;
            // The free space must be strictly greater than the record size plus the reserve.
            // Example: with 100 bytes free, a 90-byte record and a limit of 10 need 100, so this
            // throws.
            if (!(remainingSpace > needSpace)) {
                throw new RecordStoreFullException(remainingSpace + " < "
                        + needSpace + " using a " + limit + "buffer");
            }
            store.addRecord(bytes, 0, bytes.length);
        } catch (RecordStoreFullException e) {
            throw e;
        } catch (RecordStoreException e) {
            getLog().error("Adding record in " + this.storeName, e);
        }
    }

    public final void setRecord(final int id, final byte[] data) {
        try {
            this.store.setRecord(id, data, 0, data.length);
        } catch (RecordStoreException e) {
            getLog().error("Setting record " + id + " in " + this.storeName,
                    e);
        }
    }

    public final byte[] getRecord(final int id) throws InvalidRecordIDException {
        try {
            return this.store.getRecord(id);
        } catch (InvalidRecordIDException e) {
            throw e;
        } catch (RecordStoreException e) {
            getLog().error("Getting record " + id + " in " + this.storeName, e);
            // Returns null for failures other than an invalid id.
            return null;
        }
    }

    public final int getRecordCount() {
        try {
            return this.store.getNumRecords();
        } catch (RecordStoreException e) {
            getLog().error(
                    "Getting number of records in " + this.storeName, e);
            // Returns 0 when the count cannot be read, so loops over the records do nothing.
            return 0;
        }
    }

    public final void close() {
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e) {
            getLog().error("Closing " + this.storeName, e);
        }
    }

    private static Logger getLog() {
        return log;
    }
}
