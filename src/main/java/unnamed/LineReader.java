/*
 * Reads one semicolon-separated record per call from a byte stream, ending the record at a
 * newline, carriage return or end of stream; each byte becomes one char.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class LineReader {
    private InputStream       in;
    private static final Logger  log = AppContext.getLogHub();

    public LineReader(final InputStream in) {
        this.in = in;
    }

    public final String[] readFields() {
        Vector currentRecord = new Vector();
        StringBuffer currentField = new StringBuffer(30);
        try {
            // A single leading newline is skipped, so the newline left over after a record ending
            // in "\r\n" does not produce an empty record.
            char tstChar = (char) in.read();
            if (tstChar == '\n')
                tstChar = (char) in.read();
            // Casting read()'s -1 to char gives 65535, which is how end of stream is detected
            // here; null means no more records.
            if (tstChar == -1 || tstChar == 65535)
                return null;
            while (tstChar != -1 && tstChar != 65535 && tstChar != '\n'
                    && tstChar != '\r') {
                if (tstChar == ';') {
                    currentRecord.addElement(currentField.toString());
                    currentField = new StringBuffer(30);
                } else {
                    currentField.append(tstChar);
                }
                tstChar = (char) in.read();
            }
            // The last field is always added, so "a;b;" yields three fields: "a", "b" and "".
            currentRecord.addElement(currentField.toString());
        } catch (IOException e) {
            log.error("Error reading from InputStream: " + in, e);
        }
        // On an IOException, the fields completed before the failure are still returned.
        String[] finishedRecord = new String[currentRecord.size()];
        currentRecord.copyInto(finishedRecord);
        return finishedRecord;
    }

}
