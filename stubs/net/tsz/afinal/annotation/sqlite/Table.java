/*
 * Replacement of the afinal library's annotation net.tsz.afinal.annotation.sqlite.Table, which no
 * registry serves. Written from its callers in this app; only the members they use.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the database table that an entity class is stored in; without it the table is named after
 * the class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    /**
     * The table's name.
     */
    String name();
}
