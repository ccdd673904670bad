// Stand-in for the service-module annotation library (com.razerdp annotations): the marker that its annotation
// processor collects services by. Here com.welnofen.ServiceRegistry lists the services by hand.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
