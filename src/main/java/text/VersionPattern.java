package text;

import java.util.regex.Pattern;

/**
 * The program version format that RolloutConfig checks: three dot-separated numbers, as in
 * "10.7.1".
 */
public final class VersionPattern {
    public final Pattern pattern = Pattern.compile("\\d+\\.\\d+\\.\\d+");
}
