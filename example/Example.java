/*
 * Reads a record file and picks a checker by the character at index 6. A '6' goes to
 * itsecurityhotp, which returns the new record in a one-element String array. Any other character
 * goes to itsecuritysea, which fills a 600-slot int array with character codes. The code is
 * printed, and the file is rewritten only on 200.
 */
package drarorix;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

// 用法：java drarorix.Example RECORDFILE PASSWORD
// 读取记录（CB），校验动态密码，打印结果码；结果为 200 时把新记录写回文件
public class Example {

    public static void main(String[] args) throws Exception {
        Path file = Paths.get(args[0]);
        String cb = new String(Files.readAllBytes(file), StandardCharsets.US_ASCII).trim();
        String newCB;
        int code;
        if (cb.charAt(6) == '6') {
            String[] result = new String[1];
            code = new itsecurityhotp().KingKey_HOTP_password_check(cb, args[1], result);
            newCB = result[0];
        } else {
            int[] result = new int[600];
            code = new itsecuritysea().ITSecurity_password_check(cb, args[1], result, result.length);
            // Only the first cb.length() codes are copied back, so the new record is taken to be
            // exactly as long as the old one.
            char[] c = new char[cb.length()];
            for (int k = 0; k < c.length; k++) {
                c[k] = (char) result[k];
            }
            newCB = new String(c);
        }
        System.out.println(code);
        if (code == 200) {
            Files.write(file, newCB.getBytes(StandardCharsets.US_ASCII));
        }
    }
}
