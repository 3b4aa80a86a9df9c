package meta.annotations;

import meta.RepeatableMeta;
import meta.TypeUseMeta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * value defaults to an empty array, so the annotation can be written without arguments.
 */
@TypeUseMeta
@RepeatableMeta({})
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeQualifier {

    String[] value() default {};

}
