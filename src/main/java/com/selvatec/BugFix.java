/*
 * Annotation that records a change's description and version on nearly any declaration; it is kept
 * in class files but not at runtime, and developer defaults to a fixed string.
 */
package com.selvatec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.METHOD, ElementType.PACKAGE, ElementType.ANNOTATION_TYPE, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER, ElementType.TYPE})
public @interface BugFix {
    String description();

    String developer() default "Sample Studio";

    String version();
}
