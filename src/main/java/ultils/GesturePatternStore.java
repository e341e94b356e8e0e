/*
 * Stores a lock pattern as a SHA-1 hash of its cell indices in gesture.key in the app's files
 * directory, and compares entered patterns against it. Each cell becomes one byte, row * 3 +
 * column; hashPattern digests these bytes, and encodePattern turns them into a String that
 * decodePattern reverses. The file, the hasPattern flag and the observer are static and shared by
 * every instance. GestureFileObserver refreshes the flag on its own thread when the file changes.
 */
package ultils;

import android.content.Context;
import android.os.FileObserver;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import widget.LockPatternView;

public class GesturePatternStore {

    static final AtomicBoolean hasPattern = new AtomicBoolean(false);
    static File gestureFile;
    private static FileObserver fileObserver;

    /**
     * Only the first call sets up the file, the flag and the watcher. Later calls find gestureFile
     * already set and skip this setup.
     */
    public GesturePatternStore(Context context) {
        if (gestureFile == null) {
            String dataDir = context.getFilesDir().getAbsolutePath();
            gestureFile = new File(dataDir, "gesture.key");
            hasPattern.set(gestureFile.length() > 0);
            fileObserver = new GestureFileObserver(dataDir,
                    FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE);
            fileObserver.startWatching();
        }
    }

    private static byte[] hashPattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }
        int size = pattern.size();
        byte[] res = new byte[size];
        for (int i = 0; i < size; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return md.digest(res);
        } catch (NoSuchAlgorithmException nsa) {
            return res;
        }
    }

    public static String encodePattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        int size = pattern.size();
        byte[] res = new byte[size];
        for (int i = 0; i < size; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return new String(res);
    }

    /**
     * Example: a byte of 7 gives row 2, column 1. The String is turned back into bytes with the
     * default charset, so it must hold only the small values that encodePattern writes.
     */
    public static List<LockPatternView.Cell> decodePattern(String pref) {
        List<LockPatternView.Cell> res = new ArrayList<>();
        byte[] codes = pref.getBytes();
        for (byte b : codes) {
            int x = b / 3;
            int y = b % 3;
            res.add(LockPatternView.Cell.of(x, y));
        }
        return res;
    }

    public boolean verifyPattern(List<LockPatternView.Cell> pattern) {
        try {
            RandomAccessFile file = new RandomAccessFile(gestureFile, "r");
            int len = (int) file.length();
            byte[] stored = new byte[len];
            int readLen = file.read(stored, 0, len);
            file.close();
            if (readLen <= 0) return true;
            byte[] hash = hashPattern(pattern);
            return Arrays.equals(stored, hash);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * A null pattern truncates the file to zero length. The observer then sees the close and
     * clears hasPattern.
     */
    public void savePattern(List<LockPatternView.Cell> pattern) {
        byte[] hash = hashPattern(pattern);
        try {
            RandomAccessFile file = new RandomAccessFile(gestureFile, "rwd");
            if (pattern == null) {
                file.setLength(0);
            } else {
                file.write(hash, 0, hash.length);
            }
            file.close();
        } catch (IOException ioe) {

        }
    }

}
