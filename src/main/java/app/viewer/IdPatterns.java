/*
 * Holds one regex for identifiers of 12 or 36 characters.
 */
package app.viewer;

import java.util.regex.Pattern;

public abstract class IdPatterns {
    public static final Pattern ID_PATTERN = Pattern.compile("^([A-Za-z0-9]{12})|([A-Za-z0-9-]{36})$");
}
