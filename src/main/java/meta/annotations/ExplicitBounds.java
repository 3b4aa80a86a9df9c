/*
 * Declares a Checker Framework type qualifier that is a subtype of TypeQualifier and may be
 * written only on the explicit lower and upper bounds of type variables and wildcards.
 */
package meta.annotations;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

@TargetLocations({
        TypeUseLocation.EXPLICIT_LOWER_BOUND,
        TypeUseLocation.EXPLICIT_UPPER_BOUND
})
@SubtypeOf(TypeQualifier.class)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExplicitBounds {

}
