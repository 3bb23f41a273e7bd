package app.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * Maps a range of the text to that part of it (kind 3).
 */
public final class TextRangeLambda extends Lambda implements Function1 {
    public final CharSequence text;
    public final int kind;

    public TextRangeLambda(CharSequence text, int kind) {
        super(1);
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object range) {
        return StringsKt.substring(text, (IntRange) range);
    }
}
