/*
 * Saves the paths held by EntryRegistry in a record store, one writeUTF-encoded string per record,
 * and reads them back into the registry. persistList deletes the store when the registry is empty
 * and otherwise rewrites it from scratch through writeRecords; loadList reads every record and
 * re-adds only paths whose file can still be opened and exists. Errors are printed or swallowed
 * rather than thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class PlaylistStore {
    private static String storeName = "list0726";

    public static final void persistList() {
        if (EntryRegistry.getEntries().size() == 0) {
            try {
                RecordStore.deleteRecordStore(storeName);
            } catch (Exception ex) {
                System.out.println("删除错误");
            }
        }
        else {
            writeRecords(storeName);
        }
    }

    public static final void loadList() {
        readRecords(storeName);
    }

    public static final void readRecords(String storeName) {
        RecordStore recordsStore = null;
        RecordEnumeration re = null;
        try {
            recordsStore = RecordStore.openRecordStore(storeName, true);
            // With no filter or comparator the enumeration order is not defined by RMS, so the
            // reverse order used when saving is not guaranteed on load.
            re = recordsStore.enumerateRecords(null, null, true);
            System.out.println(re.hasNextElement());

            while (re.hasNextElement()) {
                byte[] raw = re.nextRecord();
                ByteArrayInputStream bais = new ByteArrayInputStream(raw);
                DataInputStream dis = new DataInputStream(bais);
                // A record that fails to decode ends the loop through the catch, so later records
                // are skipped while entries already added remain.
                String str = dis.readUTF();
                // Paths whose file no longer exists are left out of the registry, so they also
                // vanish from the store on the next persist.
                if (fileExists(str)) {
                    EntryRegistry.addEntry(str);
                }
                bais.close();
                dis.close();
            }
        }
        catch (Exception ex2) {
            System.out.println(ex2.toString());
        }
        finally {
            if (re != null) {
                try {
                    re.destroy();
                }
                catch (Exception e) {
                }
            }
            if (recordsStore != null) {
                try {
                    recordsStore.closeRecordStore();
                }
                catch (Exception ex3) {
                }
            }
        }
    }

    public static final void writeRecords(String storeName) {
        try {
            // Deleting first discards every earlier record, so the store holds only the current
            // list; a missing store throws and is ignored.
            RecordStore.deleteRecordStore(storeName);
        }
        catch (Exception e) {
        }
        RecordStore recordsStore = null;
        try {
            recordsStore = RecordStore.openRecordStore(storeName, true);
            if (EntryRegistry.getEntries().size() < 1) {
                return;
            }
            // Entries are written from last to first, one record each.
            for (int i = EntryRegistry.getEntries().size() - 1; i >= 0; --i) {
                String filename = EntryRegistry.getEntries().elementAt(i).toString();
                byte[] data = encodeUtf(filename);
                recordsStore.addRecord(data, 0, data.length);
            }
            recordsStore.closeRecordStore();
        }
        catch (RecordStoreNotOpenException rsnoe) {
            System.out.println("RecordStoreNotOpenException");
        }
        catch (InvalidRecordIDException rsnoe) {
            System.out.println("InvalidRecordIDException");
        }
        catch (RecordStoreException rse) {
            System.out.println("RecordStoreException");
        }
        finally {
            // This close also covers the early return and the exception paths; closing an already
            // closed store throws, which is swallowed here.
            if (recordsStore != null) {
                try {
                    recordsStore.closeRecordStore();
                }
                catch (Exception e) {
                }
            }
        }
    }

    /**
     * Produces the DataOutputStream UTF format that readRecords reads with readUTF: a two-byte
     * length followed by the modified UTF-8 bytes.
     */
    public static final byte[] encodeUtf(String val) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeUTF(val);
        }
        catch (IOException ex) {
        }
        return baos.toByteArray();
    }

    /**
     * Returns false for an empty path, a path that fails to open, or a file that does not exist;
     * the connection is closed whenever it was opened.
     */
    public static final boolean fileExists(String path) {
        if (path.length() == 0 || path == null) {
            return false;
        }
        FileConnection f = null;
        try {
            f = (FileConnection) Connector.open(path, Connector.READ);
            if (!f.exists()) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            if (f != null) {
                try {
                    f.close();
                }
                catch (Exception e) {
                }
            }
        }
    }
}
