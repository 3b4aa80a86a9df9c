/*
 * Writes a string to a file in one go and reports success as a boolean instead of throwing. The
 * writer is closed in the finally block whether writing worked or not.
 */
package app.feature;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class FileWriteUtil {

    public static boolean writeStringToFile(String filePath, String content) {
        BufferedWriter outputWriter = null;
        try {
            // FileWriter truncates an existing file and encodes with the platform default charset.
            outputWriter = new BufferedWriter(new FileWriter(filePath));
            outputWriter.write(content);
            outputWriter.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (outputWriter != null) {
                    outputWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
