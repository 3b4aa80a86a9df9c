/*
 * Declares a repeatable Checker Framework postcondition. Once an annotated method or constructor
 * returns, each expression in value carries TypeQualifier, with the strings from fields as that
 * qualifier's argument. Overriding methods inherit it.
 */
package meta.annotations;

import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.QualifierArgument;
import org.checkerframework.framework.qual.PostconditionAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@InheritedAnnotation
@PostconditionAnnotation(qualifier = TypeQualifier.class)
@Documented
@Repeatable(FieldSpec.FieldSpecs.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface FieldSpec {

    // QualifierArgument maps these strings onto TypeQualifier's value element in the qualifier
    // that the postcondition establishes.
    @QualifierArgument("value")
    String[] fields();

    // With the default, the postcondition applies to the receiver object itself.
    String[] value() default {"this"};

    // This is the container for repeated FieldSpec uses. It carries the same postcondition and
    // inheritance markers so that repeated uses count as postconditions too.
    @InheritedAnnotation
    @PostconditionAnnotation(qualifier = TypeQualifier.class)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    @interface FieldSpecs {
        FieldSpec[] value();
    }

}
