// Stand-in for the obfuscated google-http-client JSON key annotation (@Key): marks a field that the
// JSON parser of com.d.a.a.c.a.a_2 fills; a() is the JSON name, by default the field's own name.
package com.d.a.a.e;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface x {

    String a() default "##default";
}
