/*
 * Stand-in for a-vcard's VCardParser (com.a_vcard.android.syncml.pim.vcard), written from this
 * app's callers; not the real library. Reads vCard 2.1 and 3.0 text: folded lines, property groups,
 * TYPE parameters (TYPE=A,B or bare 2.1 ones), quoted-printable values and backslash escapes.
 * Nested vCards are not read.
 */
package com.a_vcard.android.syncml.pim.vcard;

import com.a_vcard.android.syncml.pim.PropertyNode;
import com.a_vcard.android.syncml.pim.VDataBuilder;
import com.a_vcard.android.syncml.pim.VNode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VCardParser {

    /**
     * Adds each vCard in data to builder.vNodeList.
     *
     * @param charset the charset of quoted-printable values that name none
     * @return true if at least one vCard was read
     * @throws VCardException on a line that is no property or a vCard without its END
     */
    public boolean parse(String data, String charset, VDataBuilder builder) throws VCardException, IOException {
        VNode node = null;
        boolean parsed = false;
        for (String line : unfold(data)) {
            if (line.trim().length() == 0) {
                continue;
            }
            final int colon = line.indexOf(':');
            if (colon < 0) {
                throw new VCardException("Not a vCard property: " + line);
            }
            final String[] params = line.substring(0, colon).split(";");
            final String name = params[0].substring(params[0].lastIndexOf('.') + 1).trim().toUpperCase(Locale.US);
            final String value = line.substring(colon + 1);

            if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
                if (node != null) {
                    throw new VCardException("Nested vCards are not read");
                }
                node = new VNode();
            } else if (name.equals("END") && value.trim().equalsIgnoreCase("VCARD")) {
                if (node == null) {
                    throw new VCardException("END:VCARD without BEGIN:VCARD");
                }
                builder.vNodeList.add(node);
                node = null;
                parsed = true;
            } else if (node != null) {
                node.propList.add(readProperty(name, params, value, charset));
            }
        }
        if (node != null) {
            throw new VCardException("END:VCARD missing");
        }
        return parsed;
    }

    private static PropertyNode readProperty(String name, String[] params, String value, String charset)
            throws IOException {
        final PropertyNode prop = new PropertyNode();
        prop.propName = name;
        boolean quotedPrintable = false;
        String valueCharset = charset;
        for (int i = 1; i < params.length; i++) {
            final String param = params[i].trim();
            final int eq = param.indexOf('=');
            final String key = eq < 0 ? "TYPE" : param.substring(0, eq).trim().toUpperCase(Locale.US);
            final String val = eq < 0 ? param : param.substring(eq + 1).trim();
            if (val.equalsIgnoreCase("QUOTED-PRINTABLE")) {
                quotedPrintable = true;
            } else if (key.equals("CHARSET")) {
                valueCharset = val;
            } else if (key.equals("TYPE")) {
                for (String type : val.split(",")) {
                    prop.paramMap_TYPE.add(type.trim().toUpperCase(Locale.US));
                }
            }
        }
        prop.propValue = quotedPrintable ? decodeQuotedPrintable(value, valueCharset) : unescape(value);
        return prop;
    }

    /**
     * Joins folded lines (3.0: a leading space or tab; 2.1 quoted-printable: a trailing '=').
     */
    private static List<String> unfold(String data) throws IOException {
        final List<String> lines = new ArrayList<String>();
        final BufferedReader reader = new BufferedReader(new StringReader(data));
        String line;
        while ((line = reader.readLine()) != null) {
            final int last = lines.size() - 1;
            if (last >= 0 && line.length() > 0 && (line.charAt(0) == ' ' || line.charAt(0) == '\t')) {
                lines.set(last, lines.get(last) + line.substring(1));
            } else if (last >= 0 && isSoftBreak(lines.get(last))) {
                final String previous = lines.get(last);
                lines.set(last, previous.substring(0, previous.length() - 1) + line);
            } else {
                lines.add(line);
            }
        }
        return lines;
    }

    private static boolean isSoftBreak(String line) {
        final int colon = line.indexOf(':');
        return colon > 0 && line.endsWith("=")
                && line.substring(0, colon).toUpperCase(Locale.US).contains("QUOTED-PRINTABLE");
    }

    private static String decodeQuotedPrintable(String value, String charset) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            if (c == '=' && i + 2 < value.length() && isHex(value.charAt(i + 1)) && isHex(value.charAt(i + 2))) {
                bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(c);
            }
        }
        return bytes.toString(charset == null ? "UTF-8" : charset);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static String unescape(String value) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                final char next = value.charAt(++i);
                sb.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
