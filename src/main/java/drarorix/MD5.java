/*
 * Hashes the UTF-8 bytes of a string with the platform MD5, then renders the 16-byte digest as 32
 * uppercase hex characters through stringchange.
 */
package drarorix;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// MD5 校验码：32位大写十六进制
public class MD5 {

    public String getMD5ofStr(String inbuf) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return new stringchange().bytesToHexString(md.digest(inbuf.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
