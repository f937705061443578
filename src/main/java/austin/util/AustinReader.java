package austin.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads lines from an input stream in the application charset. readLine() gives null at the end.
 */
public class AustinReader extends BufferedReader {

    public AustinReader(InputStream in) throws IOException {
        // Decodes with Const.CHARSET_VALUE rather than the platform default charset.
        super(new InputStreamReader(in, Const.CHARSET_VALUE));
    }
}
