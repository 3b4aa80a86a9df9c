// Stand-in for the modular event bus's @EventInterface annotation (its processor generates the EventDefineOf* classes).
package eventannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an interface whose methods each name an event and its payload type. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface EventInterface {
}
