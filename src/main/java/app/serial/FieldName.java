/*
 * Runtime-retained annotation carrying a serialized field name and optional alternate names.
 */
package app.serial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {

   String value();
   String[] alternate() default  { };
}
