package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Tells files in the app's encrypted format ({@link FileDecryptor}) by their magic header.
 */
public class EncryptionChecker {

    public static boolean isEncrypted(String path) {
        byte[] head = new byte[FileDecryptor.MAGIC.length];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(head) == head.length && Arrays.equals(head, FileDecryptor.MAGIC);
        } catch (IOException e) {
            return false;
        }
    }
}
