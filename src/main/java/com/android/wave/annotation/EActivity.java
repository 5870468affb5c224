package com.android.wave.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to Activity or FragmentActivity , to assigned the layout id.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EActivity {

	/**
	 * Layout resource id, read at runtime by the base activities and passed to setContentView.
	 */
	int value();
}
