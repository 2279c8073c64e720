/*
 * Validates and updates a text "CB" block that stores a time-based one-time-password token's
 * state: serial digits, a key, timestamps, a clock offset and a login record. The character at
 * index 6 selects the layout. ITSecurity_CheckCB recomputes an MD5 digest over fixed ranges,
 * prefixed with strSeamoon, and compares it with the digest stored in the block. The public check
 * and sync methods copy the block into the caller's int array, then dispatch type '7' blocks to
 * the KingKey routines. Those routines decode the key and times, compute the minutes elapsed since
 * the init time, and try SHA1sea passwords across a window of counters. On a match they write the
 * new login time and offset back into the array and re-sign it; otherwise they restore the
 * original block.
 */
package drarorix;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Instances hold two pieces of state that every check uses. The first is the clock adjustment in
 * systemtimeminute. The second is the digest prefix in strSeamoon, which every read and write of a
 * block's check digest depends on.
 */
public class itsecuritysea {

    /**
     * Minutes subtracted from the current UTC+8 time before the counter is computed; 0 means no
     * adjustment. For example, 3 subtracts 180 seconds.
     */
    private int systemtimeminute = 0;

    /**
     * Leaves the clock adjustment at 0, so the current time is used as is.
     */
    public itsecuritysea() {
        systemtimeminute = 0;
    }

    /**
     * The given minute count is later multiplied by 60 and subtracted from the seconds elapsed
     * since the block's init time.
     */
    public itsecuritysea(int minute) {
        systemtimeminute = minute;
    }
    /**
     * Prepended to every MD5 input that produces or checks a block's digest, so a block signed
     * with a different value fails ITSecurity_CheckCB.
     */
    String strSeamoon = "CB_SALT_PLACEHOLDER";

    /**
     * Returns the current wall-clock time at UTC+8 as separate fields; the seconds field is
     * filled, and all KingKey time arithmetic depends on it.
     */
    public otpdatetime GetBeijingTime() {

        otpdatetime d = new otpdatetime();
        try {

            // Takes the current time in GMT and adds 8 hours to it; Calendar.add carries any
            // overflow into the day, month and year.
            TimeZone tz = TimeZone.getTimeZone("Etc/Greenwich");
            Calendar cal = Calendar.getInstance(tz);
            cal.add(Calendar.HOUR, 8);

            d.day = cal.get(Calendar.DAY_OF_MONTH);
            d.year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
            d.month = cal.get(Calendar.MONTH) + 1;
            d.hour = cal.get(Calendar.HOUR_OF_DAY);
            d.minute = cal.get(Calendar.MINUTE);
            d.second = cal.get(Calendar.SECOND);
            return d;
        } catch (Exception e) {
        }
        // If the calendar calls throw, the partly filled object is returned rather than an error.
        return d;
    }

    /**
     * Returns 1 when the block's length matches its type ('3' needs 545 characters, '4' needs 489,
     * '7' needs 400) and its stored MD5 digest equals the one recomputed over the other ranges
     * with strSeamoon prefixed. Returns -1 otherwise.
     */
    public int ITSecurity_CheckCB(String pCB) {
        String cTmpCB = "";

                    int iCBLen = pCB.length();
                      for (int i = 0; i < iCBLen; i++) {
                          if (pCB.substring(i) != " ") {
                              cTmpCB = cTmpCB + pCB.substring(i, i + 1);
                          }
                      }
                      pCB = cTmpCB;
                      iCBLen = pCB.length();
                    // Rejecting blocks shorter than 100 characters also guarantees that index 6
                    // exists before substring(6, 7) reads the type character.
                    if (iCBLen < 100) {
                        return -1; //参数错误
                    }
//判断是否升级版，并且验证CB的合法性
                      MD5 md5 = new MD5();

                    // Type '3': the digest covers characters 0 to 509 plus 543 to 544 and is
                    // compared with the 32 characters at 511 to 542.
                    if (pCB.substring(6, 7).equals("3")) //正常升级版
                    {
                              if (iCBLen != 545) {
                                  return -1;
                              }
                              // The digest prefix goes first, then the covered ranges in order;
                              // changing that order would change every digest.
                              String cMd5InputStr = strSeamoon;

                              cMd5InputStr = cMd5InputStr + pCB.substring(0, 510);

                              cMd5InputStr = cMd5InputStr + pCB.substring(543, 545);

                              String cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);//32

                              //如果验证码不匹配
                              if (!pCB.substring(511, 543).equals(cMd5ResultStr)) {
                                  return -1; //参数错误
                              }
                              return 1; //检验码正确
                      } else if (pCB.substring(6, 7).equals("4")) //传统升级版
                    {
                              // Type '4' stores its digest at 49 to 80 and hashes everything else:
                              // characters 0 to 48, then 81 to the end.
                              if (iCBLen != 489) {
                                  return -1;
                              }
                              //判断是否升级版，并且验证CB的合法性
                              String cMd5InputStr = strSeamoon;

                              // With the required length of 489, this takes characters 0 to 48 and
                              // then 81 to 488, skipping the 32-character digest slot between
                              // them.
                              cMd5InputStr = cMd5InputStr + pCB.substring(0, 49);

                              cMd5InputStr = cMd5InputStr + pCB.substring(81, iCBLen);

                              String cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

                              //如果验证码不匹配
                              if (!pCB.substring(49, 81).equals(cMd5ResultStr)) {
                                  return -1;
                              }
                              return 1;
                    } else if (pCB.substring(6, 7).equals("7")) //传统升级版
                    {
                              // Type '7' uses the same digest slot at 49 to 80 as type '4', but
                              // over a fixed 400-character block. The KingKey routines rebuild
                              // exactly this layout when they re-sign.
                              if (iCBLen != 400) {
                                  return -1;
                              }
                              //判断是否升级版，并且验证CB的合法性
                              String cMd5InputStr = strSeamoon;

                              // The hash covers 49 characters, then the 319 characters from 81 to
                              // 399. The loops that re-sign a result array use the same counts.
                              cMd5InputStr = cMd5InputStr + pCB.substring(0, 49);

                              cMd5InputStr = cMd5InputStr + pCB.substring(81, 400);

                              String cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

                              //如果验证码不匹配
                              if (!pCB.substring(49, 81).equals(cMd5ResultStr)) {
                                  return -1;
                              }
                              return 1;
                    } else {
                        // Any other type character is rejected with the same -1 as a bad digest.
                        return -1;
                    }
    }

    /**
     * Decodes the digit fields of a block held as character codes. Each value is a character minus
     * 0x30, and multi-digit numbers are assembled from scattered indexes in a fixed order.
     * ITSecurity_GetNewCB writes the same indexes in reverse, so both methods must be changed
     * together.
     */
    private int ITSecurity_GetInfoFromCB(int[] pcInitCB, int[] pucSN, int[] pucMatrix,
            int pusUserTimes, int[] pucPrePsw, int piTimeOffSet, int pucAdminTimes,
            int[] pucPrePIN, otpdatetime pInitDayTime, otpdatetime pLastDayTime) {

        //返回 pucSN
        for (int i = 0; i < 10; i++) {
            // The ten serial digits are the only field stored contiguously, at indexes 7 to 16.
            pucSN[i] = pcInitCB[7 + i] - 0x30;
        }

        //返回 pucMatrix
        pucMatrix[0] = pcInitCB[33] - 0x30;
        // The matrix digits are scattered, and their order is fixed: element 1 comes from 127,
        // element 2 from 163, and so on. ITSecurity_GetNewCB writes them back to the same indexes.
        pucMatrix[1] = pcInitCB[127] - 0x30;
        pucMatrix[2] = pcInitCB[163] - 0x30;
        pucMatrix[3] = pcInitCB[180] - 0x30;
        pucMatrix[4] = pcInitCB[146] - 0x30;
        pucMatrix[5] = pcInitCB[181] - 0x30;
        pucMatrix[6] = pcInitCB[67] - 0x30;
        pucMatrix[7] = pcInitCB[198] - 0x30;
        pucMatrix[8] = pcInitCB[50] - 0x30;
        pucMatrix[9] = pcInitCB[108] - 0x30;

        //返回pusUserTimes
        pusUserTimes = (pcInitCB[215] - 0x30) * 10000 + (pcInitCB[266] - 0x30) * 1000 + (pcInitCB[249] - 0x30) * 100
                + (pcInitCB[283] - 0x30) * 10 + (pcInitCB[232] - 0x30);

        //返回 pucPrePsw
        pucPrePsw[0] = pcInitCB[302] - 0x30;
        // The eight pre-password digits come from non-adjacent indexes, and the order shown is the
        // element order, not the index order.
        pucPrePsw[1] = pcInitCB[352] - 0x30;
        pucPrePsw[2] = pcInitCB[370] - 0x30;
        pucPrePsw[3] = pcInitCB[387] - 0x30;
        pucPrePsw[4] = pcInitCB[301] - 0x30;
        pucPrePsw[5] = pcInitCB[369] - 0x30;
        pucPrePsw[6] = pcInitCB[284] - 0x30;
        pucPrePsw[7] = pcInitCB[319] - 0x30;

        //返回piTimeOffSet
        piTimeOffSet = (pcInitCB[455] - 0x30) * 1000 + (pcInitCB[456] - 0x30) * 100 + (pcInitCB[457] - 0x30) * 10 + (pcInitCB[458] - 0x30);
        // Index 454 holds the sign of the four-digit offset read from 455 to 458, and 0x32 marks
        // it as negative. For example, '2','0','1','2','5' decodes to -125.
        if (pcInitCB[454] == 0x32)
        //负
        {
            piTimeOffSet *= -1;
        }

        //返回pucAdminTimes
        pucAdminTimes = (pcInitCB[394] - 0x30) * 10 + (pcInitCB[411] - 0x30);

        //返回 pucPrePIN
        pucPrePIN[0] = pcInitCB[459] - 0x30;
        // The six PIN digits are also scattered; index 451 sits between the offset sign and the
        // last-date fields.
        pucPrePIN[1] = pcInitCB[476] - 0x30;
        pucPrePIN[2] = pcInitCB[451] - 0x30;
        pucPrePIN[3] = pcInitCB[493] - 0x30;
        pucPrePIN[4] = pcInitCB[432] - 0x30;
        pucPrePIN[5] = pcInitCB[494] - 0x30;

        //返回InitDayTime
        pInitDayTime.year = (pcInitCB[106] - 0x30) * 1000 + (pcInitCB[107] - 0x30) * 100 + (pcInitCB[84] - 0x30) * 10 + (pcInitCB[85] - 0x30);
        // The init date's year digits are at 106, 107, 84 and 85, in that order of significance.
        // Month, day, hour and minute each take two digits, and no seconds are stored here.
        pInitDayTime.month = (pcInitCB[125] - 0x30) * 10 + (pcInitCB[126] - 0x30);
        pInitDayTime.day = (pcInitCB[144] - 0x30) * 10 + (pcInitCB[145] - 0x30);
        pInitDayTime.hour = (pcInitCB[104] - 0x30) * 10 + (pcInitCB[105] - 0x30);
        pInitDayTime.minute = (pcInitCB[86] - 0x30) * 10 + (pcInitCB[87] - 0x30);

        //返回LastDayTime
        pLastDayTime.year = (pcInitCB[392] - 0x30) * 1000 + (pcInitCB[393] - 0x30) * 100 + (pcInitCB[430] - 0x30) * 10 + (pcInitCB[431] - 0x30);
        // The last date's year digits are at 392, 393, 430 and 431; the other fields follow the
        // same two-digit pattern as the init date.
        pLastDayTime.month = (pcInitCB[433] - 0x30) * 10 + (pcInitCB[434] - 0x30);
        pLastDayTime.day = (pcInitCB[452] - 0x30) * 10 + (pcInitCB[453] - 0x30);
        pLastDayTime.hour = (pcInitCB[412] - 0x30) * 10 + (pcInitCB[413] - 0x30);
        pLastDayTime.minute = (pcInitCB[390] - 0x30) * 10 + (pcInitCB[391] - 0x30);

        // Returns 1 unconditionally; short arrays or non-digit characters surface only as
        // exceptions or out-of-range numbers.
        return 1;
    }

    
    
    
    /**
     * For type '4' blocks, recomputes the digest at 49 to 80. For other types, it hashes the
     * block's first 17 characters together with five reorderings of the current time digits. The
     * resulting hex characters are spread, after character-code shifts, over fixed ranges. The
     * block is then marked at 388, its trailing digest recomputed, and the result copied into
     * reCB.
     */
    private int ITSecurity_SetOtherByte(String pcCB, int[] reCB) {
        String s = "";
        String cMd5InputStr;
        String cMd5ResultStr;
        MD5 md5 = new MD5();

        // Uses the same digest ranges as ITSecurity_CheckCB's type '4' branch.
        if (pcCB.substring(6, 7).equals("4")) {
            //求MD5验证码(49~80位)
            cMd5InputStr = strSeamoon;
            cMd5InputStr = cMd5InputStr + pcCB.substring(0, 49);
            cMd5InputStr = cMd5InputStr + pcCB.substring(81, pcCB.length());
            cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);
            pcCB = pcCB.substring(0, 49) + cMd5ResultStr + pcCB.substring(81, pcCB.length());
            return 200;

        } else {
            int i;
            // The first 17 characters are kept as the fixed start of every digest input in the
            // five operations below.
            cMd5InputStr = pcCB.substring(0, 17);

            // The time is read once, so all five operations derive from the same instant.
            otpdatetime stNow = GetBeijingTime();

            //操作1
            s = Integer.toString(stNow.year) + Integer.toString(stNow.month) + Integer.toString(stNow.day) + Integer.toString(stNow.hour + 1) + Integer.toString(stNow.minute + 1) + Integer.toString(stNow.second + 1);
            // The digits are joined without padding, so minute 7 plus one adds "8" while minute 10
            // plus one adds "11"; the input length therefore varies with the time.
            cMd5InputStr = cMd5InputStr + s;
            cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

            // Each of the first 16 hex characters fills three ranges, starting at 51, 88 and 336.
            // Characters below 65 (the digits) are shifted by fixed amounts. For example, '3' (51)
            // becomes 105 at 51+i, 79 at 88+i and 69 at 336+i.
            for (i = 0; i < 16; i++) {
                //字节51 ，KEY自己定
                if (cMd5ResultStr.charAt(i) < 65) {
                    pcCB = pcCB.substring(0, 51 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 102) + pcCB.substring(52 + i, pcCB.length());
                    //字节88
                    pcCB = pcCB.substring(0, 88 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 76) + pcCB.substring(89 + i, pcCB.length());
                    //字节336
                    pcCB = pcCB.substring(0, 336 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 66) + pcCB.substring(337 + i, pcCB.length());
                } else {
                    //字节51 ，KEY自己定
                    pcCB = pcCB.substring(0, 51 + i) + cMd5ResultStr.substring(i) + pcCB.substring(52 + i, pcCB.length());
                    //字节88
                    pcCB = pcCB.substring(0, 88 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 65 + 78) + pcCB.substring(89 + i, pcCB.length());
                    //字节336
                    pcCB = pcCB.substring(0, 336 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 2) + pcCB.substring(337 + i, pcCB.length());
                }

                // Characters 16 to 31 of the digest fill the ranges starting at 68, 109 and 353.
                // Here the letter case (65 and above) is the one that is shifted down.
                if (cMd5ResultStr.charAt(16 + i) >= 65) {
                    //字节68，KEY自己定
                    pcCB = pcCB.substring(0, 68 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 65 + 48) + pcCB.substring(69 + i, pcCB.length());
                    //字节109
                    pcCB = pcCB.substring(0, 109 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 65 + 99) + pcCB.substring(110 + i, pcCB.length());
                    //字节353
                    pcCB = pcCB.substring(0, 353 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 65 + 101) + pcCB.substring(354 + i, pcCB.length());
                } else {
                    //字节68，KEY自己定
                    pcCB = pcCB.substring(0, 68 + i) + cMd5ResultStr.substring(16 + i, 16 + i + 1) + pcCB.substring(69 + i, pcCB.length());
                    //字节109
                    pcCB = pcCB.substring(0, 109 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 48 + 68) + pcCB.substring(110 + i, pcCB.length());
                    //字节353
                    pcCB = pcCB.substring(0, 353 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) + 3) + pcCB.substring(354 + i, pcCB.length());
                }
            }

            //操作2
            s = Integer.toString(stNow.month) + Integer.toString(stNow.year) + Integer.toString(stNow.day) + Integer.toString(stNow.minute + 1) + Integer.toString(stNow.hour + 1) + Integer.toString(stNow.second + 1);
            // Keeps the 17-character prefix and places the new digit order right after it. Any
            // characters of the previous input beyond that point are kept, so each digest depends
            // on the one before.
            cMd5InputStr = cMd5InputStr.substring(0, 17) + s + cMd5InputStr.substring(17 + s.length(), cMd5InputStr.length());
            cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

            // Same scheme as operation 1, but written to the ranges starting at 128, 147 and 371,
            // and at 164 and 182 for the second half.
            for (i = 0; i < 16; i++) {
                //字节128 ，KEY自己定
                if (cMd5ResultStr.charAt(i) < 65) {
                    pcCB = pcCB.substring(0, 128 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 102) + pcCB.substring(129 + i, pcCB.length());
                    //字节147
                    pcCB = pcCB.substring(0, 147 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 69) + pcCB.substring(148 + i, pcCB.length());
                    //字节371
                    pcCB = pcCB.substring(0, 371 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 97) + pcCB.substring(372 + i, pcCB.length());
                } else {
                    //字节128 ，KEY自己定
                    pcCB = pcCB.substring(0, 128 + i) + cMd5ResultStr.substring(i) + pcCB.substring(129 + i, pcCB.length());
                    //字节147
                    pcCB = pcCB.substring(0, 147 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 65 + 70) + pcCB.substring(148 + i, pcCB.length());
                    //字节371
                    pcCB = pcCB.substring(0, 371 + i) + (char) ((int) cMd5ResultStr.charAt(i) + 5) + pcCB.substring(372 + i, pcCB.length());
                }

                //字节164 ，KEY自己定
                if (cMd5ResultStr.charAt(16 + i) >= 65) {
                    pcCB = pcCB.substring(0, 164 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 65 + 48) + pcCB.substring(165 + i, pcCB.length());
                    //字节182
                    pcCB = pcCB.substring(0, 182 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 65 + 99) + pcCB.substring(183 + i, pcCB.length());
                } else {
                    //字节164 ，KEY自己定
                    pcCB = pcCB.substring(0, 164 + i) + cMd5ResultStr.substring(16 + i, 16 + i + 1) + pcCB.substring(165 + i, pcCB.length());
                    //字节182
                    pcCB = pcCB.substring(0, 182 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 48 + 72) + pcCB.substring(183 + i, pcCB.length());
                }

            }

            //操作3
            s = Integer.toString(stNow.month) + Integer.toString(stNow.hour + 1) + Integer.toString(stNow.year) + Integer.toString(stNow.minute + 1) + Integer.toString(stNow.day) + Integer.toString(stNow.second + 1);
            // The third ordering puts the hour before the year, so its digest differs from the
            // first two even at the same instant.
            cMd5InputStr = cMd5InputStr.substring(0, 17) + s + cMd5InputStr.substring(17 + s.length(), cMd5InputStr.length());
            cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

            // Fills the ranges starting at 199, 216 and 395, and at 233, 250 and 414. The two
            // branches write the 199 and 216 ranges in different orders, but each write touches
            // only its own single character.
            for (i = 0; i < 16; i++) {
                //字节199 ，KEY自己定
                if (cMd5ResultStr.charAt(i) < 65) {
                    pcCB = pcCB.substring(0, 199 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 102) + pcCB.substring(200 + i, pcCB.length());
                    //字节216
                    pcCB = pcCB.substring(0, 216 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 69) + pcCB.substring(217 + i, pcCB.length());
                    //字节395
                    pcCB = pcCB.substring(0, 395 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 97) + pcCB.substring(396 + i, pcCB.length());
                } else {
                    //字节216
                    pcCB = pcCB.substring(0, 216 + i) + cMd5ResultStr.substring(i, i + 1) + pcCB.substring(217 + i, pcCB.length());
                    //字节199 ，KEY自己定
                    pcCB = pcCB.substring(0, 199 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 65 + 70) + pcCB.substring(200 + i, pcCB.length());
                    //字节395
                    pcCB = pcCB.substring(0, 395 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 2) + pcCB.substring(396 + i, pcCB.length());
                }

                //字节233 ，KEY自己定
                if (cMd5ResultStr.charAt(16 + i) >= 65) {
                    pcCB = pcCB.substring(0, 233 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 65 + 48) + pcCB.substring(234 + i, pcCB.length());
                    //字节250
                    pcCB = pcCB.substring(0, 250 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 65 + 99) + pcCB.substring(251 + i, pcCB.length());
                    //字节414
                    pcCB = pcCB.substring(0, 414 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 65 + 56) + pcCB.substring(415 + i, pcCB.length());
                } else {
                    //字节233 ，KEY自己定
                    pcCB = pcCB.substring(0, 233 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 48 + 72) + pcCB.substring(234 + i, pcCB.length());
                    //字节250
                    pcCB = pcCB.substring(0, 250 + i) + cMd5ResultStr.charAt(16 + i) + pcCB.substring(251 + i, pcCB.length());
                    //字节414
                    pcCB = pcCB.substring(0, 414 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) + 50) + pcCB.substring(415 + i, pcCB.length());
                }

            }

            //操作4
            s = Integer.toString(stNow.month) + Integer.toString(stNow.hour + 4) + Integer.toString(stNow.year) + Integer.toString(stNow.minute + 2) + Integer.toString(stNow.day + 10) + Integer.toString(stNow.second + 9);
            // Adds fixed offsets to the hour, minute, day and second before joining, which gives a
            // fourth distinct input.
            cMd5InputStr = cMd5InputStr.substring(0, 17) + s + cMd5InputStr.substring(17 + s.length(), cMd5InputStr.length());
            cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

            // Fills the ranges starting at 267, 285 and 435, and at 303, 320 and 460, using their
            // own shift constants.
            for (i = 0; i < 16; i++) {
                //字节267 ，KEY自己定
                if (cMd5ResultStr.charAt(i) < 65) {
                    pcCB = pcCB.substring(0, 267 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 102) + pcCB.substring(268 + i, pcCB.length());
                    //字节285
                    pcCB = pcCB.substring(0, 285 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 69) + pcCB.substring(286 + i, pcCB.length());
                    //字节435
                    pcCB = pcCB.substring(0, 435 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 105) + pcCB.substring(436 + i, pcCB.length());
                } else {
                    //字节267 ，KEY自己定
                    pcCB = pcCB.substring(0, 267 + i) + cMd5ResultStr.charAt(i) + pcCB.substring(268 + i, pcCB.length());
                    //字节285
                    pcCB = pcCB.substring(0, 285 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 65 + 70) + pcCB.substring(286 + i, pcCB.length());
                    //字节435
                    pcCB = pcCB.substring(0, 435 + i) + (char) ((int) cMd5ResultStr.charAt(i) + 20) + pcCB.substring(436 + i, pcCB.length());
                }

                //字节303 ，KEY自己定
                if (cMd5ResultStr.charAt(16 + i) >= 65) {
                    pcCB = pcCB.substring(0, 303 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 65 + 48) + pcCB.substring(304 + i, pcCB.length());
                    //字节320
                    pcCB = pcCB.substring(0, 320 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 65 + 99) + pcCB.substring(321 + i, pcCB.length());
                    //字节460
                    pcCB = pcCB.substring(0, 460 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) + 2) + pcCB.substring(461 + i, pcCB.length());
                } else {
                    //字节303 ，KEY自己定
                    pcCB = pcCB.substring(0, 303 + i) + cMd5ResultStr.charAt(16 + i) + pcCB.substring(304 + i, pcCB.length());
                    //字节320
                    pcCB = pcCB.substring(0, 320 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 48 + 72) + pcCB.substring(321 + i, pcCB.length());
                    //字节460
                    pcCB = pcCB.substring(0, 460 + i) + (char) ((int) cMd5ResultStr.charAt(16 + i) - 48 + 102) + pcCB.substring(461 + i, pcCB.length());
                }

            }

            //操作5
            s = Integer.toString(stNow.month) + Integer.toString(stNow.year + 2000) + Integer.toString(stNow.hour + 25) + Integer.toString(stNow.minute + 2) + Integer.toString(stNow.day + 10) + Integer.toString(stNow.second + 55);
            // The fifth ordering adds 2000 to the year and 25 to the hour, among other offsets.
            cMd5InputStr = cMd5InputStr.substring(0, 17) + s + cMd5InputStr.substring(17 + s.length(), cMd5InputStr.length());
            cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

            // Only two ranges are filled here: 477 onward for the first half and 495 onward for
            // the second. Both branches of the second-half test write the digest character
            // unchanged.
            for (i = 0; i < 16; i++) {
                //字节477 ，KEY自己定
                if (cMd5ResultStr.charAt(i) < 65) {
                    pcCB = pcCB.substring(0, 477 + i) + (char) ((int) cMd5ResultStr.charAt(i) - 48 + 97) + pcCB.substring(478 + i, pcCB.length());
                } else {
                    pcCB = pcCB.substring(0, 477 + i) + cMd5ResultStr.charAt(i) + pcCB.substring(478 + i, pcCB.length());
                }
                //字节495 ，KEY自己定
                if (cMd5ResultStr.charAt(16 + i) >= 65) {
                    pcCB = pcCB.substring(0, 495 + i) + cMd5ResultStr.charAt(16 + i) + pcCB.substring(496 + i, pcCB.length());
                } else {
                    pcCB = pcCB.substring(0, 495 + i) + cMd5ResultStr.charAt(16 + i) + pcCB.substring(496 + i, pcCB.length());
                }

            }

            // Index 388 is overwritten with the character 'S' after all the scattering, and before
            // the digest is recomputed, so the digest covers it.
            pcCB = pcCB.substring(0, 388) + "S" + pcCB.substring(389, pcCB.length());

            //编码 校验码重置验证
            cMd5InputStr = strSeamoon;

            // Hashes the same ranges that ITSecurity_CheckCB hashes for type '3' (0 to 509 and 543
            // to 544), with strSeamoon first.
            cMd5InputStr = cMd5InputStr + pcCB.substring(0, 510);

            cMd5InputStr = cMd5InputStr + pcCB.substring(543, 545);

            //求MD5验证码
            cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);
            // Splices the 32 digest characters into the block; the characters from 543 onward are
            // kept as they were.
            pcCB = pcCB.substring(0, 512) + cMd5ResultStr + pcCB.substring(543, pcCB.length());

        }

        // reCB must hold at least as many elements as the final block has characters, or this copy
        // throws.
        for (int k = 0; k < pcCB.length(); k++) {
            reCB[k] = pcCB.charAt(k);
        }
        return 200;
    }

    
    /**
     * Builds an updated block by copying pcInitCB character by character and overwriting each
     * field at the indexes ITSecurity_GetInfoFromCB reads. It then turns the array into a string
     * and passes it to ITSecurity_SetOtherByte. pcNewCB must hold at least pcInitCB.length()
     * elements.
     */
    private int ITSecurity_GetNewCB(String pcInitCB, int[] pucMatrix, int usUserTimes, int[] pucPrePsw, int iTimeOffSet, int ucAdminTimes, int[] pucPrePIN, otpdatetime InitDayTime, otpdatetime LastDayTime, int[] pcNewCB) {

        //复制当前CB信息
        for (int i = 0; i < pcInitCB.length(); i++) {
            // Copies the whole initial block first, so every index not listed below keeps its
            // original character.
            pcNewCB[i] = pcInitCB.charAt(i);
        }
        //返回 pucMatrix
        pcNewCB[33] = pucMatrix[0] + 0x30;
        // Each value is written as one digit character (value + 0x30), so only values 0 to 9 give
        // a digit.
        pcNewCB[127] = pucMatrix[1] + 0x30;
        pcNewCB[163] = pucMatrix[2] + 0x30;
        pcNewCB[180] = pucMatrix[3] + 0x30;
        pcNewCB[146] = pucMatrix[4] + 0x30;
        pcNewCB[181] = pucMatrix[5] + 0x30;
        pcNewCB[67] = pucMatrix[6] + 0x30;
        pcNewCB[198] = pucMatrix[7] + 0x30;
        pcNewCB[50] = pucMatrix[8] + 0x30;
        pcNewCB[108] = pucMatrix[9] + 0x30;
        //返回pusUserTimes
        pcNewCB[215] = usUserTimes / 10000 + 0x30;
        // Five digits are written most significant first, to scattered indexes. For example, 12345
        // puts '1' at 215, '2' at 266, '3' at 249, '4' at 283 and '5' at 232.
        pcNewCB[266] = usUserTimes % 10000 / 1000 + 0x30;
        pcNewCB[249] = usUserTimes % 1000 / 100 + 0x30;
        pcNewCB[283] = usUserTimes % 100 / 10 + 0x30;
        pcNewCB[232] = usUserTimes % 10 + 0x30;

        //返回 pucPrePsw
        pcNewCB[302] = pucPrePsw[0] + 0x30;
        // These indexes mirror the ones ITSecurity_GetInfoFromCB reads for the pre-password,
        // element by element.
        pcNewCB[352] = pucPrePsw[1] + 0x30;
        pcNewCB[370] = pucPrePsw[2] + 0x30;
        pcNewCB[387] = pucPrePsw[3] + 0x30;
        pcNewCB[301] = pucPrePsw[4] + 0x30;
        pcNewCB[369] = pucPrePsw[5] + 0x30;
        pcNewCB[284] = pucPrePsw[6] + 0x30;
        pcNewCB[319] = pucPrePsw[7] + 0x30;

        //返回piTimeOffSet
        if (iTimeOffSet < 0) {
            // The sign goes to 454 as '2' for negative or '1' otherwise, and the magnitude is made
            // positive before its digits are taken. For example, -125 gives '2' followed by
            // '0','1','2','5'.
            pcNewCB[454] = 0x32; //负
            iTimeOffSet *= -1;
        } else {
            pcNewCB[454] = 0x31;
        }
        // Only four magnitude digits fit; a value of 10000 or more gives a non-digit character in
        // the first position.
        pcNewCB[455] = iTimeOffSet / 1000 + 0x30;
        pcNewCB[456] = iTimeOffSet % 1000 / 100 + 0x30;
        pcNewCB[457] = iTimeOffSet % 100 / 10 + 0x30;
        pcNewCB[458] = iTimeOffSet % 10 + 0x30;

        //返回pucAdminTimes
        pcNewCB[394] = ucAdminTimes / 10 % 10 + 0x30;
        // The tens digit is taken modulo 10, so only the last two digits are kept: 123 is written
        // as '2','3'.
        pcNewCB[411] = ucAdminTimes % 10 + 0x30;

        //返回 pucPrePIN
        pcNewCB[459] = pucPrePIN[0] + 0x30;
        // The six PIN digits go back to the scattered indexes they were read from.
        pcNewCB[476] = pucPrePIN[1] + 0x30;
        pcNewCB[451] = pucPrePIN[2] + 0x30;
        pcNewCB[493] = pucPrePIN[3] + 0x30;
        pcNewCB[432] = pucPrePIN[4] + 0x30;
        pcNewCB[494] = pucPrePIN[5] + 0x30;

        //返回InitDayTime
        pcNewCB[106] = InitDayTime.year / 1000 + 0x30;
        // The year is split into four digits, and the month, day, hour and minute into two each,
        // at the same indexes ITSecurity_GetInfoFromCB reads.
        pcNewCB[107] = InitDayTime.year % 1000 / 100 + 0x30;
        pcNewCB[84] = InitDayTime.year % 100 / 10 + 0x30;
        pcNewCB[85] = InitDayTime.year % 10 + 0x30;
        pcNewCB[125] = InitDayTime.month / 10 + 0x30;
        pcNewCB[126] = InitDayTime.month % 10 + 0x30;
        pcNewCB[144] = InitDayTime.day / 10 + 0x30;
        pcNewCB[145] = InitDayTime.day % 10 + 0x30;
        pcNewCB[104] = InitDayTime.hour / 10 + 0x30;
        pcNewCB[105] = InitDayTime.hour % 10 + 0x30;
        pcNewCB[86] = InitDayTime.minute / 10 + 0x30;
        pcNewCB[87] = InitDayTime.minute % 10 + 0x30;

        //返回LastDayTime
        pcNewCB[392] = LastDayTime.year / 1000 + 0x30;
        // The last-date fields are written to the indexes 392, 393, 430, 431, 433, 434, 452, 453,
        // 412, 413, 390 and 391.
        pcNewCB[393] = LastDayTime.year % 1000 / 100 + 0x30;
        pcNewCB[430] = LastDayTime.year % 100 / 10 + 0x30;
        pcNewCB[431] = LastDayTime.year % 10 + 0x30;
        pcNewCB[433] = LastDayTime.month / 10 + 0x30;
        pcNewCB[434] = LastDayTime.month % 10 + 0x30;
        pcNewCB[452] = LastDayTime.day / 10 + 0x30;
        pcNewCB[453] = LastDayTime.day % 10 + 0x30;
        pcNewCB[412] = LastDayTime.hour / 10 + 0x30;
        pcNewCB[413] = LastDayTime.hour % 10 + 0x30;
        pcNewCB[390] = LastDayTime.minute / 10 + 0x30;
        pcNewCB[391] = LastDayTime.minute % 10 + 0x30;
        // Receives the block rewritten by ITSecurity_SetOtherByte; its size of 1000 caps the block
        // length that can be copied out.
        int[] reCB = new int[1000];
        String s = "";

        // The string stops at the first zero element or after 1000 characters, so pcNewCB needs a
        // zero after the data or at least 1000 elements.
        for (int k = 0; k < 1000; k++) {
            if (pcNewCB[k] == 0) {
                break;
            }
            s = s + (char) pcNewCB[k];
        }

        // Returns 1 whatever ITSecurity_SetOtherByte returns.
        ITSecurity_SetOtherByte(s, reCB);
        return 1;
    }

    /**
     * Public entry point for password verification. It returns -1 for an invalid block and 300 for
     * a wrong password length or no match. It returns -2 for bad sizes or a type '4' block, and
     * otherwise passes on the result of the type '7' check, which is 200 on success.
     */
    public int ITSecurity_password_check(String pInitCB, String pPassword, int[] pResultCB, int iResultCBSize) {
//判断是否升级版，并且验证CB的合法性
        int checkInitCBResult = ITSecurity_CheckCB(pInitCB);
        // pResultCB receives a copy of the block before any validation and must already hold at
        // least pInitCB.length() elements, since the copy runs before iResultCBSize is checked.
        for (int k = 0; k < pInitCB.length(); k++) {
            pResultCB[k] = pInitCB.charAt(k);
        }
        // When the block fails validation, the caller's array still holds the unmodified copy.
        if (checkInitCBResult != 1) {
            return -1; //参数错误
        }

//判断是否是正确的PASSWORD格式
        if (pInitCB.charAt(6) == '3' || pInitCB.charAt(6) == '4') {
            // Types '3' and '4' expect an 8-character password and type '7' a 6-character one. A
            // length mismatch is reported as 300, the same code as a wrong password.
            if (pPassword.length() != 8) {
                return 300;
            }
        } else if (pInitCB.charAt(6) == '7') {
            if (pPassword.length() != 6) {
                return 300;
            }
        }

        // Result buffers of fewer than 600 elements are rejected before any verification is done.
        if (pPassword.length() > 8 || iResultCBSize < 600) {
            return -2; //参数错误
        }

//对于传统版，不支持密码验证
        if (pInitCB.charAt(6) == '4') {
            // Type '4' blocks cannot be verified here, even after passing the length check.
            return -2; //参数错误
        }

//升级版，进行密码验证
        if (pInitCB.charAt(6) == '7') {
            // The KingKey routine runs ITSecurity_CheckCB again and rewrites pResultCB on success.
            return KingKey_password_check(pInitCB, pPassword, pResultCB, iResultCBSize);
        }
        // A type '3' block passes every check above and ends here with 300.
        return 300;
    }

    /**
     * Reads the type '7' fields into one-element arrays, which act as output parameters. It
     * returns -1 if any argument is null and 1 otherwise, with no check that the characters are
     * digits.
     */
    private int KingKey_GetInfoFromCB(String pcInitCB, byte[] pucKey, otpdatetime[] pInitDayTime, otpdatetime[] pLastDayTime, int[] piMinuteOffSet, int[] piSecondOffSet, byte[] pucPswType, byte[] pucLastLoginState, byte[] pucLastPsw, int[] piPswChangeTime, int[] piPswActiveTime, byte[] pucPswActiveType) {
        int i;
        int iKeyLen;

        // The null check covers every argument, so the method returns before writing anything if
        // any one is missing.
        if (null == pcInitCB || null == pucKey || null == pInitDayTime || null == pLastDayTime || null == piMinuteOffSet || null == piSecondOffSet || null == pucPswType || null == pucLastLoginState || null == pucLastPsw || null == piPswChangeTime || null == piPswActiveTime || null == pucPswActiveType) {
            return -1;
        }

        //KEY长度
        iKeyLen = (pcInitCB.charAt(91) - 0x30) * 100 + (pcInitCB.charAt(92) - 0x30) * 10 + (pcInitCB.charAt(93) - 0x30);

        //取出KEY
        for (i = 0; i < 5; i++) {
            // The key's first 5 bytes are stored separately from the rest: at 94 to 98, followed
            // by bytes from 124 onward.
            pucKey[i] = (byte) pcInitCB.charAt(94 + i);
        }

        // For a key length field of "020", this copies 15 more bytes from 124 to 138 into key
        // positions 5 to 19. pucKey[20] is then set to 0. pucKey must hold iKeyLen + 1 bytes.
        for (i = 0; i < iKeyLen - 5; i++) {
            pucKey[5 + i] = (byte) pcInitCB.charAt(124 + i);
        }
        pucKey[iKeyLen] = 0;

        //返回InitDayTime
        pInitDayTime[0].year = (pcInitCB.charAt(81) - 0x30) * 1000 + (pcInitCB.charAt(82) - 0x30) * 100 + (pcInitCB.charAt(89) - 0x30) * 10 + (pcInitCB.charAt(90) - 0x30);
        // The init time's seconds are decoded here too, unlike in the older layout, so the parsed
        // times are exact to the second.
        pInitDayTime[0].month = (pcInitCB.charAt(112) - 0x30) * 10 + (pcInitCB.charAt(113) - 0x30);
        pInitDayTime[0].day = (pcInitCB.charAt(116) - 0x30) * 10 + (pcInitCB.charAt(117) - 0x30);
        pInitDayTime[0].hour = (pcInitCB.charAt(85) - 0x30) * 10 + (pcInitCB.charAt(86) - 0x30);
        pInitDayTime[0].minute = (pcInitCB.charAt(108) - 0x30) * 10 + (pcInitCB.charAt(109) - 0x30);
        pInitDayTime[0].second = (pcInitCB.charAt(120) - 0x30) * 10 + (pcInitCB.charAt(121) - 0x30);

        //返回LastDayTime
        pLastDayTime[0].year = (pcInitCB.charAt(110) - 0x30) * 1000 + (pcInitCB.charAt(111) - 0x30) * 100 + (pcInitCB.charAt(114) - 0x30) * 10 + (pcInitCB.charAt(115) - 0x30);
        // Last-login fields are interleaved with the init fields: the day is at 87 to 88 and the
        // minute at 83 to 84. The KingKey success paths rewrite exactly these indexes.
        pLastDayTime[0].month = (pcInitCB.charAt(118) - 0x30) * 10 + (pcInitCB.charAt(119) - 0x30);
        pLastDayTime[0].day = (pcInitCB.charAt(87) - 0x30) * 10 + (pcInitCB.charAt(88) - 0x30);
        pLastDayTime[0].hour = (pcInitCB.charAt(106) - 0x30) * 10 + (pcInitCB.charAt(107) - 0x30);
        pLastDayTime[0].minute = (pcInitCB.charAt(83) - 0x30) * 10 + (pcInitCB.charAt(84) - 0x30);
        pLastDayTime[0].second = (pcInitCB.charAt(122) - 0x30) * 10 + (pcInitCB.charAt(123) - 0x30);

        //时间偏移值（分钟）
        piMinuteOffSet[0] = (pcInitCB.charAt(100) - 0x30) * 100 + (pcInitCB.charAt(101) - 0x30) * 10 + (pcInitCB.charAt(102) - 0x30);

        // The minute offset is three digits at 100 to 102, and 0x32 at index 99 makes it negative.
        // For example, '2','0','0','3' decodes to -3.
        if (pcInitCB.charAt(99) == 0x32)
        //负
        {
            piMinuteOffSet[0] *= -1;
        }

        //时间偏移值（秒）
        piSecondOffSet[0] = (pcInitCB.charAt(104) - 0x30) * 10 + (pcInitCB.charAt(105) - 0x30);

        // The second offset is two digits at 104 to 105, with its sign at 103. The success paths
        // reset all three characters to '0'.
        if (pcInitCB.charAt(103) == 0x32)
        //负
        {
            piSecondOffSet[0] *= -1;
        }

        //密码类型
        pucPswType[0] = (byte) (pcInitCB.charAt(224) - 0x30);

        //最后一次登录以何种方式
        pucLastLoginState[0] = (byte) (pcInitCB.charAt(386) - 0x30);

        //上一次动态密码
        pucLastPsw[0] = (byte) pcInitCB.charAt(225);
        // The previous password's six characters come from 225, 226 and 393 to 396, and the array
        // is terminated with a 0 at index 6.
        pucLastPsw[1] = (byte) pcInitCB.charAt(226);
        pucLastPsw[2] = (byte) pcInitCB.charAt(393);
        pucLastPsw[3] = (byte) pcInitCB.charAt(394);
        pucLastPsw[4] = (byte) pcInitCB.charAt(395);
        pucLastPsw[5] = (byte) pcInitCB.charAt(396);
        pucLastPsw[6] = 0;

        // This four-digit value chooses the verification branch: 60 tries one password per minute
        // and 20 tries three per minute, at seconds 0, 20 and 40.
        piPswChangeTime[0] = (pcInitCB.charAt(387) - 0x30) * 1000 + (pcInitCB.charAt(388) - 0x30) * 100 + (pcInitCB.charAt(389) - 0x30) * 10 + (pcInitCB.charAt(390) - 0x30);

        // The active time takes two digits at 391 to 392, and the active type one digit at 397.
        piPswActiveTime[0] = (pcInitCB.charAt(391) - 0x30) * 10 + (pcInitCB.charAt(392) - 0x30);

        pucPswActiveType[0] = (byte) (pcInitCB.charAt(397) - 0x30);

        return 1;
    }

    /**
     * Verifies a 6-digit password for a type '7' block in two stages. A one-time SMS code stored
     * in the block is tried first. If that does not match, SHA1sea passwords are tried for
     * counters around the minutes elapsed since the init time. Only counters later than the last
     * login are accepted. Any exception becomes -2.
     */
    private int KingKey_password_check(String pInitCB, String pPassword, int[] pResultCB, int iResultCBSize) {
        otpdatetime stNow;
        otpdatetime[] InitDayTime = new otpdatetime[1];
        otpdatetime[] LastDayTime = new otpdatetime[1];
        InitDayTime[0] = new otpdatetime();
        LastDayTime[0] = new otpdatetime();
        otpdatetime SmsDayTime = new otpdatetime();

        MD5 md5 = new MD5();
        SHA1sea sha = new SHA1sea();
        String cMd5InputStr;
        String cMd5ResultStr;

        //分量
        byte[] ucKey = new byte[200];
        int[] iMinuteOffSet = new int[1];
        int[] iSecondOffSet = new int[1];
        byte[] ucPswType = new byte[1];
        byte[] ucLastLoninState = new byte[1];
        byte[] ucLastPsw = new byte[7];
        int[] iPswChangeTime = new int[1];
        int[] iPswActiveTime = new int[1];
        byte[] ucPswActiveType = new byte[1];
        byte[] pTmpPsw = new byte[10];
        String s;

//判断是否升级版，并且验证CB的合法性
        int checkInitCBResult = ITSecurity_CheckCB(pInitCB);
        // The block is validated again here, so the layout reads below can assume a 400-character
        // block with a valid digest.
        if (checkInitCBResult != 1) {
            return -1; //参数错误
        }
        if (pResultCB.equals("") || iResultCBSize < 600) {
            return -2; //参数错误
        }

//判断是否是正确的PASSWORD格式
        if (pPassword.length() != 6) {
            // A password that is not 6 characters is reported as 300, like a mismatch.
            return 300;
        }

        try {
            // stNow is the time written back as the last login. The elapsed-time calculation below
            // reads the clock a second time.
            stNow = GetBeijingTime();

            //获取信息
            KingKey_GetInfoFromCB(pInitCB, ucKey, InitDayTime, LastDayTime, iMinuteOffSet, iSecondOffSet, ucPswType, ucLastLoninState, ucLastPsw, iPswChangeTime, iPswActiveTime, ucPswActiveType);

            // The date strings from otpdatetime are parsed in this pattern. Each parse gets its
            // own ParsePosition, because a ParsePosition advances as it is used.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            ParsePosition pos1 = new ParsePosition(0);
            ParsePosition pos2 = new ParsePosition(0);
            Date time1 = formatter.parse(InitDayTime[0].getdatetimeString(), pos);
            Date time2 = formatter.parse(LastDayTime[0].getdatetimeString(), pos1);
            Date time3 = formatter.parse(GetBeijingTime().getdatetimeString(), pos2);

            // At this point the value holds seconds, not minutes. For example, an init time of
            // 10:00:00 and a current time of 11:00:10 give 3610.
            long iTotalMinutes = (time3.getTime() / 1000 - time1.getTime() / 1000);
            if (systemtimeminute != 0) {
                // The adjustment is applied in seconds, before the division to minutes.
                iTotalMinutes -= systemtimeminute * 60;
            }
            long iTotalMinutes2 = (time2.getTime() / 1000 - time1.getTime() / 1000);
            // The remainder is taken before dividing. For example, a last login at 10:30:45
            // against an init time of 10:00:00 gives 1845 seconds, so Second2 is 45 and the minute
            // count is 30.
            int Second2 = (int) iTotalMinutes2 % 60;
            // Integer division truncates, so 3610 seconds becomes counter minute 60.
            iTotalMinutes = iTotalMinutes / 60;
            iTotalMinutes2 = iTotalMinutes2 / 60;

            //距上次登录的天数
            long iDaysSinceLastLogin = (time3.getTime() / 1000 - time2.getTime() / 1000);
            // Whole days since the last login, truncated; this is used only to choose the window
            // width.
            iDaysSinceLastLogin = iDaysSinceLastLogin / 60 / 60 / 24;
            int iTimeWindow = 0;
            // The tolerance widens with time since the last login: ±5 minutes up to 60 days, ±30
            // up to 360, ±40 up to 720, and ±50 after that. For example, 100 days gives 30.
            if (iDaysSinceLastLogin <= 60) //60天内容忍±5分钟
            {
                iTimeWindow = 5;
            } else if (iDaysSinceLastLogin > 60 && iDaysSinceLastLogin <= 360) //360天内容忍±30分钟
            {
                iTimeWindow = 30;
            } else if (iDaysSinceLastLogin > 360 && iDaysSinceLastLogin <= 720) //720天内容忍±40分钟
            {
                iTimeWindow = 40;
            } else { //否则容忍±50分钟
                iTimeWindow = 50;
            }

            int[] cSmsPassword = new int[7];

            // The six SMS-code characters are read in this scattered order. "000000" means no code
            // is pending, which is why a used code is reset to zeros below.
            cSmsPassword[0] = pInitCB.charAt(229);
            cSmsPassword[1] = pInitCB.charAt(231);
            cSmsPassword[2] = pInitCB.charAt(228);
            cSmsPassword[3] = pInitCB.charAt(235);
            cSmsPassword[4] = pInitCB.charAt(234);
            cSmsPassword[5] = pInitCB.charAt(230);
            cSmsPassword[6] = 0;

            s = "";

            for (int k = 0; k < 6; k++) {
                s = s + (char) cSmsPassword[k];
            }
            //判断是否短信激活码
            if (!s.equals("000000")) {
                // The SMS timestamp is read from pResultCB, which holds the copy of pInitCB made
                // by the caller. The year is stored as two digits and offset by 2000.
                SmsDayTime.year = 2000 + (pResultCB[232] - 0x30) * 10 + (pResultCB[233] - 0x30);
                SmsDayTime.month = (pResultCB[236] - 0x30) * 10 + (pResultCB[237] - 0x30);
                SmsDayTime.day = (pResultCB[240] - 0x30) * 10 + (pResultCB[241] - 0x30);
                SmsDayTime.hour = (pResultCB[238] - 0x30) * 10 + (pResultCB[239] - 0x30);
                SmsDayTime.minute = (pResultCB[242] - 0x30) * 10 + (pResultCB[243] - 0x30);
                SmsDayTime.second = (pResultCB[247] - 0x30) * 10 + (pResultCB[248] - 0x30);

                Date time4 = formatter.parse(SmsDayTime.getdatetimeString(), new ParsePosition(0));

                // The code's validity in seconds, three digits. For example, '1','2','0' means it
                // is accepted for less than 120 seconds after the SMS time.
                int OutOfServerTime = (pResultCB[244] - 0x30) * 100 + (pResultCB[245] - 0x30) * 10 + (pResultCB[246] - 0x30);

                // Both times come from the same formatter, so the difference is in whole seconds.
                int TimeGap = (int) (time3.getTime() / 1000 - time4.getTime() / 1000);
                if (TimeGap < OutOfServerTime) {
                    //将短信动态密码清空
                    if (s.equals(pPassword)) {
                        // Resetting these six characters to '0' makes the code read as "000000",
                        // so it cannot be used a second time.
                        pResultCB[229] = 0x30;
                        pResultCB[231] = 0x30;
                        pResultCB[228] = 0x30;
                        pResultCB[235] = 0x30;
                        pResultCB[234] = 0x30;
                        pResultCB[230] = 0x30;

                        //求MD5验证码(49~80位)
                        cMd5InputStr = strSeamoon;

                        // Re-signs the changed array over 0 to 48 and 81 to 399, the same ranges
                        // ITSecurity_CheckCB hashes for type '7'. Without this, the next check of
                        // the returned block would fail.
                        for (int i = 0; i < 49; i++) {
                            cMd5InputStr = cMd5InputStr + (char) pResultCB[i];
                        }
                        for (int i = 0; i < 319; i++) {
                            cMd5InputStr = cMd5InputStr + (char) pResultCB[81 + i];
                        }
                        //求MD5验证码
                        cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

                        // The 32 hex characters overwrite the digest slot at 49 to 80.
                        for (int i = 0; i < 32; i++) {
                            pResultCB[49 + i] = cMd5ResultStr.charAt(i);
                        }

                        // Accepting an SMS code changes only the code characters and the digest;
                        // the last-login time and the offsets are left as they were.
                        return 200;
                    }
                }
            }

            // 60-second tokens: one candidate per minute across the window.
            if (iPswChangeTime[0] == 60) {
                //验证6位纯数字
                for (long i = -1 * iTimeWindow; i <= iTimeWindow; i++) {
                    // Only counters strictly after the last login's counter are tried, so a
                    // password already accepted cannot match again. For example, with now at 60,
                    // the last login at 55 and a window of 5, the counters 56 to 65 are tried,
                    // each shifted by the stored offset.
                    if (iTotalMinutes + iMinuteOffSet[0] + i > iTotalMinutes2 + iMinuteOffSet[0])
                    //只接受上次登录之后的密码
                    {

                        // A non-zero result from the generator ends the check with -2 instead of
                        // trying further counters.
                        if (0 != sha.SMGetPsw(ucKey, iTotalMinutes + iMinuteOffSet[0] + i, (byte) 0, pTmpPsw)) {
                            return -2;
                        }
                        s = "";
                        for (int k = 0; k < 6; k++) {
                            s = s + (char) pTmpPsw[k];
                        }

                        if (pPassword.equals(s)) {
                            //用实际日期时间替换密码最后登录日期时间
                            pResultCB[110] = stNow.year / 1000 + 0x30;
                            pResultCB[111] = stNow.year % 1000 / 100 + 0x30;
                            pResultCB[114] = stNow.year % 100 / 10 + 0x30;
                            pResultCB[115] = stNow.year % 10 + 0x30;
                            pResultCB[118] = stNow.month / 10 + 0x30;
                            pResultCB[119] = stNow.month % 10 + 0x30;
                            pResultCB[87] = stNow.day / 10 + 0x30;
                            pResultCB[88] = stNow.day % 10 + 0x30;
                            pResultCB[106] = stNow.hour / 10 + 0x30;
                            pResultCB[107] = stNow.hour % 10 + 0x30;
                            pResultCB[83] = stNow.minute / 10 + 0x30;
                            pResultCB[84] = stNow.minute % 10 + 0x30;
                            // A 60-second password has no sub-minute slot, so the stored second is
                            // '00'.
                            pResultCB[122] = 0x30;
                            pResultCB[123] = 0x30;

                            // The stored offset is the old offset plus the matching step, so the
                            // drift accumulates. For example, an offset of -3 matched at i = +2
                            // stores -1, as '0','0','1' with '2' at index 99.
                            pResultCB[100] = (int) (Math.abs(i + iMinuteOffSet[0]) / 100) + 0x30;
                            pResultCB[101] = (int) (Math.abs(i + iMinuteOffSet[0]) % 100 / 10) + 0x30;
                            pResultCB[102] = (int) (Math.abs(i + iMinuteOffSet[0]) % 10) + 0x30;
                            if (i + iMinuteOffSet[0] >= 0) {
                                pResultCB[99] = 0x31;
                            } else {
                                pResultCB[99] = 0x32;
                            }

                            // The loop variable i is reused here, so the offset must be written
                            // before this loop; afterwards i no longer holds the matching step.
                            for (i = 103; i < 106; i++) {
                                pResultCB[(int) i] = 0x30;
                            }

                            // Sets the last-login-state digit to '1' after a password match.
                            pResultCB[386] = 0x31;

                            //求MD5验证码(49~80位)
                            cMd5InputStr = strSeamoon;

                            // Re-signs over the same type '7' ranges after all the fields above
                            // are written; any field written after this would leave the digest
                            // stale.
                            for (i = 0; i < 49; i++) {
                                cMd5InputStr = cMd5InputStr + (char) pResultCB[(int) i];
                            }
                            for (i = 0; i < 319; i++) {
                                cMd5InputStr = cMd5InputStr + (char) pResultCB[81 + (int) i];
                            }

                            cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

                            for (i = 0; i < 32; i++) {
                                pResultCB[49 + (int) i] = cMd5ResultStr.charAt((int) i);
                            }

                            // Returns 200 at the first match, leaving pResultCB updated and
                            // re-signed.
                            return 200;
                        }
                    }
                }
            } else if (iPswChangeTime[0] == 20) {
                //验证6位纯数字
                for (long i = -5; i <= 5; i++) {
                    // 20-second tokens: minutes from -5 to +5 regardless of iTimeWindow. The last
                    // login's own minute is allowed, because seconds tell the slots apart.
                    if (iTotalMinutes + iMinuteOffSet[0] + i >= iTotalMinutes2 + iMinuteOffSet[0]) {
                        for (int ucTmpSecond = 0; ucTmpSecond < 60; ucTmpSecond += 20) {
                            // In the last login's minute, slots at or before its second are
                            // skipped. For example, Second2 = 20 skips seconds 0 and 20 and tries
                            // only 40.
                            if (iTotalMinutes + iMinuteOffSet[0] + i == iTotalMinutes2 + iMinuteOffSet[0] && ucTmpSecond <= Second2) {
                                continue;
                            }

                            // The slot's second is passed to the generator as a byte along with
                            // the minute counter.
                            if (0 != sha.SMGetPsw(ucKey, iTotalMinutes + iMinuteOffSet[0] + i, (byte) ucTmpSecond, pTmpPsw)) {
                                return -2;
                            }
                            s = "";
                            for (int k = 0; k < 6; k++) {
                                s = s + (char) pTmpPsw[k];
                            }

                            if (pPassword.equals(s)) {
                                //用实际日期时间替换密码最后登录日期时间
                                pResultCB[110] = stNow.year / 1000 + 0x30;
                                pResultCB[111] = stNow.year % 1000 / 100 + 0x30;
                                pResultCB[114] = stNow.year % 100 / 10 + 0x30;
                                pResultCB[115] = stNow.year % 10 + 0x30;
                                pResultCB[118] = stNow.month / 10 + 0x30;
                                pResultCB[119] = stNow.month % 10 + 0x30;
                                pResultCB[87] = stNow.day / 10 + 0x30;
                                pResultCB[88] = stNow.day % 10 + 0x30;
                                pResultCB[106] = stNow.hour / 10 + 0x30;
                                pResultCB[107] = stNow.hour % 10 + 0x30;
                                pResultCB[83] = stNow.minute / 10 + 0x30;
                                pResultCB[84] = stNow.minute % 10 + 0x30;
                                // The matching slot's second (0, 20 or 40) is stored, so the next
                                // check can skip slots up to it within that minute.
                                pResultCB[122] = ucTmpSecond / 10 + 0x30;
                                pResultCB[123] = ucTmpSecond % 10 + 0x30;

                                pResultCB[100] = (int) (Math.abs(i + iMinuteOffSet[0]) / 100) + 0x30;
                                pResultCB[101] = (int) (Math.abs(i + iMinuteOffSet[0]) % 100 / 10) + 0x30;
                                pResultCB[102] = (int) (Math.abs(i + iMinuteOffSet[0]) % 10) + 0x30;

                                if (i + iMinuteOffSet[0] >= 0) {
                                    pResultCB[99] = 0x31;
                                } else {
                                    pResultCB[99] = 0x32;
                                }

                                for (i = 103; i < 106; i++) {
                                    pResultCB[(int) i] = 0x30;
                                }

                                pResultCB[386] = 0x31;
                                //求MD5验证码(49~80位)
                                cMd5InputStr = strSeamoon;

                                for (i = 0; i < 49; i++) {
                                    cMd5InputStr = cMd5InputStr + (char) pResultCB[(int) i];
                                }
                                for (i = 0; i < 319; i++) {
                                    cMd5InputStr = cMd5InputStr + (char) pResultCB[81 + (int) i];
                                }

                                cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

                                for (i = 0; i < 32; i++) {
                                    pResultCB[49 + (int) i] = cMd5ResultStr.charAt((int) i);
                                }

                                return 200;
                            }
                        }
                    }
                }
            }
            //未匹配，恢复原CB

            for (int k = 0; k < pInitCB.length(); k++) {
                // On no match, pResultCB is rewritten from pInitCB, so the caller never gets a
                // partly updated block.
                pResultCB[k] = pInitCB.charAt(k);
            }

            return 300;
        } catch (Exception e) {
            // Exceptions, such as an unparseable date giving a null Date, end the check with -2.
            return -2;
        }
    }

    /**
     * Public entry point for resynchronising a token's clock offset. It applies the same copy,
     * validation and length rules as ITSecurity_password_check. It dispatches only type '7' blocks
     * and returns -3 for the others that reach the end.
     */
    public int ITSecurity_password_syn(String pInitCB, String pCardPassword, int iCardUsertimes, String pCardClock, int[] pResultCB, int iResultCBSize) {
        //将传入密码串复制到返回密码串
        for (int k = 0; k < pInitCB.length(); k++) {
            // Copied before validation, so pResultCB must already hold at least pInitCB.length()
            // elements.
            pResultCB[k] = pInitCB.charAt(k);
        }

//判断是否升级版，并且验证CB的合法性
        int checkInitCBResult = ITSecurity_CheckCB(pInitCB);
        if (checkInitCBResult != 1) {
            return -1; //参数错误
        }

        //判断是否是正确的PASSWORD格式
        if (pInitCB.charAt(6) == '3' || pInitCB.charAt(6) == '4') {
            if (pCardPassword.length() != 8) {
                return 300;
            }
        } else if (pInitCB.charAt(6) == '7') {
            if (pCardPassword.length() != 6) {
                return 300;
            }
        }

        // The null test on pResultCB comes after the copy above has already written to it.
        if (pCardPassword.length() > 8 || pResultCB == null || iResultCBSize < 600) {
            return -2; //参数错误
        }

//正常升级版，检查卡参数
        if (pInitCB.charAt(6) == '3') {
            // Type '3' blocks must report at least one use and a clock string of at most 10
            // characters, or -2 is returned.
            if (iCardUsertimes < 1 || pCardClock.length() > 10) {
                return -2;
            }
        }
//对于传统版，不支持密码同步
        if (pInitCB.charAt(6) == '4') {
            // Type '4' blocks return -3 for sync, where the check method returns -2.
            return -3; //参数错误
        }

//升级版，进行密码同步
        if (pInitCB.charAt(6) == '7') {
            // Only type '7' blocks are dispatched; iCardUsertimes and pCardClock are passed along.
            return KingKey_password_syn(pInitCB, pCardPassword, iCardUsertimes, pCardClock, pResultCB, iResultCBSize);
        }
        // Type '3' blocks that pass the card checks end here with -3.
        return -3; //参数错误
    }

    /**
     * Resynchronises the stored minute offset. It follows the same steps as KingKey_password_check
     * without the SMS stage, uses a ±60-minute window for 60-second tokens, and has no exception
     * handler, so parse or index failures propagate to the caller.
     */
    private int KingKey_password_syn(String pInitCB, String pPassword, int iCardUsertimes, String pCardClock, int[] pResultCB, int iResultCBSize) {
        otpdatetime stNow;
        otpdatetime[] InitDayTime = new otpdatetime[1];
        otpdatetime[] LastDayTime = new otpdatetime[1];
        InitDayTime[0] = new otpdatetime();
        LastDayTime[0] = new otpdatetime();

        MD5 md5 = new MD5();
        SHA1sea sha = new SHA1sea();
        String cMd5InputStr;
        String cMd5ResultStr;

        //分量
        byte[] ucKey = new byte[200];
        int[] iMinuteOffSet = new int[1];
        int[] iSecondOffSet = new int[1];
        byte[] ucPswType = new byte[1];
        byte[] ucLastLoninState = new byte[1];
        byte[] ucLastPsw = new byte[7];
        int[] iPswChangeTime = new int[1];
        int[] iPswActiveTime = new int[1];
        byte[] ucPswActiveType = new byte[1];
        byte[] pTmpPsw = new byte[10];
        String s;

//判断是否升级版，并且验证CB的合法性
        int checkInitCBResult = ITSecurity_CheckCB(pInitCB);
        if (checkInitCBResult != 1) {
            return -1; //参数错误
        }
        if (pResultCB.equals("") || iResultCBSize < 600) {
            return -2; //参数错误
        }

//判断是否是正确的PASSWORD格式
        if (pPassword.length() != 6) {
            return 300;
        }

        // stNow supplies the time written as the last login; the elapsed time below reads the
        // clock again.
        stNow = GetBeijingTime();

        //获取信息
        KingKey_GetInfoFromCB(pInitCB, ucKey, InitDayTime, LastDayTime, iMinuteOffSet, iSecondOffSet, ucPswType, ucLastLoninState, ucLastPsw, iPswChangeTime, iPswActiveTime, ucPswActiveType);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        ParsePosition pos1 = new ParsePosition(0);
        ParsePosition pos2 = new ParsePosition(0);
        Date time1 = formatter.parse(InitDayTime[0].getdatetimeString(), pos);
        Date time2 = formatter.parse(LastDayTime[0].getdatetimeString(), pos1);
        Date time3 = formatter.parse(GetBeijingTime().getdatetimeString(), pos2);

        // Both differences are in seconds until the divisions below; they share the init time as
        // their base.
        long iTotalMinutes = (time3.getTime() / 1000 - time1.getTime() / 1000);
        long iTotalMinutes2 = (time2.getTime() / 1000 - time1.getTime() / 1000);

        // The same clock adjustment as in the check path, applied to the current time only.
        if (systemtimeminute != 0) {
            iTotalMinutes -= systemtimeminute * 60;
        }

        // The seconds remainder of the last login relative to the init time, used to skip
        // 20-second slots that are already used.
        int Second2 = (int) iTotalMinutes2 % 60;
        iTotalMinutes = iTotalMinutes / 60;
        iTotalMinutes2 = iTotalMinutes2 / 60;

        // The days since the last login are not considered here; the 60-second window is fixed at
        // ±60 minutes.
        if (iPswChangeTime[0] == 60) {
            //验证6位纯数字
            for (long i = -60; i <= 60; i++) {
                // Candidates must be strictly later than the last login's counter. For example,
                // with now at 200, the last login at 150 and no offset, the counters 151 to 260
                // are tried.
                if (iTotalMinutes + iMinuteOffSet[0] + i > iTotalMinutes2 + iMinuteOffSet[0])
                //只接受上次登录之后的密码
                {

                    // A generator failure returns -2 immediately, without restoring pResultCB,
                    // which still holds the copy made by the caller.
                    if (0 != sha.SMGetPsw(ucKey, iTotalMinutes + iMinuteOffSet[0] + i, (byte) 0, pTmpPsw)) {
                        return -2;
                    }
                    s = "";
                    for (int k = 0; k < 6; k++) {
                        s = s + (char) pTmpPsw[k];
                    }

                    // A match records the actual login time and the accumulated offset, exactly as
                    // in the check path.
                    if (pPassword.equals(s)) {
                        //用实际日期时间替换密码最后登录日期时间
                        pResultCB[110] = stNow.year / 1000 + 0x30;
                        pResultCB[111] = stNow.year % 1000 / 100 + 0x30;
                        pResultCB[114] = stNow.year % 100 / 10 + 0x30;
                        pResultCB[115] = stNow.year % 10 + 0x30;
                        pResultCB[118] = stNow.month / 10 + 0x30;
                        pResultCB[119] = stNow.month % 10 + 0x30;
                        pResultCB[87] = stNow.day / 10 + 0x30;
                        pResultCB[88] = stNow.day % 10 + 0x30;
                        pResultCB[106] = stNow.hour / 10 + 0x30;
                        pResultCB[107] = stNow.hour % 10 + 0x30;
                        pResultCB[83] = stNow.minute / 10 + 0x30;
                        pResultCB[84] = stNow.minute % 10 + 0x30;
                        pResultCB[122] = 0x30;
                        pResultCB[123] = 0x30;

                        // The matching step plus the old offset becomes the new offset. A result
                        // of 1000 or more in magnitude would not fit the three digits at 100 to
                        // 102.
                        pResultCB[100] = (int) (Math.abs(i + iMinuteOffSet[0]) / 100) + 0x30;
                        pResultCB[101] = (int) (Math.abs(i + iMinuteOffSet[0]) % 100 / 10) + 0x30;
                        pResultCB[102] = (int) (Math.abs(i + iMinuteOffSet[0]) % 10) + 0x30;
                        if (i + iMinuteOffSet[0] >= 0) {
                            pResultCB[99] = 0x31;
                        } else {
                            pResultCB[99] = 0x32;
                        }

                        // This loop reuses i, so the offset digits above must be written first.
                        for (i = 103; i < 106; i++) {
                            pResultCB[(int) i] = 0x30;
                        }

                        pResultCB[386] = 0x31;

                        //求MD5验证码(49~80位)
                        cMd5InputStr = strSeamoon;

                        // The array is re-signed over 0 to 48 and 81 to 399 after all fields are
                        // written.
                        for (i = 0; i < 49; i++) {
                            cMd5InputStr = cMd5InputStr + (char) pResultCB[(int) i];
                        }
                        for (i = 0; i < 319; i++) {
                            cMd5InputStr = cMd5InputStr + (char) pResultCB[81 + (int) i];
                        }
                        //求MD5验证码
                        cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

                        for (i = 0; i < 32; i++) {
                            pResultCB[49 + (int) i] = cMd5ResultStr.charAt((int) i);
                        }

                        return 200;
                    }
                }
            }
        } else if (iPswChangeTime[0] == 20) {
            //验证6位纯数字
            for (long i = -5; i <= 5; i++) {
                // The 20-second window stays at ±5 minutes during sync; only the 60-second window
                // is widened.
                if (iTotalMinutes + iMinuteOffSet[0] + i >= iTotalMinutes2 + iMinuteOffSet[0]) {
                    for (int ucTmpSecond = 0; ucTmpSecond < 60; ucTmpSecond += 20) {
                        // Slots at or before the last login's second within its minute are
                        // skipped, as in the check path.
                        if (iTotalMinutes + iMinuteOffSet[0] + i == iTotalMinutes2 + iMinuteOffSet[0] && ucTmpSecond <= Second2) {
                            continue;
                        }

                        if (0 != sha.SMGetPsw(ucKey, iTotalMinutes + iMinuteOffSet[0] + i, (byte) ucTmpSecond, pTmpPsw)) {
                            return -2;
                        }
                        s = "";
                        for (int k = 0; k < 6; k++) {
                            s = s + (char) pTmpPsw[k];
                        }

                        if (pPassword.equals(s)) {
                            //用实际日期时间替换密码最后登录日期时间
                            pResultCB[110] = stNow.year / 1000 + 0x30;
                            pResultCB[111] = stNow.year % 1000 / 100 + 0x30;
                            pResultCB[114] = stNow.year % 100 / 10 + 0x30;
                            pResultCB[115] = stNow.year % 10 + 0x30;
                            pResultCB[118] = stNow.month / 10 + 0x30;
                            pResultCB[119] = stNow.month % 10 + 0x30;
                            pResultCB[87] = stNow.day / 10 + 0x30;
                            pResultCB[88] = stNow.day % 10 + 0x30;
                            pResultCB[106] = stNow.hour / 10 + 0x30;
                            pResultCB[107] = stNow.hour % 10 + 0x30;
                            pResultCB[83] = stNow.minute / 10 + 0x30;
                            pResultCB[84] = stNow.minute % 10 + 0x30;
                            // Stores the matching slot's second, so later checks in the same
                            // minute skip it.
                            pResultCB[122] = ucTmpSecond / 10 + 0x30;
                            pResultCB[123] = ucTmpSecond % 10 + 0x30;

                            pResultCB[100] = (int) (Math.abs(i + iMinuteOffSet[0]) / 100) + 0x30;
                            pResultCB[101] = (int) (Math.abs(i + iMinuteOffSet[0]) % 100 / 10) + 0x30;
                            pResultCB[102] = (int) (Math.abs(i + iMinuteOffSet[0]) % 10) + 0x30;

                            if (i + iMinuteOffSet[0] >= 0) {
                                pResultCB[99] = 0x31;
                            } else {
                                pResultCB[99] = 0x32;
                            }

                            for (i = 103; i < 106; i++) {
                                pResultCB[(int) i] = 0x30;
                            }

                            pResultCB[386] = 0x31;
                            //求MD5验证码(49~80位)
                            cMd5InputStr = strSeamoon;

                            // The same re-signing ranges as every other success path in this
                            // class.
                            for (i = 0; i < 49; i++) {
                                cMd5InputStr = cMd5InputStr + (char) pResultCB[(int) i];
                            }
                            for (i = 0; i < 319; i++) {
                                cMd5InputStr = cMd5InputStr + (char) pResultCB[81 + (int) i];
                            }

                            cMd5ResultStr = md5.getMD5ofStr(cMd5InputStr);

                            for (i = 0; i < 32; i++) {
                                pResultCB[49 + (int) i] = cMd5ResultStr.charAt((int) i);
                            }

                            return 200;
                        }
                    }
                }
            }
        }
        //未匹配，恢复原CB

        for (int k = 0; k < pInitCB.length(); k++) {
            // On no match, pResultCB is restored from pInitCB and 300 is returned.
            pResultCB[k] = pInitCB.charAt(k);
        }

        return 300;
    }

}
