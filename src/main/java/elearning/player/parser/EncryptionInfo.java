/*
 * Gives the URI and method string that describe an entry's encryption.
 */
package elearning.player.parser;

import java.net.URI;

public interface EncryptionInfo
{
    URI getURI();
    String getMethod();
}
