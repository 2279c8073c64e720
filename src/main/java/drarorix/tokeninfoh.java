/*
 * Reads the six leading fields of the 120-byte block described above into public fields, and
 * writes them back over a stored copy of that block. Because of that copy, the reserved tail from
 * 48 to 119 survives a settokeninfo then gettokeninfo round trip.
 */
package drarorix;

import java.nio.ByteBuffer;

// v6 令牌信息块（120字节，解密后），整数均为大端：
//   0..19  Key（HMAC 密钥）
//  20..23  KeyLen
//  24..27  OTPChangeTime（密码变化间隔秒数：60、30、20）
//  28..31  OTPType（1 = 6位密码，其他 = 8位）
//  32..39  LastLoginTotalMovingValue（上次登录的移动因子）
//  40..47  TokenTimeOffsetMinute（令牌时间偏移，单位为移动因子）
//  48..119 保留，原样保存
public class tokeninfoh {

    public byte[] Key = new byte[20];
    public int KeyLen;
    public int OTPChangeTime;
    public int OTPType;
    public long LastLoginTotalMovingValue;
    public long TokenTimeOffsetMinute;

    /**
     * Starts as 120 zero bytes, so a block built without settokeninfo gets a zeroed reserved tail.
     */
    private byte[] block = new byte[120];

    public void settokeninfo(byte[] info) {
        // The input is kept at its own length; fewer than 48 bytes makes the reads below throw
        // BufferUnderflowException.
        block = info.clone();
        ByteBuffer b = ByteBuffer.wrap(block);
        b.get(Key);
        KeyLen = b.getInt();
        OTPChangeTime = b.getInt();
        OTPType = b.getInt();
        LastLoginTotalMovingValue = b.getLong();
        TokenTimeOffsetMinute = b.getLong();
    }

    public byte[] gettokeninfo() {
        byte[] info = block.clone();
        // put(Key, 0, 20) needs Key to hold at least 20 bytes, so a shorter array assigned to the
        // public field makes this throw.
        ByteBuffer.wrap(info).put(Key, 0, 20).putInt(KeyLen).putInt(OTPChangeTime).putInt(OTPType)
                .putLong(LastLoginTotalMovingValue).putLong(TokenTimeOffsetMinute);
        return info;
    }
}
