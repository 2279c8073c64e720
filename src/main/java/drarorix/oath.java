/*
 * Wraps the javax.crypto "HmacSHA1" Mac over the first keyLen key bytes and the first dataLen data
 * bytes. A missing algorithm or a rejected key becomes an unchecked IllegalStateException.
 */
package drarorix;

import java.security.GeneralSecurityException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// HMAC-SHA1（RFC 2104），供 RFC 4226 动态密码使用
public class oath {

    // data[0..dataLen) 在 key[0..keyLen) 下的 20 字节 HMAC-SHA1
    public byte[] getHmacSHA1(byte[] data, int dataLen, byte[] key, int keyLen) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, 0, keyLen, "HmacSHA1"));
            mac.update(data, 0, dataLen);
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
