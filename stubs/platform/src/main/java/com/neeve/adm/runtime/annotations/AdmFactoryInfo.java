// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.adm.runtime.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AdmFactoryInfo {
	Class<?> factoryClass();
	short vfid() default 0;
	short ofid() default 0;
	short typeId() default 0;
}
