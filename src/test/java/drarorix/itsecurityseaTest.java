/*
 * Tests itsecuritysea against hand-laid records. put spreads each field's digits over fixed,
 * scattered indexes, and sign writes an MD5 checksum over strSeamoon and the rest of the record.
 * Type '3' puts the checksum at 511..542 and the other types at 49..80. Expected passwords come
 * from SHA1sea, with the minute counted from INIT to the current UTC+8 wall-clock time plus an
 * offset.
 */
package drarorix;

import static org.junit.Assert.assertEquals;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import org.junit.Test;

public class itsecurityseaTest {

    static final String KEY = "SEAKEY0123456789";
    static final LocalDateTime INIT = LocalDateTime.of(2020, 1, 1, 0, 0);
    final itsecuritysea sea = new itsecuritysea();

    static LocalDateTime beijingNow() {
        // A fixed UTC+8 offset keeps minute counts independent of the JVM's default zone.
        return LocalDateTime.now(ZoneOffset.ofHours(8));
    }

    static void put(char[] r, String digits, int... at) {
        for (int k = 0; k < at.length; k++) {
            // The k-th character goes to index at[k]; for example, the first digit of INIT's year
            // lands at 81.
            r[at[k]] = digits.charAt(k);
        }
    }

    static String digits(LocalDateTime t) {
        // Yields 14 digits, one for each of the 14 indexes that record7 lists.
        return t.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    // 类型7记录（400位）：初始化时间 INIT，上次登录时间 last，密码变化间隔 changeTime 秒
    char[] record7(LocalDateTime last, String changeTime) {
        char[] r = blank(400, '7');
        put(r, digits(INIT), 81, 82, 89, 90, 112, 113, 116, 117, 85, 86, 108, 109, 120, 121);
        put(r, digits(last), 110, 111, 114, 115, 118, 119, 87, 88, 106, 107, 83, 84, 122, 123);
        // The key length is stored as three digits, "016", at 91..93.
        put(r, String.format("%03d", KEY.length()), 91, 92, 93);
        put(r, KEY.substring(0, 5), 94, 95, 96, 97, 98);
        // Key characters 5 to 15 fill indexes 124..134.
        for (int i = 5; i < KEY.length(); i++) {
            r[124 + i - 5] = KEY.charAt(i);
        }
        put(r, changeTime, 387, 388, 389, 390);
        return r;
    }

    // 按类型写入 MD5 校验码
    String sign(char[] r) {
        String s = new String(r);
        MD5 md5 = new MD5();
        if (r[6] == '3') {
            // The hash skips indexes 510..542 while the output keeps character 510, and the 32 hex
            // characters replace 511..542.
            return s.substring(0, 511) + md5.getMD5ofStr(sea.strSeamoon + s.substring(0, 510) + s.substring(543)) + s.substring(543);
        }
        // For types other than '3', the checksum replaces 49..80 and covers 0..48 together with 81
        // to the end.
        return s.substring(0, 49) + md5.getMD5ofStr(sea.strSeamoon + s.substring(0, 49) + s.substring(81)) + s.substring(81);
    }

    String record7() {
        return sign(record7(beijingNow().minusHours(2), "0060"));
    }

    // 带分钟偏移值 offset（符号位+3位）的类型7记录
    String withOffset(String offset) {
        char[] r = record7(beijingNow().minusHours(2), "0060");
        put(r, offset, 99, 100, 101, 102);
        return sign(r);
    }

    // 带短信激活密码 135790 的类型7记录：发送时间 sent，有效 600 秒
    String smsRecord(LocalDateTime sent) {
        char[] r = record7(beijingNow().minusHours(2), "0060");
        put(r, "135790", 229, 231, 228, 235, 234, 230);
        // Dropping the century leaves 12 digits for the 12 indexes.
        put(r, digits(sent).substring(2), 232, 233, 236, 237, 240, 241, 238, 239, 242, 243, 247, 248);
        put(r, "600", 244, 245, 246);
        return sign(r);
    }

    char[] blank(int len, char type) {
        char[] r = new char[len];
        Arrays.fill(r, '0');
        r[6] = type;
        return r;
    }

    // 令牌在偏移 minutesOff 分钟、第 second 秒时显示的密码
    static String token(long minutesOff, int second) {
        byte[] psw = new byte[10];
        long minute = ChronoUnit.MINUTES.between(INIT, beijingNow()) + minutesOff;
        // The extra zero byte ends SMGetPsw's key scan after the 16 characters; only the first 6
        // of the 10 bytes hold the password.
        new SHA1sea().SMGetPsw(Arrays.copyOf(KEY.getBytes(), KEY.length() + 1), minute, (byte) second, psw);
        return new String(psw, 0, 6);
    }

    static String text(int[] cb, int len) {
        char[] c = new char[len];
        for (int k = 0; k < len; k++) {
            c[k] = (char) cb[k];
        }
        return new String(c);
    }

    int check(String cb, String password) {
        return sea.ITSecurity_password_check(cb, password, new int[600], 600);
    }

    @Test
    public void checkCBAcceptsSignedRecordsOfEachType() {
        assertEquals(1, sea.ITSecurity_CheckCB(sign(blank(545, '3'))));
        assertEquals(1, sea.ITSecurity_CheckCB(sign(blank(489, '4'))));
        assertEquals(1, sea.ITSecurity_CheckCB(record7()));
    }

    @Test
    public void passwordCheckAcceptsAndReturnsNewRecord() {
        int[] result = new int[600];
        assertEquals(200, sea.ITSecurity_password_check(record7(), token(0, 0), result, 600));
        assertEquals(1, sea.ITSecurity_CheckCB(text(result, 400)));
        // 偏移值：第99位符号（'1'正，'2'负），100~102位为绝对值
        assertEquals(200, sea.ITSecurity_password_check(withOffset("2030"), token(-33, 0), result, 600));
        // A token 33 minutes behind, against a stored -30, is stored back as -33.
        assertEquals("2033", text(result, 400).substring(99, 103));
        assertEquals(200, sea.ITSecurity_password_check(withOffset("1010"), token(8, 0), result, 600));
        assertEquals("1008", text(result, 400).substring(99, 103));
    }

    @Test
    public void synFindsDriftedToken() {
        int[] result = new int[600];
        assertEquals(200, sea.ITSecurity_password_syn(record7(), token(30, 0), 0, "", result, 600));
        assertEquals(200, sea.ITSecurity_password_syn(record7(), token(-30, 0), 0, "", result, 600));
        // After a token 30 minutes behind, the stored offset reads negative 30.
        assertEquals("2030", text(result, 400).substring(99, 103));
    }

    @Test
    public void checkCBRefusals() {
        for (String cb : new String[] {sign(blank(545, '3')), sign(blank(489, '4')), record7()}) {
            assertEquals(-1, sea.ITSecurity_CheckCB(cb + "0"));
            // Index 0 is inside the hashed header, so changing it breaks the checksum.
            assertEquals(-1, sea.ITSecurity_CheckCB(itsecurityhotpTest.flip(cb, 0)));
        }
        // A type '7' record of 99 characters is refused without being signed.
        assertEquals(-1, sea.ITSecurity_CheckCB(new String(blank(99, '7'))));
        // Type '5' is refused even with a valid checksum.
        assertEquals(-1, sea.ITSecurity_CheckCB(sign(blank(400, '5'))));
    }

    @Test
    public void passwordCheckRefusals() {
        String cb = record7();
        String password = token(0, 0);
        int[] result = new int[600];
        assertEquals(200, sea.ITSecurity_password_check(cb, password, result, 600));
        assertEquals(300, check(text(result, 400), password));
        // A token 100 minutes ahead is refused, and the result keeps the input record.
        assertEquals(300, sea.ITSecurity_password_check(cb, token(100, 0), result, 600));
        assertEquals(cb, text(result, 400));
        assertEquals(300, check(cb, "12345"));
        // A 500-slot buffer yields -2 where 600 slots succeed.
        assertEquals(-2, sea.ITSecurity_password_check(cb, password, new int[500], 500));
    }

    @Test
    public void passwordCheckTypesThreeAndFourTakeEightDigits() {
        // Type '4' answers -2, while type '3' answers 300 to both 8 and 6 digits.
        assertEquals(-2, check(sign(blank(489, '4')), "12345678"));
        assertEquals(300, check(sign(blank(545, '3')), "12345678"));
        assertEquals(300, check(sign(blank(545, '3')), "123456"));
    }

    @Test
    public void passwordCheckTwentySecondToken() {
        // With change time "0020", the token for second 40 is accepted.
        assertEquals(200, check(sign(record7(beijingNow().minusHours(2), "0020")), token(0, 40)));
    }

    @Test
    public void passwordCheckSmsActivation() {
        int[] result = new int[600];
        assertEquals(200, sea.ITSecurity_password_check(smsRecord(beijingNow().minusMinutes(1)), "135790", result, 600));
        String cb = text(result, 400);
        // Accepting the activation code zeroes its six digits at 228..231, 234 and 235, and the
        // returned record still passes CheckCB.
        assertEquals("000000", cb.substring(228, 232) + cb.substring(234, 236));
        assertEquals(1, sea.ITSecurity_CheckCB(cb));
        // Twenty minutes after sending, past the 600-second validity, the code is refused.
        assertEquals(300, check(smsRecord(beijingNow().minusMinutes(20)), "135790"));
    }

    @Test
    public void passwordCheckWindowsAndServerClock() {
        assertEquals(300, check(record7(), token(20, 0)));
        // +20 fails after a last login 2 hours earlier but passes after one 61 days earlier.
        assertEquals(200, check(sign(record7(beijingNow().minusDays(61), "0060")), token(20, 0)));
        // Constructed with 45, the checker accepts a token 45 minutes behind.
        assertEquals(200, new itsecuritysea(45).ITSecurity_password_check(record7(), token(-45, 0), new int[600], 600));
    }

    @Test
    public void synRefusals() {
        int[] result = new int[600];
        // Type '4' with the mode argument 1 answers -3 and type '3' answers -2, before any
        // password is compared.
        assertEquals(-3, sea.ITSecurity_password_syn(sign(blank(489, '4')), "12345678", 1, "", result, 600));
        assertEquals(-2, sea.ITSecurity_password_syn(sign(blank(545, '3')), "12345678", 0, "", result, 600));
        // +90 lies beyond the synchronisation range in which ±30 succeeds.
        assertEquals(300, sea.ITSecurity_password_syn(record7(), token(90, 0), 0, "", result, 600));
    }
}
