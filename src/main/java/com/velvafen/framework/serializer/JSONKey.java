/*
 * Field annotation kept at runtime so reflection can read a list of JSON keys and a declared type
 * for each field.
 */
package com.velvafen.framework.serializer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface JSONKey {
	String[] keys();
	
	Class<?> type();
}
