// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.adm.runtime.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AdmGenerated {
	String encoding() default "";
	String compatLevel() default "";
	String admVersion() default "";
	String date() default "";
	String buildInfo() default "";
}
