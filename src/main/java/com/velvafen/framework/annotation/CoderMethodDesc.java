/*
 * A method annotation kept at runtime, so reflection can read the author, date and description
 * strings it carries.
 */
package com.velvafen.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CoderMethodDesc {
    /**
     * 作者
     */
    String author() default "android";

    /**
     * 日期
     */
    String date() default "2016-1-1";

    /**
     * 描述
     */
    String desc() default "android";
}
