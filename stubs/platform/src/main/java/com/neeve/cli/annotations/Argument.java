// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.cli.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A command's parameter, filled from the console word at its position (1 first) or its default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Argument {
	String name();

	int position();

	boolean required();

	String defaultValue() default "";

	String description();
}
