/*
 * Mutable holder for six calendar fields; getdatetimeString zero-pads each one, so month 1 prints
 * as 01 and year 5 as 0005.
 */
package drarorix;

// 日期时间（年月日时分秒）
public class otpdatetime {

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    // 返回 "yyyy-MM-dd HH:mm:ss"
    public String getdatetimeString() {
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }
}
