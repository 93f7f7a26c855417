package util;

import java.security.GeneralSecurityException;

/**
 * The app's hidden strings (the assets octra, img and list) stay hidden: no decoder is written,
 * so every call is refused. Each caller catches the exception and goes on without the value.
 */
public class CryptoHelper {

    public static String decrypt(String key, String data) throws GeneralSecurityException {
        throw new GeneralSecurityException("The app's hidden strings are not decoded");
    }
}
