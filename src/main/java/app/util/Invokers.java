/*
 * Declares void callback interfaces taking zero to five generically typed arguments, so methods
 * can accept a lambda or method reference of the matching arity.
 */
package app.util;

public class Invokers {

    public interface Invoker0 {
        void invoke();
    }

    public interface Invoker1<P1> {
        void invoke(P1 p1);
    }

    public interface Invoker2<P1, P2> {
        void invoke(P1 p1, P2 p2);
    }

    public interface Invoker3<P1, P2, P3> {
        void invoke(P1 p1, P2 p2, P3 p3);
    }

    public interface Invoker4<P1, P2, P3, P4> {
        void invoke(P1 p1, P2 p2, P3 p3, P4 p4);
    }

    public interface Invoker5<P1, P2, P3, P4, P5> {
        void invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
    }
}
