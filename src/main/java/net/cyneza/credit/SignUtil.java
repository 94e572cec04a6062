/*
 * Builds request signatures. Each method joins one secret (a key from SdkKeys or a fixed salt)
 * with its arguments in a fixed order. Some also add the device model, the Android SDK level or
 * GMT+0 timestamps. The text is then passed to HashUtil.hash. Any exception while building or
 * hashing is caught, and the method returns null instead of a signature. A single static date
 * format is shared by all calls.
 */
package net.cyneza.credit;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 方便的签名生成工具.
 * 
 * 
 */
public final class SignUtil
{

    /**
     * Formats a date as year-month-day, a literal T, hours:minutes:seconds, a dot, milliseconds
     * and a literal Z.
     */
    private static SimpleDateFormat isoFormat;
    private static TimeZone utcZone;

    static
    {
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'");
        utcZone = TimeZone.getTimeZone("GMT+0");
        // The zone is set on the format, so times are rendered in GMT+0 whatever the device's zone
        // is, matching the Z suffix.
        isoFormat.setTimeZone(utcZone);
    }


    /**
     * 使用key4及参数生成签名.
     * 
     * @return                         签名字符串, 失败时为null
     */
    public static String signWithKey4(String appKey, String channel, String sign)
    {
        Placeholder placeholder = new Placeholder();
        String s = null;
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            // If getKey4 returns null, StringBuffer.append adds the four characters "null" and the
            // hash is still computed; null string arguments likewise appear as "null". Nothing
            // separates the fields, so the order of appends is part of the signature.
            stringbuffer.append(SdkKeys.getInstance().getKey4()).append(appKey).append(channel).append(sign);
            String s1 = stringbuffer.toString();
            s = HashUtil.hash(s1);
        }
        catch (Exception exception)
        {
            return s;
        }
        return s;
    }

    /**
     * 使用key5及参数生成签名.
     * 
     * @return                 签名, 失败时为null
     */
    public static String signWithKey5(String appKey, String channelId, String appVersion, int clear){
        Placeholder placeholder = new Placeholder();
        String s = null;
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            // The int clear is appended as decimal digits; for example, 12 adds "12".
            stringbuffer.append(SdkKeys.getInstance().getKey5()).append(appKey).append(channelId).append(appVersion).append(clear);
            String s1 = stringbuffer.toString();
            s = HashUtil.hash(s1);
        }
        catch (Exception exception)
        {
            return s;
        }
        return s;
    }

    /**
     * 使用key1、参数及系统SDK版本生成签名.
     * 
     * @return 签名, 失败时为null
     */
    public static String signWithKey1AndVersion(String appKey, String channelId, String appVersion, int locale, int adId)
    {
        Placeholder placeholder = new Placeholder();
        String s = null;
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            // Build.VERSION.SDK_INT is appended last, so the same arguments sign differently on
            // devices with different Android API levels.
            stringbuffer.append(SdkKeys.getInstance().getKey1()).append(appKey).append(channelId).append(appVersion).append(String.valueOf(locale)).append(String.valueOf(adId)).append(String.valueOf(Build.VERSION.SDK_INT));
            String s1 = stringbuffer.toString();
            s = HashUtil.hash(s1);
        }
        catch (Exception exception)
        {
            return s;
        }
        return s;
    }

    /**
     * 使用SALT-B、参数及机型生成签名.
     * 
     * @return 签名, 失败时为null
     */
    public static String signWithSaltB(String appKey, String channelId, String offerStatus, int f1, int f2, int f3){
        Placeholder placeholder1 = new Placeholder();
        String s2 = null;
        try
        {
            String s = Build.MODEL;
            // A null or empty model is replaced with "unknown", so the signed text still has a
            // model part.
            if (s == null || s.length() == 0)
            {
                s = "unknown";
            }
            StringBuffer stringbuffer = new StringBuffer();
            SdkKeys sdkkeys = SdkKeys.getInstance();
            // The order is salt, f1, f2, f3, model, then the strings. With f1=1, f2=0 and f3=2,
            // the digits "102" follow the salt directly.
            stringbuffer.append(SdkKeys.getSaltB()).append(f1).append(f2).append(f3).append(s).append(appKey).append(channelId).append(offerStatus);
            String s1 = stringbuffer.toString();
            s2 = HashUtil.hash(s1);
        }
        catch (Exception exception)
        {
            // This method and signWithSaltA print the stack trace on failure; the other methods
            // return null without output.
            exception.printStackTrace();
            return s2;
        }
        return s2;
    }

    /**
     * 使用key7及参数生成签名.
     * 
     * @return                   签名, 失败时为null
     */
    public static String signWithKey7(String appKey, String channelId, String phoneModel, String phoneModelIndex)
    {
        Placeholder placeholder = new Placeholder();
        String s = null;
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            // Key7 comes first, then appKey, channelId, phoneModel and phoneModelIndex, joined
            // with no separator.
            stringbuffer.append(SdkKeys.getInstance().getKey7()).append(appKey).append(channelId).append(phoneModel).append(phoneModelIndex);
            String s1 = stringbuffer.toString();
            s = HashUtil.hash(s1);
        }
        catch (Exception exception)
        {
            return s;
        }
        return s;
    }

    /**
     * 使用key2、参数、两个时间及机型生成签名.
     * 
     * @return 签名, 失败时为null
     */
    public static String signWithKey2AndDates(String appkey, String channel, String deviceCode, Date clear, Date clear_time, String action, String offerId)
    {
        Placeholder placeholder = new Placeholder();
        String s = null;
        try
        {
            String s1 = Build.MODEL;
            if (s1 == null || s1.length() == 0)
            {
                s1 = "unknown";
            }
            StringBuffer stringbuffer = new StringBuffer();
            // The action sits between the two formatted times, and the model comes after the
            // second one. A null Date makes isoFormat.format throw, which ends in a null return.
            stringbuffer.append(SdkKeys.getInstance().getKey2()).append(appkey).append(channel).append(deviceCode).append(isoFormat.format(clear)).append(action).append(isoFormat.format(clear_time)).append(s1).append(offerId);
            String s2 = stringbuffer.toString();
            s = HashUtil.hash(s2);
        }
        catch (Exception exception)
        {
            return s;
        }
        return s;
    }

    /**
     * 使用key6及参数生成签名.
     * 
     * @return                 签名, 失败时为null
     */
    public static String signWithKey6(String appKey, String deviceCode, String offerId){
        Placeholder placeholder = new Placeholder();
        String s = null;
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            String s1 = SdkKeys.getInstance().getKey6();
            // This signature has no channel part: key, appKey, deviceCode, then offerId.
            stringbuffer.append(s1).append(appKey).append(deviceCode).append(offerId);
            String s2 = stringbuffer.toString();
            s = HashUtil.hash(s2);
        }
        catch (Exception exception)
        {
            return s;
        }
        return s;
    }

    /**
     * 使用key3、参数、两个时间及机型生成签名.
     * 
     * @return                    签名, 失败时为null
     */
    public static String signWithKey3AndDates(String appkey, String channel, String deviceCode, Date clear, Date clear_time, String action, String offerId)
    {
        Placeholder placeholder = new Placeholder();
        String s = null;
        try
        {
            String s1 = Build.MODEL;
            if (s1 == null || s1.length() == 0)
            {
                s1 = "unknown";
            }
            StringBuffer stringbuffer = new StringBuffer();
            // Same layout as signWithKey2AndDates; only the key differs.
            stringbuffer.append(SdkKeys.getInstance().getKey3()).append(appkey).append(channel).append(deviceCode).append(isoFormat.format(clear)).append(action).append(isoFormat.format(clear_time)).append(s1).append(offerId);
            String s2 = stringbuffer.toString();
            s = HashUtil.hash(s2);
        }
        catch (Exception exception)
        {
            return s;
        }
        return s;
    }

    /**
     * 使用SALT-A、参数及机型生成签名.
     * 
     * @return                      签名, 失败时为null
     */
    public static String signWithSaltA(String param, String param1, String param2){
        Placeholder placeholder1 = new Placeholder();
        String s2 = null;
        try
        {
            String s = Build.MODEL;
            if (s == null || s.length() == 0)
            {
                s = "unknown";
            }
            StringBuffer stringbuffer = new StringBuffer();
            SdkKeys sdkkeys = SdkKeys.getInstance();
            // Here the model comes last, after the three params, whereas signWithSaltB puts it
            // before its strings.
            stringbuffer.append(SdkKeys.getSaltA()).append(param).append(param1).append(param2).append(s);
            String s1 = stringbuffer.toString();
            s2 = HashUtil.hash(s1);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return s2;
        }
        return s2;
    }
}
