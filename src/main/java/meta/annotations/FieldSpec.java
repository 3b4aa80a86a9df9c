package meta.annotations;

import meta.MetaMarker;
import meta.NameValue;
import meta.QualifierMeta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Can repeat on a method or constructor. Repeated uses are collected into FieldSpecs.
 */
@MetaMarker
@QualifierMeta(qualifier = TypeQualifier.class)
@Documented
@Repeatable(FieldSpecs.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface FieldSpec {

    @NameValue("value")
    String[] fields();

    // Omitting value targets "this".
    String[] value() default {"this"};

    @MetaMarker
    @QualifierMeta(qualifier = TypeQualifier.class)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    @interface FieldSpecs {
        FieldSpec[] value();
    }

}
