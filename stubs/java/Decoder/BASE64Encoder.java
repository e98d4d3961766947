// Stand-in for the old standalone Decoder.BASE64Encoder jar, delegating to java.util.Base64.
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {
    /** MIME-style Base64: lines of at most 76 characters, each ending in a newline. */
    public String encodeBuffer(byte[] data) {
        String s = new String(Base64.getMimeEncoder(76, new byte[]{'\n'}).encode(data),
                StandardCharsets.US_ASCII);
        return s.isEmpty() ? s : s + "\n";
    }
}
