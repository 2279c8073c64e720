/*
 * JUnit tests for itsecurityhotp that build v6 records themselves. A tokeninfoh block is
 * TEA-encrypted, hex-encoded and followed by "==", then signed with an MD5 taken over strSeamoon,
 * the header and that tail. Expected passwords come from FromKeyMovingValueGetOTP at moving values
 * offset from GetTotalMovingValueOfNow, so the time-based tests depend on the clock only through
 * those offsets.
 */
package drarorix;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import org.junit.Test;

public class itsecurityhotpTest {

    static final byte[] KEY = "12345678901234567890".getBytes();
    final itsecurityhotp hotp = new itsecurityhotp();

    // v6 记录：17位头（第6位为'6'）+ 32位 MD5 + 240位 TEA 加密的令牌信息块 + "=="
    String record(int interval, int otpType, long lastLogin, long offset) {
        tokeninfoh t = new tokeninfoh();
        t.Key = KEY.clone();
        t.KeyLen = 20;
        t.OTPChangeTime = interval;
        t.OTPType = otpType;
        t.LastLoginTotalMovingValue = lastLogin;
        t.TokenTimeOffsetMinute = offset;
        String head = "KK0001600000012AB";
        String tail = new stringchange().bytesToHexString(new tea().encryptByTea(t.gettokeninfo())) + "==";
        // The checksum sits at indexes 17..48, between the header and the tail, but is computed
        // without itself.
        return head + new MD5().getMD5ofStr(hotp.strSeamoon + head + tail) + tail;
    }

    String record(long lastLogin) {
        return record(60, 1, lastLogin, 0);
    }

    // 令牌在移动因子 mv 处显示的密码
    String token(long mv, int otpType) {
        byte[] otp6 = new byte[6], otp8 = new byte[8];
        hotp.FromKeyMovingValueGetOTP(KEY, 20, mv, otp6, otp8);
        // otpType 1 selects the 6-digit output and any other value the 8-digit one, matching
        // OTPType in tokeninfoh.
        return new String(otpType == 1 ? otp6 : otp8);
    }

    // 改动第 at 位字符
    static String flip(String s, int at) {
        // Always changes the character: '0' becomes '1' and anything else becomes '0'.
        return s.substring(0, at) + (s.charAt(at) == '0' ? '1' : '0') + s.substring(at + 1);
    }

    long now(int interval) {
        return hotp.GetTotalMovingValueOfNow(interval);
    }

    @Test
    public void checkCBAcceptsSignedRecord() {
        assertEquals(1, hotp.ITSecurity_CheckCB_v6(record(0)));
    }

    @Test
    public void passwordCheckAcceptsAndReturnsNewRecord() {
        String cb = record(now(60) - 10);
        String[] result = new String[1];
        assertEquals(200, hotp.KingKey_HOTP_password_check(cb, token(now(60), 1), result));
        assertEquals(1, hotp.ITSecurity_CheckCB_v6(result[0]));
    }

    @Test
    public void synFindsDriftedTokenAndStoresItsOffset() {
        String[] result = new String[1];
        // With no stored offset a token 8 steps ahead already fails at 60 seconds, so accepting
        // +41 here shows that the synchronised offset of 40 is applied.
        assertEquals(200, hotp.KingKey_HOTP_password_syn(record(now(60) - 10), token(now(60) + 40, 1), result));
        assertEquals(200, hotp.KingKey_HOTP_password_check(result[0], token(now(60) + 41, 1), result));
    }

    @Test
    public void passwordTimeGivesTheMinuteOfThePassword() {
        long mv = now(60) + 10;
        // mv counts minutes since the epoch, so mv * 60000 milliseconds is the password's minute
        // in the default zone; the unpadded pattern prints 9:05 as 9:5.
        String expected = new SimpleDateFormat("y-M-d H:m").format(new Date(mv * 60000));
        assertEquals(expected, hotp.seamoonotpgetpasswordtime(record(60, 2, 0, 0), token(mv, 2), 2026, 12, 17));
    }

    @Test
    public void passwordsOfTimeRange() {
        long mv = LocalDateTime.of(2026, 12, 17, 10, 0).atZone(ZoneId.systemDefault()).toEpochSecond() / 60;
        String expected = token(mv, 1) + "," + token(mv + 1, 1) + "," + token(mv + 2, 1);
        // The range 10:00 to 10:02 yields three comma-joined passwords for mv, mv+1 and mv+2, so
        // both ends are included.
        assertEquals(expected, hotp.seamoonotpgetpasswords(record(0), 2026, 12, 17, 10, 0, 10, 2));
        // With an equal start and end, exactly one password is returned, shifted by the record's
        // offset of 40.
        assertEquals(token(mv + 40, 1), hotp.seamoonotpgetpasswords(record(60, 1, 0, 40), 2026, 12, 17, 10, 0, 10, 0));
    }

    @Test
    public void spaceDaysBetweenMovingValues() {
        // 2 * 24 * 60 = 2880 moving values of 30 seconds each add up to 86400 seconds, which is
        // one day.
        assertEquals(1, hotp.KingKey_HOTP_GetSpaceDayBetweenLastTime(24 * 60 * 2, 30));
    }

    @Test
    public void checkCBRefusesChangedOrMalformedRecords() {
        String cb = record(0);
        // Index 100 lies in the encrypted tail, which the checksum covers.
        assertEquals(-1, hotp.ITSecurity_CheckCB_v6(flip(cb, 100)));
        assertEquals(-1, hotp.ITSecurity_CheckCB_v6(cb + "0"));
        // Index 6 is the version character, so replacing '6' with '7' is refused.
        assertEquals(-1, hotp.ITSecurity_CheckCB_v6(cb.substring(0, 6) + "7" + cb.substring(7)));
    }

    @Test
    public void passwordCheckRefusals() {
        String cb = record(now(60) - 10);
        String password = token(now(60), 1);
        String[] result = new String[1];
        assertEquals(200, hotp.KingKey_HOTP_password_check(cb, password, result));
        // The password that just succeeded is refused against the record it produced.
        assertEquals(300, hotp.KingKey_HOTP_password_check(result[0], password, result));
        assertEquals(300, hotp.KingKey_HOTP_password_check(cb, token(now(60) + 100, 1), result));
        // On refusal the result holds the input record unchanged.
        assertEquals(cb, result[0]);
        assertEquals(300, hotp.KingKey_HOTP_password_check(cb, "1234567", result));
        // Index 17 is the first checksum character, so the record is refused with -1 before the
        // password is compared.
        assertEquals(-1, hotp.KingKey_HOTP_password_check(flip(cb, 17), password, result));
    }

    @Test
    public void passwordCheckDigitsAndWindows() {
        String[] result = new String[1];
        assertEquals(200, hotp.KingKey_HOTP_password_check(record(60, 2, now(60) - 10, 0), token(now(60), 2), result));
        // At a 30-second interval a token 8 steps ahead is accepted, while at 60 seconds the next
        // line refuses it.
        assertEquals(200, hotp.KingKey_HOTP_password_check(record(30, 1, now(30) - 10, 0), token(now(30) + 8, 1), result));
        assertEquals(300, hotp.KingKey_HOTP_password_check(record(now(60) - 10), token(now(60) + 8, 1), result));
        // A 45-second interval is refused even with the current password.
        assertEquals(300, hotp.KingKey_HOTP_password_check(record(45, 1, now(45) - 10, 0), token(now(45), 1), result));
        // After a last login 31 days earlier, +8 is accepted at 60 seconds.
        assertEquals(200, hotp.KingKey_HOTP_password_check(record(now(60) - 31 * 24 * 60), token(now(60) + 8, 1), result));
    }

    @Test
    public void passwordTimeOutsideADayIsEmpty() {
        // A password three days away does not fall on the given day, so the result is empty.
        assertEquals("", hotp.seamoonotpgetpasswordtime(record(60, 2, 0, 0), token(now(60) + 3 * 24 * 60, 2), 2026, 12, 17));
    }

    @Test
    public void passwordsOfReversedRangeAndEightDigits() {
        // Swapping start and end yields the same list.
        assertEquals(hotp.seamoonotpgetpasswords(record(0), 2026, 12, 17, 10, 0, 10, 2),
                hotp.seamoonotpgetpasswords(record(0), 2026, 12, 17, 10, 2, 10, 0));
        long mv = LocalDateTime.of(2026, 12, 17, 10, 0).atZone(ZoneId.systemDefault()).toEpochSecond() / 60;
        assertEquals(token(mv, 2) + "," + token(mv + 1, 2), hotp.seamoonotpgetpasswords(record(60, 2, 0, 0), 2026, 12, 17, 10, 0, 10, 1));
    }
}
