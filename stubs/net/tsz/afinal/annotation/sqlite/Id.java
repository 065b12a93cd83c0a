/*
 * Replacement of the afinal library's annotation net.tsz.afinal.annotation.sqlite.Id, which no
 * registry serves. Written from its callers in this app; only the members they use.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field of an entity that holds the row's primary key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
