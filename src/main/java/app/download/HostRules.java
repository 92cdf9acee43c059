/*
 * Holds two public host lists, blocked and allowed, mapped by field-name annotations.
 */
package app.download;

import serialization.FieldName;

public class HostRules {

    @FieldName("")
    public String[] blockedHosts;

    @FieldName("")
    public String[] allowedHosts;

}
