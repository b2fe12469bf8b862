package com.cyrinor.sellside.preview.pipelet.transfer;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.foundation.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Base class of the preview transfer pipelets that have to deal with {@link Base64} (String) encoded values,
 * optionally encrypted by DESede.
 */
public abstract class PreviewTransferPipelet extends Pipelet
{
    private byte[] passPhrase;

    /**
     * 3DES encrypts the first parameter with the given pass phrase. The resulting array of bytes is Base64 encoded
     * and then returned.
     * <P>
     * @param plainText any string
     * @return the encrypted and Base64 encoded String
     * @throws IllegalArgumentException if the encryption fails
     */
    protected String encrypt(String plainText)
    {
        try
        {
            return Base64.encode(doFinal(Cipher.ENCRYPT_MODE, plainText.getBytes(this.getCharset()), this.passPhrase));
        }
        catch (IllegalBlockSizeException | BadPaddingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Base64 decodes the first parameter and 3DES decrypts the result with the given pass phrase. The resulting
     * array of bytes is returned as String.
     * <P>
     * @param chiffre any-encrypted string
     * @return the decrypted and Base64 decoded String
     * @throws IllegalArgumentException if the given chiffre cannot be decrypted
     */
    protected String decrypt(String chiffre)
    {
        try
        {
            byte[] ret = doFinal(Cipher.DECRYPT_MODE, Base64.decode(chiffre.getBytes(this.getCharset())), this.passPhrase);
            return new String(ret, this.getCharset());
        }
        catch (IllegalBlockSizeException | BadPaddingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sets the pass phrase to be used for encryption and decryption, if it has at least 5 characters.
     * @return <code>true</code> if the pass phrase has at least 24 characters
     */
    public boolean setPassPhrase(String phrase)
    {
        if (phrase != null && phrase.length() >= 5)
        {
            this.passPhrase = phrase.getBytes(this.getCharset());
        }
        else
        {
            return false;
        }
        return phrase.length() >= 24;
    }

    private Charset getCharset()
    {
        Charset charset = null;
        try
        {
            charset = Charset.forName("ISO-8859-1");
        }
        catch (UnsupportedCharsetException uce)
        {
            charset = Charset.defaultCharset();
        }
        return charset;
    }

    private byte[] doFinal(int opmode, byte[] data, byte[] key) throws IllegalBlockSizeException, BadPaddingException
    {
        Cipher cipher = null;
        SecretKeyFactory keyFac = null;

        try
        {
            cipher = Cipher.getInstance("DESede");
            keyFac = SecretKeyFactory.getInstance("DESede");
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException e)
        {
            Logger.error(this, "Unable to retrieve triple-DES algorithm.", e);
            return new byte[] {};
        }

        try
        {
            DESedeKeySpec keySpec = new DESedeKeySpec(key);
            SecretKey sKey = keyFac.generateSecret(keySpec);
            cipher.init(opmode, sKey);
        }
        catch (InvalidKeyException | InvalidKeySpecException e)
        {
            Logger.error(this, "Unable to create/init triple-DES key spec.", e);
            return new byte[] {};
        }

        return cipher.doFinal(data);
    }
}
