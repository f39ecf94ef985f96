/*
 * Fills JAAS callbacks in the order given: the config goes into the context callback, the stored
 * name and password are used when present and a line read by prompt otherwise, and text messages
 * go to standard output. prompt uses the console when there is one and otherwise reads standard
 * input byte by byte.
 */
package oracle.security.jazn.tools;

import java.io.Console;
import java.io.IOException;
import java.io.InputStream;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.JAZNContextCallback;

/**
 * Answers the callbacks of the Admintool login: the JAZN config, and the user name and password
 * given on the command line, or prompted for on the console when not given.
 */
public class ConsoleCallbackHandler implements CallbackHandler {

    private final JAZNConfig _config;
    private final String _name;
    private final char[] _password;

    public ConsoleCallbackHandler(JAZNConfig config, String name, char[] password) {
        _config = config;
        _name = name;
        _password = password;
    }

    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        // Callbacks before an unsupported one are already filled when the exception is thrown.
        for (int i = 0; i < callbacks.length; i++) {
            Callback c = callbacks[i];
            if (c instanceof JAZNContextCallback) {
                ((JAZNContextCallback)c).setJAZNConfig(_config);
            } else if (c instanceof NameCallback) {
                NameCallback nc = (NameCallback)c;
                nc.setName((_name != null) ? _name : prompt(nc.getPrompt(), false));
            } else if (c instanceof PasswordCallback) {
                PasswordCallback pc = (PasswordCallback)c;
                if (_password != null) {
                    pc.setPassword(_password);
                } else {
                    // The input is hidden only when the callback has echo off; a null from prompt
                    // at end of input is passed on as a null password.
                    String pw = prompt(pc.getPrompt(), !pc.isEchoOn());
                    pc.setPassword((pw == null) ? null : pw.toCharArray());
                }
            } else if (c instanceof TextOutputCallback) {
                // Every message goes to standard output, whatever its message type.
                System.out.println(((TextOutputCallback)c).getMessage());
            } else {
                throw new UnsupportedCallbackException(c);
            }
        }
    }

    /**
     * Reads one line from the console, or from standard input when there is no console; a
     * password is not echoed on a console.
     */
    private static String prompt(String prompt, boolean hide) throws IOException {
        Console console = System.console();
        if (console != null) {
            if (hide) {
                char[] pw = console.readPassword("%s", prompt);
                return (pw == null) ? null : new String(pw);
            }
            return console.readLine("%s", prompt);
        }
        // Without a console, hide has no effect and the input is read as it comes.
        System.out.print(prompt);
        System.out.flush();
        // Byte by byte, so no input after the line is consumed (the shell reads standard input).
        InputStream in = System.in;
        StringBuffer sb = new StringBuffer();
        int ch;
        // Each byte becomes one char, so multi-byte input is not decoded; CR is dropped, so
        // "abc\r\n" gives "abc".
        while ((ch = in.read()) != -1 && ch != '\n') {
            if (ch != '\r')
                sb.append((char)ch);
        }
        // End of input with nothing read gives null; a last line without a newline is still
        // returned.
        return (ch == -1 && sb.length() == 0) ? null : sb.toString();
    }
}
