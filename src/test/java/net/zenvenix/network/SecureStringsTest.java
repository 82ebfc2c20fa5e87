/*
 * Round-trips a small JSON message through SecureStrings: encrypt must change the text, and
 * decrypt must give back the original exactly.
 */
package net.zenvenix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureStringsTest {

    @Test
    public void aMessageEncryptedForTheGameServerDecryptsBackToItself() {
        String message = "{\"gameId\":7,\"name\":\"Ludo\"}";
        String sealed = SecureStrings.encrypt(message);
        assertNotEquals(message, sealed);
        // Decryption restores every character, quotes included.
        assertEquals(message, SecureStrings.decrypt(sealed));
    }
}
