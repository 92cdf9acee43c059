/*
 * Model describing one downloadable item with verification, checksum, version and location fields;
 * only its local path and URL are exposed through getters.
 */
package app.download;

import serialization.FieldName;

public class DownloadInfo extends BaseModel {

    @FieldName("")
    private boolean verified;

    @FieldName("")
    private String checksumAlgo;

    @FieldName("")
    private String localPath;

    @FieldName("")
    private String version;

    @FieldName("")
    private String md5;

    @FieldName("")
    private String url;


    public String getPath(){
        return localPath;
    }

    public String getUrl(){
        return url;
    }

}
