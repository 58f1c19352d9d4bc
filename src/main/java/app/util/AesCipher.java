/*
 * Encrypts and decrypts strings and byte arrays with AES in CBC mode and PKCS5 padding. Text is
 * carried as UTF-8, and ciphertext strings as Base64. The key and IV are built from plain strings,
 * each padded with '0' or cut to 16 characters. Every failure is logged through AppLogger and
 * turned into a null return instead of a thrown exception.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * AES 加密
     * @param value 待加密的字符串
     * @param password 密码
     */
    public static String encrypt(String value, String password) {
        return encrypt(value,password,null);
    }

    /**
     * AES加密
     * @param value 待加密的字符串
     * @param password 密码
     * @param ivString 偏移向量
     */
    public static String encrypt(String value, String password,String ivString) {
        byte[] original=null;
        try {
            original=value.getBytes("UTF-8");
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // If value was null, getBytes throws and original stays null. encryptBytes then fails
        // inside its own try, so null is returned.
        byte[] encrypted = encryptBytes(original,password,ivString);
        if(encrypted==null){
            return null;
        }
        return encodeBase64(encrypted);
    }

    /**
     * Any failure, such as null input or a key or IV of the wrong byte length, is logged and
     * returns null.
     */
    public static byte[] encryptBytes(byte[] original,String password, String ivString){

        byte[] encrypted=null;
        try {

            SecretKeySpec secretKeySpec = buildKey(password);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivspec =buildIv(ivString);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivspec);
            encrypted = cipher.doFinal(original);
        }catch (Exception e){
            AppLogger.logException(e);
        }
        return encrypted;
    }


    public static byte[] decryptBytes(byte[] encrypted, String password, String ivString){

        byte[] decrypted=null;
        try {

            SecretKeySpec secretKeySpec = buildKey(password);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivspec =buildIv(ivString);
            cipher.init(Cipher.DECRYPT_MODE,secretKeySpec, ivspec);
            decrypted = cipher.doFinal(encrypted);
        }catch (Exception e){
            AppLogger.logException(e);
        }
        return decrypted;
    }


    /**
     * Null or empty input returns null without throwing. Malformed Base64 makes Base64.decode
     * throw, which decryptString catches and logs.
     */
    public static byte[] decodeBase64(String value)throws Exception{

        if(value==null||value.isEmpty()){
            return null;
        }
        return Base64.decode(value, Base64.DEFAULT);
    }

    public static String decryptString(String encryptedBase64,String password,String ivString){

        //先将base64格式的字符串转byte[]
        byte[] encrypted=null;
        try {
            // On failure, or for null or empty input, encrypted stays null. decryptBytes then
            // fails and logs, so the method returns null.
            encrypted=decodeBase64(encryptedBase64);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        //执行解密
        byte[] decryptedBytes = decryptBytes(encrypted, password, ivString);
        if(decryptedBytes==null){
            return null;
        }
        //将byte[]按照utf-8编码转成字符串
        String result=null;
        try {
            result=new String(decryptedBytes,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger.logException(e);
        }
        return result;
    }



        /**
         * Pads with '0' or truncates to 16 characters, so "abc" becomes "abc0000000000000". The
         * cut counts characters, not bytes: non-ASCII characters give more than 16 UTF-8 bytes,
         * which is accepted only at 24 or 32 bytes and otherwise fails in cipher.init.
         */
        private static SecretKeySpec buildKey(String password){

        if(password==null){
            password="";
        }
        StringBuffer sb = new StringBuffer(128 / 8);
        sb.append(password);

        while (sb.length()<(128 / 8)){
            sb.append("0");
        }

        if(sb.length()>(128 / 8)){
            sb.setLength(128 / 8);
        }
        byte[] raw=null;
        try {
            raw=sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {

            AppLogger.logException(e);
        }
        return new SecretKeySpec(raw, "AES");
    }

    /**
     * Uses the same padding rule as buildKey, so a null or empty ivString yields sixteen '0'
     * characters. The IV must come to exactly 16 UTF-8 bytes or cipher.init fails.
     */
    private static IvParameterSpec buildIv(String ivString){
        if(ivString==null){
            ivString="";
        }
        StringBuffer sb = new StringBuffer(128 / 8);
        sb.append(ivString);
        while (sb.length()<(128 / 8)){
            sb.append("0");
        }

        if(sb.length()>(128 / 8)){
            sb.setLength(128 / 8);
        }
        byte[] iv=null;
        try {
            iv=sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {

            AppLogger.logException(e);
        }
        return new IvParameterSpec(iv);

    }

    /**
     * Base64.DEFAULT inserts line breaks into longer output; decodeBase64 also uses DEFAULT, so it
     * accepts them.
     */
    public static String encodeBase64(byte[] bytes){
        return new String(Base64.encode(bytes, Base64.DEFAULT));
    }
}
