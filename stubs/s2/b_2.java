// Stand-in for an unidentified minified library class that only ValueLambda reaches: z is the value its
// last case wraps in a j2.a_2.
package s2;

public class b_2 {
    public Object z;
}
