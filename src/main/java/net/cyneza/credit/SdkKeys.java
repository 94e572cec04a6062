/*
 * Supplies the signing keys and salts used by SignUtil. A lazily created single instance reads
 * text lines from a bundled resource once and pairs them into two maps keyed m1 to m7. Each
 * getKeyN returns a built-in literal unless the loaded flag is true. When it is true, the method
 * decrypts the matching pair with Decryptor. The two salts are fixed literals, reachable without
 * an instance.
 */
package net.cyneza.credit;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提供生成签名所需的key与salt.
 */
public final class SdkKeys
{
    private static SdkKeys instance;
    /**
     * Map keys for the line pairs: pair 0 goes under m1 and pair 6 under m7, so at most 14 lines
     * fit.
     */
    private String[] keyNames;
    /**
     * These maps hold the first and second line of each pair, keyed by name. Both stay null when
     * the read result is null or empty, or when the read throws before they are created.
     */
    private HashMap firstParts;
    private HashMap secondParts;
    // 为true时使用资源中解密得到的key, 否则使用默认key
    private boolean loaded;

    private SdkKeys()
    {
        loaded = false;
        firstParts = null;
        secondParts = null;
        keyNames = (new String[] { "m1", "m2", "m3", "m4", "m5", "m6", "m7" });
        ResourceLineReader resourcelinereader = new ResourceLineReader();
        ArrayList arraylist;
        try
        {
            arraylist = ResourceLineReader.readResourceLines("mnotifyicon.png");
            // A null or empty result leaves both maps null and returns early.
            if (arraylist == null || arraylist.size() == 0)
            {
                return;
            }
            firstParts = new HashMap();
            secondParts = new HashMap();
            String s1 = null;
            // 资源中的行两两成对: 前一行为解密用的key, 后一行为密文
            for (int i = 0; i < arraylist.size(); i++)
            {
                if (s1 == null)
                {
                    s1 = (String) arraylist.get(i);
                    // With more than 14 lines, keyNames[i / 2] throws at i = 14. The catch then
                    // returns with the first seven pairs already stored.
                    firstParts.put(keyNames[i / 2], s1);
                }
                else
                {
                    secondParts.put(keyNames[i / 2], (String) arraylist.get(i));
                    s1 = null;
                }
            }

        }
        catch (Exception exception)
        {
            return;
        }
        return;
    }
    
    /**
     * 获得唯一实例
     * 
     * @return SdkKeys
     */
    public static SdkKeys getInstance()
    {
        // The instance is created on the first call and reused afterwards, so the constructor's
        // resource read runs once per process.
        if (instance == null)
        {
            instance = new SdkKeys();
        }
        return instance;
    }
    /**
     * SALT
     * 
     * @return string
     */
    public static String getSaltA(){
        // Static, so callable without creating the instance or running its resource read.
        return "YOUR_SALT_A";
    }
    /**
     * SALT
     * 
     * @return string
     */
    public static String getSaltB(){
        return "YOUR_SALT_B";
    }
    /**
     * 获得key1; 使用资源中的key时返回解密后的文本, 缺少对应项时返回null.
     * 
     * @return string
     */
    public final String getKey1()
    {
        String s5;
        String s = "YOUR_SIGN_KEY_1";
        s5 = s;
        if (loaded)
        {
            String s1 = (String) firstParts.get("m1");
            String s2 = (String) secondParts.get("m1");
            if (s1 != null && s2 != null)
            {
                // Decryptor is built from the first line of the pair and applied to the second
                // line.
                Decryptor decryptor = new Decryptor(s1);
                s5 = decryptor.decrypt(s2);
            }
            else
            {
                s5 = null;
            }
        }
        return s5;
    }
    /**
     * 获得key2
     * 
     * @return key
     */
    public final String getKey2()
    {
        String s6;
        String s = "YOUR_SIGN_KEY_2";
        s6 = s;
        // Same flow as getKey1, using pair m2.
        if (loaded)
        {
            String s1 = (String) firstParts.get("m2");
            String s2 = (String) secondParts.get("m2");
            if (s1 != null && s2 != null)
            {
                Decryptor decryptor = new Decryptor(s1);
                s6 = decryptor.decrypt(s2);
            }
            else
            {
                s6 = null;
            }
        }
        return s6;
    }
    /**
     * 获得key3
     * 
     * @return key
     */
    public final String getKey3()
    {
        String s7;
        String s = "YOUR_SIGN_KEY_3";
        s7 = s;
        // Same flow as getKey1, using pair m3.
        if (loaded)
        {
            String s1 = (String) firstParts.get("m3");
            String s2 = (String) secondParts.get("m3");
            if (s1 != null && s2 != null)
            {
                Decryptor decryptor = new Decryptor(s1);
                s7 = decryptor.decrypt(s2);
            }
            else
            {
                s7 = null;
            }
        }
        return s7;
    }
    /**
     * 获得key4
     * 
     * @return key
     */
    public final String getKey4()
    {
        String s8;
        String s = "YOUR_SIGN_KEY_4";
        s8 = s;
        // Same flow as getKey1, using pair m4.
        if (loaded)
        {
            String s1 = (String) firstParts.get("m4");
            String s2 = (String) secondParts.get("m4");
            if (s1 != null && s2 != null)
            {
                Decryptor decryptor = new Decryptor(s1);
                s8 = decryptor.decrypt(s2);
            }
            else
            {
                s8 = null;
            }
        }
        return s8;
    }
    /**
     * 获得key5
     * 
     * @return key
     */
    public final String getKey5()
    {
        String s9;
        String s = "YOUR_SIGN_KEY_5";
        s9 = s;
        // Same flow as getKey1, using pair m5.
        if (loaded)
        {
            String s1 = (String) firstParts.get("m5");
            String s2 = (String) secondParts.get("m5");
            if (s1 != null && s2 != null)
            {
                Decryptor decryptor = new Decryptor(s1);
                s9 = decryptor.decrypt(s2);
            }
            else
            {
                s9 = null;
            }
        }
        return s9;
    }
    /**
     * 获得key6
     * 
     * @return key
     */
    public final String getKey6()
    {
        String s10;
        String s = "YOUR_SIGN_KEY_6";
        s10 = s;
        // Same flow as getKey1, using pair m6.
        if (loaded)
        {
            String s1 = (String) firstParts.get("m6");
            String s2 = (String) secondParts.get("m6");
            if (s1 != null && s2 != null)
            {
                Decryptor decryptor = new Decryptor(s1);
                s10 = decryptor.decrypt(s2);
            }
            else
            {
                s10 = null;
            }
        }
        return s10;
    }
    /**
     * 获得key7
     * 
     * @return key
     */
    public final String getKey7()
    {
        String s11;
        String s = "YOUR_SIGN_KEY_7";
        s11 = s;
        // Same flow as getKey1, using pair m7.
        if (loaded)
        {
            String s1 = (String) firstParts.get("m7");
            String s2 = (String) secondParts.get("m7");
            if (s1 != null && s2 != null)
            {
                Decryptor decryptor = new Decryptor(s1);
                s11 = decryptor.decrypt(s2);
            }
            else
            {
                s11 = null;
            }
        }
        return s11;
    }
}
