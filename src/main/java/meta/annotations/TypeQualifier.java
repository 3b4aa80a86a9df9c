/*
 * Declares the top qualifier of its hierarchy, which applies by default wherever no other
 * qualifier is written. FieldSpec establishes it, and ExplicitBounds sits below it.
 */
package meta.annotations;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@DefaultQualifierInHierarchy
@SubtypeOf({})
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeQualifier {

    // Holds the argument strings that FieldSpec fills in through its fields element.
    String[] value() default {};

}
