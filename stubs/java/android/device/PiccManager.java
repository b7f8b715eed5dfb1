// Stand-in for the POS vendor's android.device.PiccManager (contactless M1 card reader).
// The card on the reader is a card in memory; it is present when the system property
// "picc.card.uid" holds its serial number in hex (e.g. "A1B2C3D4").
package android.device;

import java.util.HashMap;
import java.util.Map;

public class PiccManager {

    private static final int BLOCK_SIZE = 16;
    private static final int BLOCK_COUNT = 64;
    /** Card memory per serial number, kept while the process runs. */
    private static final Map<String, byte[][]> CARDS = new HashMap<String, byte[][]>();

    private boolean opened;
    private String uid;
    private int authenticatedSector = -1;

    public PiccManager() {
    }

    public int open() {
        opened = true;
        return 0;
    }

    public int close() {
        opened = false;
        uid = null;
        authenticatedSector = -1;
        return 0;
    }

    /**
     * Looks for a card; writes its type and serial number and returns the serial length, or -1.
     */
    public int request(byte[] type, byte[] uidOut) {
        authenticatedSector = -1;
        uid = null;
        String hex = System.getProperty("picc.card.uid");
        if (!opened || hex == null || hex.trim().length() == 0) {
            return -1;
        }
        byte[] sn = hexToBytes(hex.trim());
        uid = hex.trim().toUpperCase();
        if (type != null && type.length > 0) {
            type[0] = 'M';
        }
        if (uidOut != null) {
            System.arraycopy(sn, 0, uidOut, 0, Math.min(sn.length, uidOut.length));
        }
        return sn.length;
    }

    /** Anticollision: writes the serial number and returns its length. */
    public int antisel(byte[] sn, byte[] sak) {
        if (uid == null) {
            return -1;
        }
        byte[] bytes = hexToBytes(uid);
        if (sn != null) {
            System.arraycopy(bytes, 0, sn, 0, Math.min(bytes.length, sn.length));
        }
        if (sak != null && sak.length > 0) {
            sak[0] = 0x08;
        }
        return bytes.length;
    }

    /** Authenticates the sector of the block; any key of 6 bytes opens the card in memory. */
    public int m1_keyAuth(int keyType, int block, int keyLength, byte[] key, int snLength, byte[] sn) {
        if (uid == null || block < 0 || block >= BLOCK_COUNT || key == null || keyLength != 6
                || key.length < keyLength) {
            return -1;
        }
        authenticatedSector = block / 4;
        return 0;
    }

    /** Reads 16 bytes of the block into data; returns the count read, or -1. */
    public int m1_readBlock(int block, byte[] data) {
        if (!canAccess(block) || data == null) {
            return -1;
        }
        byte[] src = card()[block];
        int n = Math.min(BLOCK_SIZE, data.length);
        System.arraycopy(src, 0, data, 0, n);
        return n;
    }

    /** Writes up to 16 bytes into the block; returns 0, or -1. */
    public int m1_writeBlock(int block, int length, byte[] data) {
        if (!canAccess(block) || data == null || length < 0 || length > BLOCK_SIZE || length > data.length) {
            return -1;
        }
        byte[] dst = card()[block];
        System.arraycopy(data, 0, dst, 0, length);
        return 0;
    }

    private boolean canAccess(int block) {
        return uid != null && block > 0 && block < BLOCK_COUNT && block / 4 == authenticatedSector;
    }

    private byte[][] card() {
        synchronized (CARDS) {
            byte[][] blocks = CARDS.get(uid);
            if (blocks == null) {
                blocks = new byte[BLOCK_COUNT][BLOCK_SIZE];
                CARDS.put(uid, blocks);
            }
            return blocks;
        }
    }

    private static byte[] hexToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[Math.max(len, 1)];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
