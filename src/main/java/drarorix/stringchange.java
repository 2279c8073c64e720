/*
 * Converts hex text to bytes and back, and turns bytes into ASCII text.
 */
package drarorix;

import java.nio.charset.StandardCharsets;

// 十六进制字符串、字节数组、ASCII 字符串之间的转换
public class stringchange {

    // 每两个十六进制字符一个字节
    public byte[] hexStringToByte(String hex) {
        // length/2 rounds down, so an odd trailing hex character is dropped; a pair that is not
        // hex throws NumberFormatException.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    // 每个字节两个大写十六进制字符
    public String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            // b & 0xff turns a byte such as -1 into 255, so it prints as FF and not as a
            // sign-extended value.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    // 字节按 ASCII 文本（密码数字）
    public String bytetoString(byte[] src) {
        return new String(src, StandardCharsets.US_ASCII);
    }
}
