/*
 * Resource model with title, description, id, name and type fields; only the name can be changed
 * from outside this class, through its setter.
 */
package app.download;

import serialization.FieldName;

public class Resource extends BaseModel {

    @FieldName("")
    private String title;

    @FieldName("")
    private String description;

    @FieldName("")
    private String id;

    @FieldName("")
    private String name;

    @FieldName("")
    private String type;

    public void setName(String name){
        this.name = name;
    }
}
