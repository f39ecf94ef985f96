/*
 * Runtime-visible annotation on a message-ID constant or logging method. Only severity must be
 * given, and AnnotatedLogger reads severity alone to choose the log level.
 */
package oracle.annotation.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a log message: on a message-ID constant (the constant's value is the id) or on a
 * logging method (id names the bundle key). Read at run time by oracle.j2ee.util.AnnotatedLogger.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface MessageInfo
{
  String id() default "";

  Severity severity();

  Publish publish() default Publish.YES;

  String cause() default "";

  String action() default "";
}
