/*
 * Encrypts or decrypts a copy of the input, one 8-byte block at a time, each block independently,
 * under the class's constant key. Decryption runs the 32 rounds backwards: it undoes z before y
 * and steps sum down from its final value, so each call inverts the other block by block.
 */
package drarorix;

// TEA 分组加密：32轮，delta 0x9E3779B9，8字节一组（两个大端 int），固定 128 位密钥
public class tea {

    private static final int DELTA = 0x9E3779B9;
    private static final int[] KEY = {0x3A5C7E91, 0x0F2B4D6E, 0x8C1A3F57, 0x62D4E8B0};

    public byte[] encryptByTea(byte[] info) {
        byte[] result = info.clone();
        // Only full blocks are processed: a 20-byte input transforms bytes 0..15 and returns bytes
        // 16..19 unchanged.
        for (int off = 0; off + 8 <= result.length; off += 8) {
            int y = getInt(result, off), z = getInt(result, off + 4), sum = 0;
            for (int i = 0; i < 32; i++) {
                sum += DELTA;
                y += ((z << 4) + KEY[0]) ^ (z + sum) ^ ((z >>> 5) + KEY[1]);
                z += ((y << 4) + KEY[2]) ^ (y + sum) ^ ((y >>> 5) + KEY[3]);
            }
            putInt(result, off, y);
            putInt(result, off + 4, z);
        }
        return result;
    }

    public byte[] decryptByTea(byte[] secretInfo) {
        byte[] result = secretInfo.clone();
        for (int off = 0; off + 8 <= result.length; off += 8) {
            // DELTA * 32 wraps modulo 2^32 exactly as 32 additions of DELTA do, so it equals the
            // sum after the last encryption round.
            int y = getInt(result, off), z = getInt(result, off + 4), sum = DELTA * 32;
            for (int i = 0; i < 32; i++) {
                z -= ((y << 4) + KEY[2]) ^ (y + sum) ^ ((y >>> 5) + KEY[3]);
                y -= ((z << 4) + KEY[0]) ^ (z + sum) ^ ((z >>> 5) + KEY[1]);
                sum -= DELTA;
            }
            putInt(result, off, y);
            putInt(result, off + 4, z);
        }
        return result;
    }

    /**
     * Each & 0xff stops a negative byte from sign-extending and overwriting the higher bits
     * already placed.
     */
    private static int getInt(byte[] b, int off) {
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
