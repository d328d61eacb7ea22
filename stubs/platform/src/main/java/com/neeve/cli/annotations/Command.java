// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.cli.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An app method run from the host's console by its name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {
	String name();

	String displayName();

	String description();
}
