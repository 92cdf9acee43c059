/*
 * Key and value pair model whose public fields are mapped through field-name annotations.
 */
package app.download;

import serialization.FieldName;

public class Option extends BaseModel {

    @FieldName("")
    public String value;

    @FieldName("")
    public String key;
}
