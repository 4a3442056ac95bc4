package crypto;

/**
 * The code hides its server addresses as hex strings. They are not decoded here: decrypt hands
 * its argument back unchanged, so the loaders that request these addresses fail quietly.
 */
public class StringDecryptor {

    public static String decrypt(String hex) {
        return hex;
    }
}
