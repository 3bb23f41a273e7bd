// Stand-in for an unidentified minified library class that only ValueLambda case 1 reaches: a holds the
// function whose result that case returns.
package l2;

import kotlin.jvm.functions.Function0;

public class b_2 {
    public final Function0<?> a;

    public b_2(Function0<?> a) {
        this.a = a;
    }
}
