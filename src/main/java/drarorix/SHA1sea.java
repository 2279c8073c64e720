/*
 * Hashes the key bytes up to the first zero byte, then eight bytes of minute and one byte of
 * second, with SHA-1. It passes the digest to itsecurityhotp.FromDigestGet6Len8LenPassword and
 * discards the 8-digit output.
 */
package drarorix;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// 类型7令牌的动态密码：SHA-1（密钥 + 分钟数 8字节大端 + 秒），截取6位数字
public class SHA1sea {

    // key 以 0 字节结尾；psw[0..5] 写入6位 ASCII 数字；返回 0，空密钥返回 -1
    public int SMGetPsw(byte[] key, long minute, byte second, byte[] psw) {
        int keyLen = 0;
        while (keyLen < key.length && key[keyLen] != 0) {
            keyLen++;
        }
        if (keyLen == 0) {
            return -1;
        }
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        input.write(key, 0, keyLen);
        // i runs from 7 down to 0, so the most significant byte is written first, and write(int)
        // keeps only the low 8 bits: minute 1 appends seven 0x00 bytes, then 0x01.
        for (int i = 7; i >= 0; i--) {
            input.write((int) (minute >>> (8 * i)));
        }
        input.write(second);
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-1").digest(input.toByteArray());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] psw8 = new byte[8];
        new itsecurityhotp().FromDigestGet6Len8LenPassword(digest, psw, psw8);
        return 0;
    }
}
