/*
 * Produces a machine identifier from the serial number of disk 0, read through the native HddUid
 * library, which is loaded once when the class initialises. getUid first checks the CRC32 of
 * HddUid.dll in the working directory. Only when that matches does it call the native method, trim
 * the serial and map every character into the range '!' to 'z'. Failures give an empty string or
 * one of two fixed strings.
 */
package ru.bn.dllWrap.hddUid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class HDDUid {
    //load library
    private static boolean loaded = false;

    static {
        try {
            java.lang.System.loadLibrary("HddUid");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            System.out.println("Can not load library HddDll");
            e.printStackTrace();
            loaded = false;
        }
    }
    //native methods

    private static native String getHddSn(int disk);
    
    public static String getUid() {
        if (verifyDllChecksum()) {
            try {
                if (loaded) {
                    // A null serial throws NullPointerException on trim, which is caught below and
                    // gives an empty string.
                    String sn = getHddSn(0);
                    String uid = sn.trim();
                    StringBuilder res = new StringBuilder(uid);
                    // fold characters above 'z' and control characters into the printable range
                    for (int i = 0; i < uid.length(); i++) {
                        char c = uid.charAt(i);
                        if (c > 'z') {
                            // Example: '~' (126) becomes 3 here and then 36, '$'; an interior
                            // space (32) becomes 'A' (65).
                            c = (char) (c % 123);
                        }
                        if (c < '!') {
                            c = (char) (c + '!');
                        }
                        res.setCharAt(i, c);
                    }
                    uid = res.toString();

                    if (!uid.equals("")) {
                        return uid.trim();
                    }
                    // Reached only when the trimmed serial was empty.
                    return "HAHAHAHA";
                }
                // Reached when the static initialiser failed to load the library.
                return "AHAHAHAH";
            } catch (Throwable e) {
                System.out.println("Can not invoke native method getHddSn(int)");
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    // the library file is trusted only if its CRC32 matches the expected value
    private static boolean verifyDllChecksum() {
        CRC32 crc32 = null;
        File dllFile = new File("HddUid.dll");
        try {
            InputStream in = new FileInputStream(dllFile);

            byte buffer[] = new byte[1024];
            int sz;
            crc32 = new CRC32();
            do {
                sz = in.read(buffer);
                if (sz != -1) {
                    crc32.update(buffer, 0, sz);
                }
            } while (sz > 0);

            long crcVal = crc32.getValue();
            if (crcVal != 2590237368l) {
                return false;
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e1) {
            return false;
        }

        return true;
    }
}
