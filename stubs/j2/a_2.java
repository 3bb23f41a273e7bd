// Stand-in for an unidentified minified library class that ValueLambda's last case builds around a value.
package j2;

public class a_2 {
    public final Object a;

    public a_2(Object a) {
        this.a = a;
    }
}
