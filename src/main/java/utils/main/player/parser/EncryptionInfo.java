/*
 * Encryption method name plus the URI associated with it.
 */
package utils.main.player.parser;

import java.net.URI;

public interface EncryptionInfo
{
    public String getMethod();
    
    public URI getURI();
}
