// Stand-in for the host platform's encryption manager: decryption uses the host's keys.
package com.cyrinor.common.encryption.capi;

public interface EncryptionManager
{
    String decryptString(String encrypted);
}
